package app.ui.callback;

import com.lanrinor.mnaapp.bean.MessageNotifyResult;

/**
 * Receives notify results, plus count changes where isOpen is an int.
 */
public interface OnMessageNotifyListener {

    void onNotifyResult(MessageNotifyResult result);

    void onCountChanged(int count, int isOpen);

}
