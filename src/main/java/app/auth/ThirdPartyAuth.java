/*
 * Runs third-party login and binding through ShareSDK and reports each outcome on the default
 * EventBus as a PlatformRecord. getPlatform fetches a platform and registers this object as its
 * action listener, so the results of authorize or authorizeWith come back through onComplete,
 * onError or onCancel. Code 0 carries the platform's PlatformDb, code 1 is posted for errors and
 * for every early exit, code 2 for cancel, and code 3 after an account is removed with reporting
 * turned on.
 */
package app.auth;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.lanrinor.mnaapp.R;
import com.lanrinor.mnaapp.base.BaseActivity;

import e.n.a.bean.PlatformRecord;
import app.util.LogUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;

public class ThirdPartyAuth implements PlatformActionListener {
    /**
     * Created lazily on the first getInstance call; that same object then stays the listener for
     * every platform it hands out.
     */
    public static ThirdPartyAuth instance;

    public static ThirdPartyAuth getInstance() {
        if (instance == null) {
            instance = new ThirdPartyAuth();
        }
        return instance;
    }

    public final boolean checkWechatInstalled(final BaseActivity context, final String name) {
        // Only the Wechat platform is checked, so any other name passes even if its app is
        // missing.
        if (name.equals(Wechat.NAME) && !isWechatInstalled(context)) {
            context.showToast(context.getStringRes(R.string.login_uninstall_wx));
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onCancel(Platform platform, int action) {
        LogUtils.error("platform onCancel");
        EventBus.getDefault().post(new PlatformRecord(2,null));
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        LogUtils.info("platform onComplete");
        PlatformDb platformDb = platform.getDb();
        // The platform's stored authorization data travels with code 0 for subscribers to read.
        EventBus.getDefault().post(new PlatformRecord(0,platformDb));
    }

    @Override
    public void onError(Platform platform, int action, Throwable t) {
        LogUtils.error("platform onError");
        EventBus.getDefault().post(new PlatformRecord(1,null));
    }

    public void authorize(final BaseActivity ctx, final String platformName) {
        if (ctx == null) {
            LogUtils.error("doAuthorize activity is null return");
            EventBus.getDefault().post(new PlatformRecord(1,null));
            return;
        }
        if (!checkWechatInstalled(ctx, platformName)) {
            EventBus.getDefault().post(new PlatformRecord(1,null));
            return;
        }
        Platform platform = getPlatform(platformName);
        if (platform == null) {
            EventBus.getDefault().post(new PlatformRecord(1,null));
            LogUtils.error("doAuthorize platform is null return");
            return;
        }
        // Any still-valid authorization is cleared first, without posting code 3, so the following
        // showUser runs against a cleared account.
        removeAccount(platform, false);
        // This is set on every call, so ShareSDK holds the activity of the most recent caller.
        ShareSDK.setActivity(ctx);
        platform.showUser(null);
    }


    /**
     * Runs the same checks as authorize, and each check that fails posts code 1.
     */
    public void authorizeWith(BaseActivity ctx, String platformName, boolean bind, boolean isReportSuccess) {
        if (ctx == null) {
            EventBus.getDefault().post(new PlatformRecord(1,null));
            LogUtils.error("doAuthorize activity is null return");
            return;
        }
        if (!checkWechatInstalled(ctx, platformName)) {
            EventBus.getDefault().post(new PlatformRecord(1,null));
            return;
        }
        Platform platform = getPlatform(platformName);
        if (platform == null) {
            EventBus.getDefault().post(new PlatformRecord(1,null));
            LogUtils.error("doAuthorize platform is null return");
            return;
        }
        // When bind is true, authorization starts. Otherwise the account is only removed, and
        // code 3 is posted when isReportSuccess is true.
        if (bind) {
            ShareSDK.setActivity(ctx);
            platform.authorize();
        } else {
            removeAccount(platform, isReportSuccess);
        }
    }

    public Platform getPlatform(String platformName) {
        // An empty or null name gives null, which both authorize paths turn into code 1.
        if (TextUtils.isEmpty(platformName)) {
            LogUtils.error("getPlatformInfo parameter is null return");
            return null;
        }
        Platform platform = ShareSDK.getPlatform(platformName);
        // Registering here is what routes every platform event back to this object.
        platform.setPlatformActionListener(this);
        return platform;
    }

    public final void removeAccount(Platform platform, boolean isReportSuccess) {
        boolean valid = platform.isAuthValid();
        LogUtils.info("platform removeAccount , authValid = " + valid);
        // removeAccount(true) is called only for a valid authorization, but code 3 is posted
        // regardless when requested, so clearing an already-cleared account still posts it.
        if (valid) {
            platform.removeAccount(true);
        }
        if (isReportSuccess) {
            EventBus.getDefault().post(new PlatformRecord(3,null));
        }
    }

    public static boolean isWechatInstalled(Context ctx) {
        PackageManager manager = ctx.getPackageManager();
        // Scans all installed packages for an exact match on one package name; a null list counts
        // as not installed.
        List<PackageInfo> installedPackages = manager.getInstalledPackages(0);
        if (installedPackages != null) {
            for (int i = 0; i < installedPackages.size(); i++) {
                PackageInfo info = installedPackages.get(i);
                if (info.packageName.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }
}
