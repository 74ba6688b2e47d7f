/*
 * Tracks only the last accepted click, in static fields shared by all views, using the boot clock
 * so changes to wall time don't matter.
 */
package app.ui.comment.aop;

import android.os.SystemClock;
import android.view.View;

/**
 * 判断是否重复点击
 */
public class ViewClickChecker {

    public static final long DEFAULT_INTERVAL = 1000;

    public static long lastClickTime;
    public static int lastClickViewId = View.NO_ID;

    /**
     * 与上次点击是同一控件且间隔小于 interval 时为重复点击；否则记下本次点击
     */
    public static boolean isRepeatClick(View view, long interval) {
        long time = SystemClock.elapsedRealtime();
        int viewId = view.getId();
        // Rejected clicks don't update the record: with interval 1000, clicks on view 5 at 10000,
        // 10600 and 11100 are accepted, rejected as a repeat, then accepted.
        if (viewId == lastClickViewId && time - lastClickTime < interval) {
            return true;
        }
        lastClickTime = time;
        lastClickViewId = viewId;
        return false;
    }
}
