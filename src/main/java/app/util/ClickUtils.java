/*
 * Stateless view and device helpers, except getLastOnclick, which reads and rewrites one value in
 * the private mna_config preferences.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 点击、尺寸、键盘等界面工具
 */
public class ClickUtils {

    /**
     * 防重复点击的间隔（毫秒）
     */
    public static final long REPEAT_CLICK_INTERVAL = 1000;

    /**
     * Needs exactly 11 digits: a leading 1, then a digit from 3 to 9, then nine more, so 1
     * followed by 2 and nine digits fails.
     */
    public static final Pattern PHONE_PATTERN = Pattern.compile("^1[3-9]\\d{9}$");

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10dp at density 2.75 is
        // 27.5, which becomes 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 设置控件宽高（px）
     */
    public static void setViewSize(View view, int width, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // A view not yet placed in a layout has no params, so plain ViewGroup.LayoutParams with
        // the given size are created.
        if (params == null) {
            params = new ViewGroup.LayoutParams(width, height);
        } else {
            params.width = width;
            params.height = height;
        }
        view.setLayoutParams(params);
    }

    /**
     * 数量显示：一万以下原样，以上如 12345 -> "1.2万"
     */
    public static String formatNumber(long count) {
        if (count < 10000) {
            return String.valueOf(count);
        }
        // One decimal in the default locale: 15000 gives "1.5万", and 99999 gives 9.9999, which
        // prints as "10.0万".
        return String.format(Locale.getDefault(), "%.1f万", count / 10000f);
    }

    /**
     * 读取 AndroidManifest 里的 meta-data（渠道号）
     */
    public static String getChannel(Context context, String metaKey) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // A missing key or absent meta-data falls through to "", as does
            // NameNotFoundException; numeric values come back as text through String.valueOf.
            if (metaData != null && metaData.get(metaKey) != null) {
                return String.valueOf(metaData.get(metaKey));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 本次启动时间
     */
    public static long getTimeClick() {
        return System.currentTimeMillis();
    }

    /**
     * 上次启动时间（第一次为 0），并记下本次
     */
    public static long getLastOnclick(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("mna_config", Context.MODE_PRIVATE);
        long last = prefs.getLong("lastOnclick", 0);
        // The new time is stored before the old one is returned, so a second call in the same run
        // returns the first call's time; apply writes asynchronously.
        prefs.edit().putLong("lastOnclick", System.currentTimeMillis()).apply();
        return last;
    }

    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static boolean isPhoneNumber(String phone) {
        // Null is false, and matches needs the whole string, so spaces or a +86 prefix fail.
        return phone != null && PHONE_PATTERN.matcher(phone).matches();
    }

    /**
     * 点击后短时间内不再响应该控件的点击
     */
    public static void preventRepeatClick(View view) {
        // Disables the view itself rather than tracking times as ViewClickChecker does; the posted
        // task re-enables it after REPEAT_CLICK_INTERVAL whatever its state is then.
        view.setEnabled(false);
        view.postDelayed(() -> view.setEnabled(true), REPEAT_CLICK_INTERVAL);
    }
}
