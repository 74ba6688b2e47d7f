/*
 * Covers what runs from launch: the application's crash handler and HTTP client, the launcher's
 * choice of guide, login or main screen, the four-page guide, and closing when permissions are
 * refused. launch() builds WelcomeActivity, lets three seconds of looper time pass, asserts the
 * launcher finished and returns the intent it started. Tests that expect a next screen grant the
 * permissions first. The refusal test does not, so the launcher has to ask for them.
 */
package com.lanrinor.mnaapp.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.robolectric.RuntimeEnvironment;

import com.lanrinor.mnaapp.R;
import com.lanrinor.mnaapp.bean.UserInfo;
import com.lanrinor.mnaapp.ui.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.config.ConfigKeys;
import app.config.PreferenceStore;
import e.n.a.crash.CrashHandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** S1 launch, S2 intro guide, A1 application start. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private void grant() {
        // Without these grants the launcher requests them and waits, and launch() would find no
        // next screen.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Starts the launcher, lets its 3 s pass and returns the screen it opened. */
    private Intent launch() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Three seconds covers the launcher's timed hand-over to the next screen.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(welcome.isFinishing());
        return shadowOf(welcome).getNextStartedActivity();
    }

    @Test
    public void applicationSetsUpWhatScreensNeed() {
        // Nothing is built in this test: the handler and the client's timeouts come from the
        // application's own start, which has already run.
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        // the client HttpManager.init configures (OkHttp's own default is 10 s each)
        okhttp3.OkHttpClient client = com.zhy.http.okhttp.OkHttpUtils.getInstance().getOkHttpClient();
        assertEquals(15000, client.connectTimeoutMillis());
        assertEquals(15000, client.readTimeoutMillis());
        assertEquals(30000, client.writeTimeoutMillis());
    }

    @Test
    public void firstLaunchShowsTheGuideThenLogin() {
        grant();
        Intent next = launch();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        // After the first launch the channel is "official" and the current version is stored in
        // PreferenceStore, matching ConfigKeys.
        assertEquals("official", ConfigKeys.from);
        assertNotNull(ConfigKeys.current_Appversion);
        assertEquals(ConfigKeys.current_Appversion, PreferenceStore.getAppVersion(app));

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(4, splash.vp_splash.getAdapter().getCount());
        assertTrue(splash.mDots.get(0).isSelected());
        // Switching without smooth scroll takes effect at once, so the dots can be checked
        // immediately: the fourth is selected and the first is not.
        splash.vp_splash.setCurrentItem(3, false);
        assertTrue(splash.mDots.get(3).isSelected());
        assertTrue(!splash.mDots.get(0).isSelected());
        splash.pageList.get(3).findViewById(R.id.guide_finish).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        // the guide is seen: the next launch skips it
        assertEquals(LoginActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void storedUserEntersMain() {
        grant();
        // Stores the launch flag and a user id with a token, so the launcher goes to MainActivity
        // instead of the guide or login.
        PreferenceStore.putBoolean(app, "isFirstLaunch", true);
        UserInfo.getInstance().saveUserValue(UserInfo.KEY_USER_ID, "10001");
        UserInfo.getInstance().saveUserValue(UserInfo.KEY_TOKEN, "t");
        assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void deniedPermissionsCloseTheScreen() {
        ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class).setup();
        WelcomeActivity welcome = controller.get();
        // Idling runs the launcher's request, which gives getLastRequestedPermission something to
        // read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        String[] asked = shadowOf(welcome).getLastRequestedPermission().requestedPermissions;
        int[] results = new int[asked.length];
        java.util.Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        // Every permission asked is answered as denied, under the same request code, as the system
        // would report a refusal.
        welcome.onRequestPermissionsResult(shadowOf(welcome).getLastRequestedPermission().requestCode, asked, results);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling after the negative button lets its handler finish the activity.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(welcome.isFinishing());
        // only the system's permission request was started, no screen of the app
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(welcome).getNextStartedActivity().getAction());
        // Nothing else was started after the permission request intent.
        assertNull(shadowOf(welcome).getNextStartedActivity());
    }
}
