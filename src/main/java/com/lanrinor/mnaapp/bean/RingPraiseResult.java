/*
 * Holds the outcome of a like or unlike request: the new like state and like count; isPraise is
 * true only when is_praise is exactly "1".
 */
package com.lanrinor.mnaapp.bean;

import android.text.TextUtils;

/**
 * @ClassName: RingPraiseResult
 * TODO: 点赞与取消
 */
public class RingPraiseResult extends BaseBean {

    public RingPraiseData data;

    public static class RingPraiseData extends BaseBean {

        //是否已点赞:1:已点赞
        public String is_praise;
        public String praisecount;

        public boolean isPraise() {
            return TextUtils.equals(is_praise, "1");
        }
    }
}
