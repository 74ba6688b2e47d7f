/*
 * Paged list of activity entries. getNextPageIndex parses nextPageIndex and gives 0 when it is
 * missing or not a number.
 */
package com.lanrinor.mnaapp.bean;

import java.util.List;

public class HomeActivtyResult extends BaseBean {
    public ActivityData data;

    public static class ActivityData extends BaseBean {
        public String nextPageIndex;
        public List<ActivityInfo> rows;

        public int getNextPageIndex() {
            return convertStringToInteger(nextPageIndex, 0);
        }
    }
}
