/*
 * String helpers for display, input and logging; several of them return "" for null or empty input
 * instead of throwing.
 */
package app.util;

import android.text.InputFilter;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * 字符串工具
 */
public class StringUtils {

    public static String nullToEmpty(String str) {
        return str == null ? "" : str;
    }

    public static String getText(TextView textView) {
        return textView.getText().toString();
    }

    /**
     * 去掉首尾空白的输入内容
     */
    public static String getTrimmedText(EditText editText) {
        return editText.getText().toString().trim();
    }

    /**
     * 邀请码、销售码输入框：只能输入字母和数字
     */
    public static void setInputFilter(EditText editText) {
        // 加在输入框原有的过滤（如 maxLength）之后
        InputFilter[] filters = Arrays.copyOf(editText.getFilters(), editText.getFilters().length + 1);
        // Sees only the inserted span from start to end: pasting "ab-1" builds "ab1", whose length
        // of 3 differs from 4, so "ab1" replaces the paste.
        filters[filters.length - 1] = (source, start, end, dest, dstart, dend) -> {
            StringBuilder sb = new StringBuilder();
            for (int i = start; i < end; i++) {
                char c = source.charAt(i);
                // Only ASCII ranges pass, so Chinese characters, full-width digits, spaces and
                // symbols are dropped.
                if ((c >= '0' && c <= '9') || (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
                    sb.append(c);
                }
            }
            // 全部合法时返回 null，保留原输入
            return sb.length() == end - start ? null : sb.toString();
        };
        editText.setFilters(filters);
    }

    /**
     * 价格显示，保留两位小数，如 "5660" -> "5660.00"
     */
    public static String formatPrice(String price) {
        if (TextUtils.isEmpty(price)) {
            return "";
        }
        try {
            // HALF_UP to two places: "5.665" becomes "5.67" and "3" becomes "3.00".
            return new BigDecimal(price.trim()).setScale(2, RoundingMode.HALF_UP).toPlainString();
        } catch (NumberFormatException e) {
            // Non-numeric input such as "free" comes back unchanged.
            return price;
        }
    }

    /**
     * 用逗号连接，如 [2, 1] -> "2,1"
     */
    public static String listToString(List<String> list) {
        if (list == null) {
            return "";
        }
        return TextUtils.join(",", list);
    }

    /**
     * 参数拼成 key=value&key=value（仅用于日志）
     */
    public static String toQueryString(Map<?, ?> params) {
        StringBuilder sb = new StringBuilder();
        if (params == null) {
            return "";
        }
        for (Map.Entry<?, ?> entry : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            // Order follows the map's own iteration order; keys and values go in through toString
            // with no URL encoding, so a null value prints as "null".
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return sb.toString();
    }

    public static String appendQuery(String url, String query) {
        if (TextUtils.isEmpty(query)) {
            return url;
        }
        // The separator depends on whether url already has a query: "a?x=1" with "y=2" gives
        // "a?x=1&y=2", and "a" gives "a?y=2".
        return url + (url.contains("?") ? "&" : "?") + query;
    }
}
