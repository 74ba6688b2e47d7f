/*
 * Drives the launcher under Robolectric and follows the chain of activities it starts, printing
 * each one's class name while requests go to the StubServer that TestEnv starts. It stops after
 * five screens, or as soon as a screen starts nothing that names a component.
 */
package com.lanrinor.mnaapp;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.lanrinor.mnaapp.ui.SplashActivity;
import com.lanrinor.mnaapp.ui.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in its host (README): the launcher activity under Robolectric against the server
 * stand-in, following each screen it opens and printing it. Run with
 * mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        System.out.println("server stand-in: " + TestEnv.SERVER.baseUrl());
        // Granted before the launcher is built, because a refused request makes it close instead
        // of moving on (see deniedPermissionsCloseTheScreen in StartTest).
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity screen = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        for (int i = 0; i < 5 && screen != null; i++) {
            System.out.println("screen: " + screen.getClass().getSimpleName());
            if (screen instanceof SplashActivity) {
                // a user on the intro guide taps its last page's button
                ((SplashActivity) screen).pageList.get(3).findViewById(R.id.guide_finish).performClick();
            }
            // Three seconds of looper time lets the launcher's delayed hand-over, and any other
            // posted work, run before the started intent is read.
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next == null || next.getComponent() == null) {
                break;
            }
            // The next screen is built from the recorded intent itself, so it receives the same
            // extras. asSubclass throws if the named class is not an Activity.
            screen = (Activity) Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
    }
}
