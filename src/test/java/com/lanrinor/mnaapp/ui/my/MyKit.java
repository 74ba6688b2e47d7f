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

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/** What the personal-centre tests share: a logged-in user, clicks, and what a dialog or a started screen shows. */
final class MyKit {

    private MyKit() {
    }

    /** The click guards are static: a test may leave ButterKnife's off or the repeat check holding a view. */
    static void clicksOn() {
        try {
            java.lang.reflect.Field f = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            f.setAccessible(true);
            f.setBoolean(null, true);
            app.ui.comment.aop.ViewClickChecker.lastClickViewId = View.NO_ID;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static final java.util.List<ActivityController<?>> started = new java.util.ArrayList<>();

    /** Starts the screen; endAll() ends it after the test, so no screen of one test hears the next test's events. */
    static <T extends Activity> ActivityController<T> start(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        started.add(c);
        return c;
    }

    static <T extends Activity> T open(Class<T> cls) {
        return start(cls, null).get();
    }

    static void endAll() {
        for (ActivityController<?> c : started) {
            if (!c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
        started.clear();
    }

    /** Logs the phone's user in as the app does after login (user id + token stored); returns the user id. */
    static String login(String phone) {
        String token = TestEnv.SERVER.issueToken(phone);
        String id = TestEnv.SERVER.userIdOfToken(token);
        UserInfo.getInstance().saveUserValue(UserInfo.KEY_USER_ID, id);
        UserInfo.getInstance().saveUserValue(UserInfo.KEY_TOKEN, token);
        return id;
    }

    /** Clicks and lets the main looper run (ButterKnife re-enables clicks from a posted task). */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets time pass (click guards, delayed finishes). */
    static void pass(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    /** The screen the activity started last, by class name (null if none). */
    static String next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null || intent.getComponent() == null ? null : intent.getComponent().getClassName();
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** All texts the latest dialog shows, joined. */
    static String dialogText() {
        Dialog d = dialog();
        return d == null || !d.isShowing() ? "" : texts(d.getWindow().getDecorView());
    }

    static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            sb.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) {
                sb.append(texts(g.getChildAt(i)));
            }
        }
        return sb.toString();
    }

    /** The wheels under root, in layout order. */
    static java.util.List<com.lvfq.pickerview.lib.WheelView> wheels(View root) {
        java.util.List<com.lvfq.pickerview.lib.WheelView> out = new java.util.ArrayList<>();
        if (root instanceof com.lvfq.pickerview.lib.WheelView) {
            out.add((com.lvfq.pickerview.lib.WheelView) root);
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(wheels(((ViewGroup) root).getChildAt(i)));
            }
        }
        return out;
    }

    static String text(TextView view) {
        return view.getText().toString();
    }
}
