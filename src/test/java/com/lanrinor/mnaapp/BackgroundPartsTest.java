/*
 * Drives the parts that start without user action: MainActivity's broadcast receivers,
 * WatchDogService and its alarm, and the guard start task. The watchdog test logs a user in, opens
 * MainActivity, sends a network-loss broadcast and a screen-off broadcast, then runs the service
 * and fires its alarm. The guard tests write GuardStore values, run GuardBootstrap.startTask, and
 * either wait for a new MobConnect binding or for GuardTask's log line.
 */
package com.lanrinor.mnaapp;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.lanrinor.mnaapp.bean.UserInfo;
import com.lanrinor.mnaapp.service.WatchDogService;
import com.lanrinor.mnaapp.ui.MainActivity;
import com.mob.socketservice.MobConnect;
import com.mob.socketservice.ServiceMessageData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import guard.GuardBootstrap;
import guard.GuardLogHolder;
import guard.GuardStore;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A2 receivers and watchdog service, A3 guard component: the parts the app starts on its own. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundPartsTest {

    /**
     * The Robolectric application, whose shadow records started services.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Takes the next started service out of the queue, so each call checks one more start.
     */
    private void assertWatchDogStarted() {
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(WatchDogService.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void mainsReceiversWarnOfLostNetworkAndScreenOffStartsTheWatchDog() {
        String phone = "13900009201";
        String token = TestEnv.SERVER.issueToken(phone);
        // With a stored user id and token, MainActivity opens as a logged-in user.
        UserInfo.getInstance().saveUserValue(UserInfo.KEY_USER_ID, TestEnv.SERVER.userIdOfPhone(phone));
        UserInfo.getInstance().saveUserValue(UserInfo.KEY_TOKEN, token);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // With no active network, the connectivity broadcast is read as a lost connection.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Idling the main looper delivers the broadcast to the registered receivers before the
        // assertion.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("网络连接已断开，请检查网络设置", ShadowToast.getTextOfLatestToast());

        main.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        // peek leaves the intent queued for assertWatchDogStarted and keeps it for starting the
        // service below.
        Intent started = shadowOf(app).peekNextStartedService();
        assertWatchDogStarted();

        // the service keeps itself alive with a repeating alarm that starts it again
        Robolectric.buildService(WatchDogService.class, started).create().startCommand(0, 1);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC, alarm.type);
        // The alarm repeats every 300 ms of RTC time.
        assertEquals(300L, alarm.interval);
        // Firing the alarm must start WatchDogService once more.
        alarms.fireAlarm(alarm);
        assertWatchDogStarted();
    }

    private SharedPreferences guardStore(boolean switchOn, String deviceId) {
        SharedPreferences prefs = app.getSharedPreferences(GuardStore.PREFS_NAME, Context.MODE_PRIVATE);
        // commit writes at once, so startTask reads the new values. The stored message always
        // carries GuardId "g-42".
        prefs.edit().putBoolean(GuardStore.KEY_SWITCH, switchOn).putString(GuardStore.KEY_DEVICE_ID, deviceId)
                .putString(GuardStore.KEY_GUARD_MSG, "{\"guardId\":\"g-42\"}").commit();
        return prefs;
    }

    @Test
    public void guardSwitchedOnBindsTheGuardServiceWithTheStoredId() {
        // the application's start set up the Mob SDK, which loaded the guard component and ran its start
        TestEnv.waitUntil(() -> GuardLogHolder.logger != null);

        guardStore(true, "d-1");
        // Counts bindings made before this test, including those from the application's start.
        int before = MobConnect.getBindings().size();
        GuardBootstrap.startTask();
        // Waits until the start task has bound at least once more.
        TestEnv.waitUntil(() -> MobConnect.getBindings().size() > before);
        List<ServiceMessageData> bindings = MobConnect.getBindings();
        ServiceMessageData bound = bindings.get(bindings.size() - 1);
        assertEquals("g-42", bound.getGuardId());
        // The binding's type map holds "content" under key 9004.
        assertEquals("content", bound.getTypeMap().get(9004));
    }

    @Test
    public void deviceZeroOrSwitchOffBindsNone() {
        int before = MobConnect.getBindings().size();
        // Device id "0" leaves the switch on but gives no GuardId, so GuardTask logs "null".
        guardStore(true, "0");
        GuardBootstrap.startTask();
        // Waiting for the log line shows the start task has finished, so a later binding count
        // would include any binding it made.
        TestEnv.waitUntil(() -> guardTaskRan("null"));
        // Switch off with a real device id: a GuardId exists, but nothing binds.
        guardStore(false, "d-1");
        GuardBootstrap.startTask();
        TestEnv.waitUntil(() -> guardTaskRan("g-42"));
        // Neither run added a binding.
        assertEquals(before, MobConnect.getBindings().size());
    }

    /** The GuardTask that the start task runs after binding (or not) has logged this GuardId. */
    private static boolean guardTaskRan(String guardId) {
        // Reads the logs under the guard's own tag and matches the message that GuardTask writes.
        return ShadowLog.getLogsForTag(GuardBootstrap.getGuardName()).stream()
                .anyMatch(l -> l.msg.contains("GuardTask run") && l.msg.endsWith("GuardId: " + guardId));
    }
}
