/*
 * Holds one lesson row and maps its raw status string to a display label.
 */
package com.lanrinor.mnaapp.bean;

import android.text.TextUtils;

public class StudyDetailsRows extends BaseBean {

    public String id;
    public String isstart;
    public String imgurl;
    public String name;
    public String classhours;
    //0否：不建议 1是：建议
    public String isaudition;

    //是否建议试听
    public boolean isAndition() {
        return TextUtils.equals(isaudition, "1");
    }

    //获取课程状态。
    //课节学习状态：1：完成视频，2：完成评论，其他为未学习。isComment即是否是评论界面
    public String getClassState(boolean isComment) {
        String status;
        // Checked first so a null isstart never reaches the switch, which throws
        // NullPointerException on a null String.
        if (TextUtils.isEmpty(isstart)) {
            status = "未学习";
        } else if (isComment && (TextUtils.equals(isstart, "1") || TextUtils.equals(isstart, "2"))) {
            status = "已评价";
        } else {
            switch (isstart) {
                case "1":
                    status = "已学习";
                    break;
                case "2":
                    status = "已评价";
                    break;
                default:
                    status = "未学习";
                    break;
            }
        }

        return status;
    }

}
