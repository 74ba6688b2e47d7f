/*
 * Keeps a context for the picture browser in a static field.
 */
package lib.picture.resources.utils;

import android.content.Context;

/**
 * Keeps the application context for the picture browser.
 */
public final class ContextHolder {

    /**
     * Null until init runs.
     */
    public static Context context;

    private ContextHolder() {
    }

    /**
     * Stores the application context of the given context, so no activity is held.
     */
    public static void init(Context appContext) {
        // Only the application context is stored, so a passed activity is not kept alive.
        context = appContext.getApplicationContext();
    }
}
