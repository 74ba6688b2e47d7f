/*
 * Callbacks for a dialog's left and right buttons.
 */
package app.ui.callback;

public interface OnDialogClickListener{
    void onClickLeft();
    void onClickRight();
}
