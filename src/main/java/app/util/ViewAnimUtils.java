/*
 * Fades a view to full or zero alpha over the given milliseconds, leaving its visibility flag
 * unchanged.
 */
package app.util;

import android.view.View;

public class ViewAnimUtils {
    public static void fadeView(long duration, View target, boolean visible) {
        target.animate().alpha(visible ? 1.0F : 0.0F).setDuration(duration).start();
    }
}
