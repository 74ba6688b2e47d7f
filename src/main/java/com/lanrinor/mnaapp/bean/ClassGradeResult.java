/*
 * Grading response. data.isAllSuccess is true only when status is exactly "-1"; a null or any
 * other status gives false.
 */
package com.lanrinor.mnaapp.bean;

import android.text.TextUtils;

public class ClassGradeResult extends BaseBean {

    public GradeData data;

    public static class GradeData extends BaseBean {
        public String status;  //status	”-1”代表都已全部评论

        public boolean isAllSuccess() {
            return TextUtils.equals(status, "-1");
        }
    }

}
