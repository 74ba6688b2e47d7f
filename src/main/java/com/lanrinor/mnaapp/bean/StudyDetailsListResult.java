/*
 * Parses one page of lessons together with the rating flag and the purchase info for the course.
 */
package com.lanrinor.mnaapp.bean;

import android.text.TextUtils;

import java.util.ArrayList;

public class StudyDetailsListResult extends BaseBean {

    public StudyDetailsData data;

    public static class StudyDetailsData extends BaseBean {
        public String nextPageIndex;
        public String total;
        public ArrayList<StudyDetailsRows> rows;
        //是否要展示课程评分的标志。 1 ：未评论，需要展示 2 ；已评论。
        public String is_evaluate;

        //此字段用来判断是否支付
        public PayInfo is_pay;

        //是否要展示 课程评分
        public boolean isNeedEvaluate() {
            // "1" and "2" select the two rating states; any other value, null included, makes both
            // this check and isEvaluateFinish false.
            return TextUtils.equals(is_evaluate, "1");
        }

        //课程评分是否完成
        public boolean isEvaluateFinish() {
            return TextUtils.equals(is_evaluate, "2");
        }


        public int getNextPageIndex() {
            return convertStringToInteger(nextPageIndex, -1);
        }

    }
}
