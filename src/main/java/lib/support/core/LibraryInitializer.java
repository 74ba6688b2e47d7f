/*
 * Builds the Glide singleton early, from the application.
 */
package lib.support.core;

import android.app.Application;

import com.bumptech.glide.Glide;

/**
 * One-time setup of the libraries the picture browser uses. It runs before the browser inflates
 * its layout, so that the image loader is ready when the first page starts loading.
 */
public final class LibraryInitializer {

    /**
     * Only static use; no instances.
     */
    private LibraryInitializer() {
    }

    /**
     * Builds the Glide singleton for the application. Later calls find it already built.
     */
    public static void init(Application application) {
        // Glide.get creates the instance on first use and returns it; the return value is ignored,
        // since only the creation matters here.
        Glide.get(application);
    }
}
