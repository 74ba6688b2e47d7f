package app.ui.callback;

/**
 * Request callback: onRangeChanged for a failed request or an unparsable reply, onItemChanged for
 * a parsed reply with its result flag.
 */
public interface OnDataChangeListener<T> {
    void onRangeChanged(int statusCode, int id);

    void onItemChanged(int statusCode, int result, String response, T bean,int id);
}
