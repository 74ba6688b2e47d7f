/*
 * Handles the update dialog's buttons. The left button only logs. The right button starts the
 * download with the url and MD5 captured from the response, using the activity held by the
 * callback.
 */
package app.update;

import app.ui.callback.OnDialogClickListener;
import app.util.LogUtils;

public class UpdateDialogListener implements OnDialogClickListener {
    private final UpdateCheckCallback callback;
    private final String url;
    private final String md5;

    public UpdateDialogListener(UpdateCheckCallback callback, String url, String md5) {
        this.callback = callback;
        this.url = url;
        this.md5 = md5;
    }

    @Override
    public void onClickLeft() {
        LogUtils.info("点击稍后更新");
    }

    @Override
    public void onClickRight() {
        LogUtils.info("点击立即更新进行升级");
        UpdateChecker.getInstance().downloadUpdate(UpdateCheckCallback.activityOf(callback), url, md5);
    }
}
