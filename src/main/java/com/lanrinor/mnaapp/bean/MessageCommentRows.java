/*
 * One comment message row. getTime passes createtime straight to DateFormatter.formatTime, without
 * the empty check that Comment.getTime makes.
 */
package com.lanrinor.mnaapp.bean;

import app.util.DateFormatter;

public class MessageCommentRows extends BaseBean {

    public String imgurl;
    public String createtime;
    public String images;
    public String objid;
    public String contents;
    public String note;
    public String issee;
    public String nickname;

    public String getTime() {
        return DateFormatter.formatTime(createtime);
    }
}
