/*
 * Wraps a response payload body with a type flag; isEncrypt is true only when type is exactly "1".
 */
package com.lanrinor.mnaapp.bean;

import android.text.TextUtils;

/**
 *
 * TODO: 返回数据中的对象参数
 */
public class ObjBean {
    public String type;
    public String body;

    public boolean isEncrypt() {
        return TextUtils.equals(type, "1");
    }
}
