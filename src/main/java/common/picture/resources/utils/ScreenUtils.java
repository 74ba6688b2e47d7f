/*
 * Gathers the picture browser's fixed zoom and size limits, the Glide display switch and screen
 * sizes read from the current display metrics. A private constructor keeps it from being
 * instantiated.
 */
package common.picture.resources.utils;

import android.content.Context;

/**
 * Screen sizes and display settings of the picture browser.
 */
public final class ScreenUtils {

    /**
     * Largest zoom of both image views.
     */
    public static final float MAX_SCALE = 3f;

    /**
     * Zoom reached by a double tap in the gesture view.
     */
    public static final float DOUBLE_TAP_ZOOM = 2f;

    /**
     * Largest side, in pixels, that the gesture view shows as one bitmap (a common GL texture
     * limit). Larger images go to the subsampling view.
     */
    public static final int MAX_IMAGE_SIZE = 4096;

    /**
     * All members are static; no instance is ever needed.
     */
    private ScreenUtils() {
    }

    public static float getMaxScale() {
        return MAX_SCALE;
    }

    public static float getZoomSetting() {
        return DOUBLE_TAP_ZOOM;
    }

    /**
     * false: a decoded image is set on the view directly instead of going through Glide again.
     */
    public static boolean isGlideDisplayEnabled() {
        return false;
    }

    /**
     * The height in pixels, read at call time, so it follows the current orientation.
     */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * The width in pixels, read at call time like the height.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getMaxImageSize() {
        return MAX_IMAGE_SIZE;
    }

    /**
     * A long press on an image has no action in this app; the caller consumes it so that no
     * click follows.
     */
    public static void handleLongClick() {
    }
}
