/*
 * Exercises push handling end to end: the registration id reaching the server, notifications
 * raising MainActivity's red dot, and a tapped notification reopening the app through
 * WelcomeActivity. setUp forces ButterKnife's click flag on and turns on AppConfig.debugEnabled.
 * tearDown turns the flag off and takes the activity off the shared EventBus, because the test
 * never destroys it. The single test runs as one sequence: register, see the dot, clear it by
 * opening messages, raise it again by delivery, then tap a notification.
 */
package com.lanrinor.mnaapp.push;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.lanrinor.mnaapp.R;
import com.lanrinor.mnaapp.TestEnv;
import com.lanrinor.mnaapp.bean.UserInfo;
import com.lanrinor.mnaapp.ui.MainActivity;
import com.lanrinor.mnaapp.ui.WelcomeActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import app.config.AppConfig;
import app.config.ConfigKeys;
import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** N2 push: registration id, an arriving notification's red dot, a tapped one. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // The static enabled flag is set by reflection so the first performClick here is handled
        // even if an earlier click elsewhere left it off.
        java.lang.reflect.Field f = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        f.setAccessible(true);
        f.set(null, true);
        // The flag is static, so tearDown resets it; otherwise it would carry into every later
        // test in the JVM.
        AppConfig.debugEnabled = true;
    }

    @After
    public void tearDown() {
        AppConfig.debugEnabled = false;
        if (main != null) {
            // MainActivity is never destroyed in this test, so it is unregistered by hand;
            // otherwise events posted by later tests would still reach it.
            EventBus.getDefault().unregister(main);
        }
    }

    @Test
    public void pushRegistersRaisesTheDotAndOpensTheApp() throws Exception {
        // The user id and token are stored before any screen starts, so the app's requests go out
        // as this StubServer user.
        String token = TestEnv.SERVER.issueToken("13979990001");
        String userId = TestEnv.SERVER.userIdOfPhone("13979990001");
        UserInfo.getInstance().saveUserValue(UserInfo.KEY_USER_ID, userId);
        UserInfo.getInstance().saveUserValue(UserInfo.KEY_TOKEN, token);

        // the app's receivers kept the id the push SDK registered at start, and requests carry it
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Read after the idle so the receivers have run. The id must be non-empty and equal to
        // ConfigKeys.pushId, the value the app sends with its requests.
        String regId = JPushInterface.getRegistrationID(app);
        assertFalse(regId.isEmpty());
        assertEquals(regId, ConfigKeys.pushId);

        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits for both results of the activity's start: the server record for this user lists
        // the id under push_id, and unread notices have shown the dot.
        TestEnv.waitUntil(() -> regId.equals(TestEnv.SERVER.userInfo(userId).get("push_id"))
                && main.iv_red_doc.getVisibility() == View.VISIBLE);
        // the user opens the messages: the dot goes
        main.findViewById(R.id.rl_top_right).performClick();
        // 600 ms of looper time lets the tap's work settle before the dot is checked.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, main.iv_red_doc.getVisibility());

        String url = "http://127.0.0.1/page.html";
        // The extras JSON carries type 4 and a url. Tapping this notification later must log
        // exactly "Push url:" plus this url under the MNA tag.
        JPushInterface.deliverNotification(app, "新消息", "您有一条新通知", "{\"type\":\"4\",\"url\":\"" + url + "\"}");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, main.iv_red_doc.getVisibility());
        // notifications without extras, or without a type, arrive as well
        JPushInterface.deliverNotification(app, "公告", "没有附加信息", null);
        JPushInterface.deliverNotification(app, "公告", "没有类型", "{}");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The dot is still visible: a delivery with null extras or with an empty object must
        // neither throw nor clear it.
        assertEquals(View.VISIBLE, main.iv_red_doc.getVisibility());

        // tapping it opens the app and hands it to PushHandler by its type
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(nm).getAllNotifications();
        // All three deliveries produce a shown notification. The first one in the list, which
        // carries the type and url, is the one tapped.
        assertEquals(3, shown.size());
        shown.get(0).contentIntent.send();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        // The tap may start several intents, so they are drained until WelcomeActivity's appears.
        // opened ends up null if that screen never started.
        while (opened != null && !WelcomeActivity.class.getName().equals(opened.getComponent().getClassName())) {
            opened = shadowOf(app).getNextStartedActivity();
        }
        assertTrue(opened != null);
        // Shows that the tapped notification's extras reached the handler, by matching the exact
        // log line built from the url.
        assertTrue(ShadowLog.getLogsForTag("MNA").stream().anyMatch(l -> ("Push url:" + url).equals(l.msg)));
    }
}
