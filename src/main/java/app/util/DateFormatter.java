/*
 * Formats server timestamps given as decimal strings, using the default locale and time zone.
 */
package app.util;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化：服务器时间为秒（13 位时按毫秒）
 */
public class DateFormatter {

    /**
     * 时间戳按 pattern 格式化，如 formatDate("1577836800", "yyyy") -> "2020"；不是数字时原样返回
     */
    public static String formatDate(String timestamp, String pattern) {
        if (TextUtils.isEmpty(timestamp)) {
            return "";
        }
        long time;
        try {
            time = Long.parseLong(timestamp.trim());
        } catch (NumberFormatException e) {
            // Text that is not a whole number, such as an already formatted date, is returned
            // unchanged.
            return timestamp;
        }
        // The digit count picks the unit after trimming: "1577836800" has 10 digits and is scaled
        // to milliseconds, while a 13-digit value is used as is.
        if (timestamp.trim().length() < 13) {
            time = time * 1000;
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    /**
     * 评论、消息的显示时间
     */
    public static String formatTime(String timestamp) {
        return formatDate(timestamp, "yyyy.MM.dd HH:mm");
    }

    /**
     * 当前时间
     */
    public static String getTime(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }
}
