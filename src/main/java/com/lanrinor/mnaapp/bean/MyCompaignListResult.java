/*
 * Parses a paged list of the user's campaigns: data holds the rows, the total and the next-page
 * index inherited from NextPageBaseBean. Each row turns its raw strings into display text, the
 * attendance count through ClickUtils.formatNumber and the status code into a label.
 */
package com.lanrinor.mnaapp.bean;

import app.util.ClickUtils;

import java.util.ArrayList;

/**
 * @ClassName: MyCompaignListResult
 * TODO: 我的活动集合实体类
 */
public class MyCompaignListResult extends BaseBean {

    public MyCompaignData data;

    public static class MyCompaignData extends NextPageBaseBean {

        public ArrayList<MyCompaignRow> rows;

        public String total;

        public static class MyCompaignRow extends BaseBean {
            public String begintime;
            public String endtime;
            //参与人数
            public String attendcount;
            //活动是否结束
            public String prescription;
            public String imgurl;
            public String url;
            public String id;
            public String title;

            //获取参与人数
            public String getJoinCount() {
                // Parses attendcount as a long with 0 passed as the fallback, then formats it for
                // display.
                return ClickUtils.formatNumber(convertStringToLong(attendcount, 0));
            }

            //活动状态
            public String getState() {
                String state;
                // prescription must be non-null, since switching on a null String throws
                // NullPointerException; "1" gives in progress, "2" ended, and any other value
                // falls to not started.
                switch (prescription) {
                    case "1":
                        state = "进行中";
                        break;
                    case "2":
                        //完成
                        state = "已结束";
                        break;
                    default:
                        state = "未开始";
                        break;
                }
                return state;
            }
        }
    }
}
