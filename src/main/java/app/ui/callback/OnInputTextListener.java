/*
 * Delivers an entered text string to the listener.
 */
package app.ui.callback;

public interface OnInputTextListener {
    void onInputText(String input);
}
