/*
 * Holds the one StubServer that every test in the JVM shares, plus a polling wait that pumps the
 * main looper. The server starts in the static initializer the first time SERVER is read. Its
 * address becomes the mna.api.host system property unless that is already set, so the app's
 * requests reach it.
 */
package com.lanrinor.mnaapp;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import stubs.server.StubServer;

import static org.robolectric.Shadows.shadowOf;

/** What the tests share: the server stand-in on the loopback port the build reserved, and waiting for replies. */
public final class TestEnv {

    /** Started once; the app's API host setting (mna.api.host) names the same port. */
    public static final StubServer SERVER = start();

    private static StubServer start() {
        // Integer.getInteger falls back to 0 when stub.port is unset or is not a number.
        StubServer server = StubServer.start(Integer.getInteger("stub.port", 0));
        // A host already given on the command line wins; only a missing one is filled in from the
        // server.
        if (System.getProperty("mna.api.host") == null) {
            System.setProperty("mna.api.host", server.baseUrl());
        }
        return server;
    }

    private TestEnv() {
    }

    /** Runs the main looper until the condition holds (replies arrive on OkHttp's threads), at most 10 s. */
    public static void waitUntil(BooleanSupplier condition) {
        // The looper is idled before every check so callbacks posted from network threads run. The
        // deadline is tested after the condition, so a condition that holds on the final pass
        // still returns. The 20 ms sleep gives the other threads time to post.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
