/*
 * Paged comment messages. getNextPageIndex gives -1 when nextPageIndex is missing or not a number,
 * unlike HomeActivtyResult, which gives 0.
 */
package com.lanrinor.mnaapp.bean;

import java.util.ArrayList;

public class MessageCommentResult extends BaseBean {
    public MessageCommentData data;

    public static class MessageCommentData extends BaseBean {
        public String nextPageIndex;
        public String total;
        public String commentscount;
        public ArrayList<MessageCommentRows> rows;

        public int getNextPageIndex() {
            return convertStringToInteger(nextPageIndex, -1);
        }
    }
}
