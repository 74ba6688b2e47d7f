package app.ui.callback;

import com.lanrinor.mnaapp.bean.MessageNotifyResult;

/**
 * Receives the notify result, or the status code and id of a failed request.
 */
public interface OnMessageNotifyListener {

    void onNotifyResult(MessageNotifyResult result);

    void onRequestFailed(int statusCode, int id);

}
