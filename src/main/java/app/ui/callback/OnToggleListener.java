/*
 * The same two callbacks, for enabled and visible toggles.
 */
package app.ui.callback;

public interface OnToggleListener {
    void onEnabledChanged(boolean enabled);
    void onVisibleChanged(boolean visible);
}
