/*
 * Launch screen that asks for permissions and finishes if they are denied. Once they are granted,
 * it fills the app-wide ConfigKeys values, saves the version and channel, and waits three seconds
 * before routing on. Users without the "isFirstLaunch" flag go to the guide pages in
 * SplashActivity; everyone else goes to the main or login screen, depending on login state.
 * onDestroy removes the delayed runnable.
 */
package com.lanrinor.mnaapp.ui;

import android.annotation.SuppressLint;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.lanrinor.mnaapp.R;
import com.lanrinor.mnaapp.base.BaseActivity;
import com.lanrinor.mnaapp.ui.login.LoginActivity;

import app.config.ConfigKeys;
import app.config.PreferenceStore;
import app.permission.PermissionHelper;
import app.permission.PermissionListener;
import app.util.ClickUtils;

import java.util.List;
import java.util.Locale;

public class WelcomeActivity extends BaseActivity {
    /**
     * Created during construction, so the delayed runnable runs on the looper of the thread that
     * created the activity.
     */
    public Handler mHandler = new Handler();

    @Override
    public int getLayoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    public void initView() {
    }

    @Override
    public void getData() {
        requestPermissionsAndInit();
    }

    @Override
    public void setListener() {
    }

    public final void requestPermissionsAndInit(){
        PermissionHelper.getInstance().requestPermissions(this, new PermissionListener() {
            @SuppressLint("MissingPermission")
            @Override
            public void onGranted() {

                // Read before putAppVersion below overwrites it, so it still holds the version
                // from the previous run.
                String last_appVersion = PreferenceStore.getAppVersion(WelcomeActivity.this);
                TelephonyManager TelephonyMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
                try {
                    PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                    ConfigKeys.current_Appversion = packageInfo.versionName;
                    ConfigKeys.current_VersionCode = packageInfo.versionCode + "";
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    ConfigKeys.current_Appversion = "";
                }

                // These telephony reads depend on the permissions granted above, which is why the
                // MissingPermission lint check is suppressed.
                ConfigKeys.imeiId = TelephonyMgr.getDeviceId();
                ConfigKeys.subscriberId = TelephonyMgr.getSubscriberId();
                ConfigKeys.from = ClickUtils.getChannel(WelcomeActivity.this,"UMENG_CHANNEL");
                ConfigKeys.timeClick = ClickUtils.getTimeClick();
                ConfigKeys.lastOnclick = ClickUtils.getLastOnclick(WelcomeActivity.this);
                ConfigKeys.osVersion = Build.VERSION.RELEASE;
                ConfigKeys.language = Locale.getDefault().getLanguage();
                Log.i("AppInit", "UMENG_CHANNEL = "+ ConfigKeys.from + " , current_appversion = "+ ConfigKeys.current_Appversion +" , current_versioncode = "+ ConfigKeys.current_VersionCode + " , last_appVersion = "+ last_appVersion + " , language = "+ ConfigKeys.language);
                saveAppVersion(last_appVersion, ConfigKeys.current_Appversion);
                //保存当前版本号
                PreferenceStore.putAppVersion(WelcomeActivity.this, ConfigKeys.current_Appversion);
                //保存当前渠道号
                PreferenceStore.putConfigString(WelcomeActivity.this, "from", ConfigKeys.from);
                scheduleEnter();
            }

            @Override
            public void onDenied(List<String> deniedPermissions) {
                finish();
            }
        });
    }

    /**
     * 延时进入APP
     */
    public final void scheduleEnter() {
        // Waits 3000 ms before entering. onDestroy removes the callback, so enterApp does not run
        // after the activity is gone.
        mHandler.postDelayed(mRunnable,3000);
    }

    /**
     * 进入APP
     */
    public final void enterApp() {
        // 首次启动先进入引导页，引导页看完后记录 "isFirstLaunch"
        if (!PreferenceStore.getBoolean(this, "isFirstLaunch", false)) {
            // A missing flag reads as false, so a fresh install lands on the guide pages.
            startActivty(SplashActivity.class, true);
            return;
        }
        // Makes the same login-based choice as SplashActivity.enterApp.
        startActivty(mInfo.isLogin()?MainActivity.class: LoginActivity.class,true);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Cancels a pending entry, so a closed welcome screen cannot start the next activity.
        mHandler.removeCallbacks(mRunnable);
        super.onDestroy();
    }

    /**
     * Field initializers run when the activity is constructed, so mRunnable exists before getData
     * can schedule it.
     */
    public Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            enterApp();
        }
    };

    public final void saveAppVersion(String last_version,String current_version) {
    }
}
