package app.ui.callback;

/**
 * Request callback: onRequestFailed for a failed request or an unparsable reply, onReply for
 * a parsed reply with its result flag.
 */
public interface OnDataChangeListener<T> {
    void onRequestFailed(int statusCode, int id);

    void onReply(int statusCode, int result, String response, T bean,int id);
}
