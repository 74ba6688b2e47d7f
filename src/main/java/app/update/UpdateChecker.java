/*
 * Starts the update check by posting the channel and the current version code, encrypted, to the
 * edition URL, and lets UpdateCheckCallback handle the reply. It also starts the package download
 * once the user accepts. The CheckListener is told the check is finished either here, when no URL
 * is configured, or by the callback through forwardCheckFinished, which reaches the private
 * notifyCheckFinished.
 */
package app.update;

import android.content.res.Resources;
import android.text.TextUtils;

import com.lanrinor.mnaapp.AppContext;
import com.lanrinor.mnaapp.base.BaseActivity;

import app.config.ApiUrls;
import app.config.ConfigKeys;
import app.net.request.HttpManager;
import app.net.request.RequestBuilder;
import app.util.LogUtils;

import java.io.File;
import java.util.Map;

public class UpdateChecker {

	public interface CheckListener {
		void onCheckFinished();
	}

	/**
	 * Created eagerly, so getInstance returns it without any locking.
	 */
	public static UpdateChecker instance = new UpdateChecker();

	public static void forwardCheckFinished(UpdateChecker updateChecker, CheckListener listener) {
		updateChecker.notifyCheckFinished(listener);
	}

	public static UpdateChecker getInstance() {
		return instance;
	}

	/**
	 * 检查新版本
	 */
	public void checkForUpdate(BaseActivity activity, final CheckListener listener) {

		String requestUrl = ApiUrls.getInstance().getEditionUrl();
		LogUtils.info("start checking new version , updateServerUrl = " + requestUrl);
		if (TextUtils.isEmpty(requestUrl)) {
			AppContext.updateCheckAnswered = false;
			notifyCheckFinished(listener);
			return;
		}
		final Resources resources = activity.getResources();

		Map<String, Object> params = RequestBuilder.buildBaseParams();
		// 渠道号
		params.put("channel", ConfigKeys.from);
		params.put("number", ConfigKeys.current_VersionCode);
		// Only the encrypted map is sent. The same map is also handed to the callback.
		Map mapParams = RequestBuilder.buildEncryptedParams(params);

		HttpManager.getInstance().post(requestUrl, mapParams, new UpdateCheckCallback(this, activity, requestUrl, mapParams, listener, resources));
	}

	private void notifyCheckFinished(CheckListener listener) {
		if (listener != null) {
			listener.onCheckFinished();
		}
	}

	public void downloadUpdate(BaseActivity mainActivity, String url, String md5) {
		LogUtils.info("start checking new version");
		mainActivity.showToast("正在下载新版本");
		if (TextUtils.isEmpty(url)) {
			LogUtils.error("非法的url，return");
			return;
		}
		// On success the file goes to ApkInstaller. On failure a toast is shown and the whole
		// download folder is deleted, so the next attempt starts with no stale file.
		DownloadTask downloadTask = new DownloadTask(mainActivity, url, md5, "新版本升级", "新版本下载中...");
		downloadTask.setOnDownLoadResultListener(new DownloadTask.DownloadListener() {
			@Override
			public void onDownloadSuccess(String apkPath) {
				new ApkInstaller(mainActivity, apkPath).install(true, () -> true);
			}

			@Override
			public void onDownloadFailure(String apkPath) {
				mainActivity.showToast("下载失败，请退出重试！");
				DownloadTask.deleteRecursively(new File(DownloadTask.DOWNLOAD_DIR));
			}

		});

		downloadTask.startDownload();
	}

}
