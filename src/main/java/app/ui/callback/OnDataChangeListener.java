package app.ui.callback;

/**
 * Callback for item changes, with a position, count, message and type.
 */
public interface OnDataChangeListener<T> {
    void onRangeChanged(int pos, int itemCount);

    void onItemChanged(int pos, int itemCount, String msg, T zan,int type);
}
