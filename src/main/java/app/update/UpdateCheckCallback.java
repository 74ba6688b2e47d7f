/*
 * Handles the version-check reply. It parses the JSON into UpdateInfo, then either shows an update
 * dialog, whose right button starts the download through UpdateDialogListener, or deletes the
 * download folder. Every path except the one that shows the dialog calls forwardCheckFinished.
 */
package app.update;

import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Log;

import com.lanrinor.mnaapp.AppContext;
import com.lanrinor.mnaapp.R;
import com.lanrinor.mnaapp.base.BaseActivity;
import com.lanrinor.mnaapp.bean.UpdateInfo;

import app.net.request.JsonResponseCallback;
import app.update.UpdateChecker.CheckListener;
import app.util.DialogHelper;
import app.util.JsonUtils;
import app.util.LogUtils;

import java.io.File;
import java.util.Map;

public class UpdateCheckCallback extends JsonResponseCallback {
	private final UpdateChecker updateChecker;
	private final CheckListener listener;
	private final Resources resources;

	public UpdateCheckCallback(UpdateChecker updateChecker, BaseActivity activity, String requestUrl, Map mapParams,
			CheckListener listener, Resources resources) {
		super(activity, requestUrl, mapParams);
		this.updateChecker = updateChecker;
		this.listener = listener;
		this.resources = resources;
	}

	/**
	 * Gives UpdateDialogListener, which holds only this callback, access to the inherited
	 * activity.
	 */
	public static BaseActivity activityOf(UpdateCheckCallback callback) {
		return callback.activity;
	}

	@Override
	public void onSuccess(int statusCode, String content, int code) {
		// Set even when the body turns out to be unusable; onError sets it back to false.
		AppContext.updateCheckAnswered = true;

		UpdateInfo modelResult = JsonUtils.fromJson(content, UpdateInfo.class);
		if (modelResult == null) {
			Log.e("MNA", "modelResult == null return");
			UpdateChecker.forwardCheckFinished(updateChecker, listener);
			return;
		}
		UpdateInfo.UpdateData updateModel = modelResult.data;
		if (!modelResult.isSuccess() || updateModel == null) {
			DownloadTask.deleteRecursively(new File(DownloadTask.DOWNLOAD_DIR));
			UpdateChecker.forwardCheckFinished(updateChecker, listener);
			return;
		}
		boolean isHasNewVersion = updateModel.newerVersion();
		String version = updateModel.version_no;
		String versionCode = updateModel.number;
		Log.w("MNA", "onSuccess isHasNewVersion = " + isHasNewVersion + " , version = " + version + " , versioncode = " + versionCode);

		String comment = updateModel.note;
		final String md5 = updateModel.md5;
		final String url = updateModel.url;
		String versionType = updateModel.version_type;
		if (isHasNewVersion) {
			// 确保url的合法性
			if (TextUtils.isEmpty(url) || !(url.startsWith("http://") || url.startsWith("https://"))) {
				activity.showToast("下载失败，版本更新失败");
				UpdateChecker.forwardCheckFinished(updateChecker, listener);
				return;
			}
			LogUtils.info("提示系统升级");
			if (TextUtils.isEmpty(comment)) {
				comment = "亲,发现有更棒的版本可以进行升级哦";
			} else {
				// Each [n] marker in the server note becomes a real line break in the dialog.
				comment = comment.replace("[n]", "\n");
			}
			// A version_type of "2" means optional and gets a "later" label on the left button.
			// Any other value leaves that label empty.
			final boolean optionalUpdate = versionType.equals("2");
			final String laterText = !optionalUpdate ? "" : resources.getString(R.string.update_later);
			final String nowText = resources.getString(R.string.update_now);
			DialogHelper.getInstance().showConfirmDialog(activity, comment, laterText, nowText, optionalUpdate,
					new UpdateDialogListener(this, url, md5));
		} else {
			LogUtils.debug("newest version already!");
			DialogHelper.getInstance().showToast(activity, updateModel.msg);
			// Being on the newest version makes any stored package obsolete, so the download
			// folder is cleared.
			DownloadTask.deleteRecursively(new File(DownloadTask.DOWNLOAD_DIR));
			UpdateChecker.forwardCheckFinished(updateChecker, listener);
		}
	}

	@Override
	public void onError(int statusCode, String errMsg, Exception e, int code) {
		LogUtils.error("CheckUpdateRunner onFailure");

		AppContext.updateCheckAnswered = false;

		DownloadTask.deleteRecursively(new File(DownloadTask.DOWNLOAD_DIR));

		UpdateChecker.forwardCheckFinished(updateChecker, listener);
	}
}
