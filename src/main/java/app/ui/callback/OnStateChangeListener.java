/*
 * Notifies listeners when an enabled or visible flag changes.
 */
package app.ui.callback;

public interface OnStateChangeListener {
    void onEnabledChanged(boolean enabled);
    void onVisibleChanged(boolean visible);
}
