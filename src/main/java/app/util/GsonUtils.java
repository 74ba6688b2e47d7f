/*
 * Wraps Gson to turn JSON text into objects and back, and to test whether a text parses as a
 * BaseBean object. A new Gson is made on each call, so no instance is shared.
 */
package app.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lanrinor.mnaapp.bean.BaseBean;

/**
 * 解析json 封装
 */

public class GsonUtils {
    public static <T> T fromJson(String str, Class<T> clazz) {
        Gson gson = new Gson();
        T model = null;
        try {
            // Only syntax errors are caught and turned into null; other Gson exceptions still
            // propagate.
            model = gson.fromJson(str, clazz);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return model;
    }

    public static String toJson(Object obj) {
        Gson gson = new Gson();
        // A null object gives an empty string rather than the text "null".
        return obj == null ? "" : gson.toJson(obj);
    }

    public static Gson getGson() {
        return new Gson();
    }

    // 检测返回数据是不是有效的json格式
    public static boolean isValidJsonBean(String json) {
        // a notification without extras gives null
        json = json == null ? "" : json.trim();
        // A quick brace check rejects arrays and plain text before any parsing. Even "{}" passes
        // and yields a non-null bean with default fields, so it counts as valid.
        if (TextUtils.isEmpty(json) || !json.startsWith("{") || !json.endsWith("}")) {
            return false;
        }

        BaseBean bean = GsonUtils.fromJson(json, BaseBean.class);
        if (bean == null) {
            return false;
        }

        return true;
    }

}
