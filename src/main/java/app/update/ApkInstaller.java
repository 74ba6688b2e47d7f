/*
 * Checks canInstall before anything else, then logs and hands the stored activity and path to one
 * of two DownloadTask install methods, chosen by resetFirstLogin.
 */
package app.update;

import com.lanrinor.mnaapp.base.BaseActivity;

import app.util.LogUtils;

import java.io.File;
import java.util.function.BooleanSupplier;

/**
 * 安装下载完成的新版本apk
 */
public class ApkInstaller {

	public BaseActivity activity;
	public String apkPath;

	public ApkInstaller(BaseActivity activity, String apkPath) {
		this.activity = activity;
		this.apkPath = apkPath;
	}

	/**
	 * 安装apk
	 *
	 * @param resetFirstLogin 为 true 时先清除首次登录记录再安装
	 * @param canInstall      返回 false 时不安装
	 * @return 是否发起了安装
	 */
	public boolean install(boolean resetFirstLogin, BooleanSupplier canInstall) {
		if (!canInstall.getAsBoolean()) {
			LogUtils.info("install canceled , apkPath = " + apkPath);
			return false;
		}
		LogUtils.info("install apk , apkPath = " + apkPath);
		if (resetFirstLogin) {
			return DownloadTask.installDownloadedApk(activity, apkPath);
		}
		// This branch always returns true; only the resetFirstLogin branch passes back
		// installDownloadedApk's own boolean.
		DownloadTask.installApk(activity, new File(apkPath));
		return true;
	}
}
