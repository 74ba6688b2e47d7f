/*
 * Parses JSON text into the given class with fastjson, returning null for null input or for any
 * exception, which is logged.
 */
package app.util;

import com.alibaba.fastjson.JSON;

public final class JsonUtils {

    public static  <T> T fromJson(String value, Class<T> clazz){
        T res = null;
        if(value != null){
            try {
               res = JSON.parseObject(value,clazz);
                return res;
            } catch (Exception e1) {
                LogUtils.error("fromJson e = " + e1.toString());
            }
        }

        return res;
    }


}
