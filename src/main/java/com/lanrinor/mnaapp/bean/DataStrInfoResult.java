/*
 * Response whose data string is read as one of three states: "1" for isAllow, "2" for
 * isFinishApply and "3" for isEvaluate. Any other value makes all three false.
 */
package com.lanrinor.mnaapp.bean;

import android.text.TextUtils;

public class DataStrInfoResult extends BaseBean {

    public String data;

    public boolean isAllow() {
        return TextUtils.equals(data, "1");
    }

    public boolean isFinishApply() {
        return TextUtils.equals(data, "2");
    }

    public boolean isEvaluate() {
        return TextUtils.equals(data, "3");
    }
}
