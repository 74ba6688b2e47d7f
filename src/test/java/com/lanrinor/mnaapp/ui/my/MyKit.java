/*
 * Shared helpers for the personal-centre tests. reset restores the static click guards before each
 * test. start and open build Robolectric screens and record their controllers, so that endAll can
 * wait out running HTTP calls, drain the main looper and destroy whatever is still alive. Clicks,
 * time passing and picker choices all run the main looper afterwards, so work the screen posted is
 * done before the next assertion. The text helpers walk a view tree depth first to read screens
 * and dialogs, and firstWheel and the pick methods drive picker wheels found in the latest popup
 * or in the activity's content view.
 */
package com.lanrinor.mnaapp.ui.my;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanrinor.mnaapp.TestEnv;
import com.lanrinor.mnaapp.bean.UserInfo;
import com.lvfq.pickerview.lib.WheelView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.config.ConfigKeys;
import app.ui.comment.aop.ViewClickChecker;
import butterknife.internal.DebouncingOnClickListener;

import static org.robolectric.Shadows.shadowOf;

/** What the personal-centre tests share: a logged-in user, started screens, clicks, what a dialog or picker shows. */
final class MyKit {

    /**
     * Controllers built through start, in the order they were built. endAll ends the live ones and
     * empties the list, so the list covers one test as long as every tear-down calls endAll.
     */
    private static final List<ActivityController<?>> started = new ArrayList<>();

    private MyKit() {
    }

    /**
     * Before each test: the click guards are static (an earlier test may leave ButterKnife's off or the repeat
     * check holding a view); the app's version is the manifest's, as the launcher stores it, so no update
     * dialog comes up over the screens.
     */
    static void reset() throws ReflectiveOperationException {
        // The flag is private, so it is set by reflection; null is the receiver because the field
        // is static.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        // NO_ID clears the view id the repeat check compares each click against.
        ViewClickChecker.lastClickViewId = View.NO_ID;
        ConfigKeys.current_VersionCode = "1";
    }

    /**
     * Ends the screens a test started, so none of them hears the next test's events; first the replies still on
     * their way land (a screen coming back reloads), so none of them reaches an ended screen in the next test.
     */
    static void endAll() {
        okhttp3.Dispatcher calls = com.zhy.http.okhttp.OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        // Waits until OkHttp's dispatcher has no running calls. Only then does idling the looper
        // deliver their posted callbacks to screens of this test.
        TestEnv.waitUntil(() -> calls.runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
        for (ActivityController<?> c : started) {
            // Screens a test already ended itself, as the logout test does, are skipped.
            if (!c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
        started.clear();
    }

    static <T extends Activity> ActivityController<T> start(Class<T> cls, Intent intent) {
        // setup drives create, start, resume and visible, so the screen is ready for clicks when
        // it returns.
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        started.add(c);
        return c;
    }

    static <T extends Activity> T open(Class<T> cls) {
        // Goes through start, so the screen is recorded and endAll ends it.
        return start(cls, null).get();
    }

    /** Logs the phone's user in as the app does after login (user id + token stored); returns the user id. */
    static String login(String phone) {
        // The token is issued by the test server, and the id is the one the server ties to it, so
        // requests carrying the token act as that user.
        String token = TestEnv.SERVER.issueToken(phone);
        String id = TestEnv.SERVER.userIdOfToken(token);
        UserInfo.getInstance().saveUserValue(UserInfo.KEY_USER_ID, id);
        UserInfo.getInstance().saveUserValue(UserInfo.KEY_TOKEN, token);
        return id;
    }

    /** Clicks and lets the main looper run (ButterKnife turns clicks back on from a posted task). */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets time pass on the main looper (animations, delayed posts, click guards). */
    static void pass(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    /** The class name of the screen the activity started last (null if none). */
    static String next(Activity activity) {
        // getNextStartedActivity removes the intent it returns, so the next call yields the
        // following one or null.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** Waits for the reply that makes the activity start a screen, and returns it. */
    static Intent awaitStarted(Activity activity) {
        // peek leaves the intent queued while waiting; the get then takes it off, so a later
        // next() does not see it again.
        TestEnv.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** All texts the latest dialog shows, joined ("" when none is showing). */
    static String dialogText() {
        Dialog d = dialog();
        // A dismissed dialog stays the latest one, so isShowing decides whether any text is
        // returned.
        return d == null || !d.isShowing() ? "" : texts(d.getWindow().getDecorView());
    }

    /** The texts of the visible TextViews under view, each followed by "|". */
    static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        // Buttons and EditTexts are TextViews too, so their texts are included.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            sb.append(((TextView) view).getText()).append('|');
        }
        // The view's own text comes before its children's, in child order, so a title "A" over a
        // button "B" gives "A|B|". The visibility check is made per TextView only, so a hidden
        // group's visible children are still read.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            sb.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return sb.toString();
    }

    static String text(View view) {
        // Throws ClassCastException when view is not a TextView.
        return ((TextView) view).getText().toString();
    }

    /** The first wheel under root (a date picker's year). */
    static WheelView firstWheel(View root) {
        // Children are searched before the root itself, so the first wheel in layout order wins;
        // null when the tree holds none.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            WheelView w = firstWheel(((ViewGroup) root).getChildAt(i));
            if (w != null) {
                return w;
            }
        }
        return root instanceof WheelView ? (WheelView) root : null;
    }

    /** Picks the option in the option picker (sex) the screen opened. */
    static void pickOption(Activity activity, int index) {
        // The option picker is shown in a popup window, outside the activity's view tree, so it is
        // found through the application's latest popup.
        View picker = shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
        ((WheelView) picker.findViewById(com.lanrinor.mnaapp.R.id.wv_option)).setCurrentItem(index);
        // click runs the looper, so the screen's callback for the chosen option has run on return.
        click(picker.findViewById(com.lanrinor.mnaapp.R.id.btnSubmit));
    }

    /** Sets the date picker shown over the activity to the year and submits it. */
    static void pickYear(Activity activity, int year) {
        View content = activity.findViewById(android.R.id.content);
        // Wheel index 0 is taken as 1900, so 2008 selects index 2008 - 1900 = 108.
        firstWheel(content).setCurrentItem(year - 1900);
        // click runs the looper, so the birthday text is set before pickYear returns.
        click(content.findViewWithTag("submit"));
    }
}
