/*
 * Common base for server response beans. It holds the response code, message and timestamp, and
 * offers lenient string-to-number conversions that fall back to a default instead of throwing;
 * subclasses use them to read their string fields.
 */
package com.lanrinor.mnaapp.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class BaseBean implements Serializable {

    public String code;
    public String msg;
    public String timestamp;

    /**
     * True only when code is exactly "200"; null, empty or any other code gives false.
     */
    public boolean isSuccess() {
        if (!TextUtils.isEmpty(code) && TextUtils.equals(code, "200")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * timestamp holds seconds, so "12" gives 12000 ms. A missing, unparsable or zero timestamp
     * falls back to the device's current time.
     */
    public long getServerTime() {
        long time = convertStringToLong(timestamp, 0) * 1000;
        if (time == 0) {
            time = System.currentTimeMillis();
        }
        return time;
    }

    public boolean convertStringToBoolean(String content, boolean defValue) {
        try {
            return Boolean.parseBoolean(content);
        } catch (Exception e) {

        }

        return defValue;
    }

    public double convertStringToDouble(String content, int defValue) {
        try {
            return Double.parseDouble(content);
        } catch (Exception e) {

        }

        return defValue;
    }

    /**
     * Null or non-numeric input throws inside the parse and yields defValue; the same pattern
     * holds for the other number conversions.
     */
    public long convertStringToLong(String content, int defValue) {
        try {
            return Long.parseLong(content);
        } catch (Exception e) {

        }

        return defValue;
    }

    public int convertStringToInteger(String content, int defValue) {
        try {
            return Integer.parseInt(content);
        } catch (Exception e) {

        }

        return defValue;
    }

    public float convertStringToFloat(String content, float defValue) {
        try {
            return Float.parseFloat(content);
        } catch (Exception e) {

        }

        return defValue;
    }

    /**
     * Returns code as an int, or -1 when it is missing or not a number.
     */
    public int getResult() {
        return convertStringToInteger(code, -1);
    }

}
