/*
 * Parses one page of notifications into MyNotifyRows and converts the string count and page index
 * to ints, passing 0 and -1 as the fallback values.
 */
package com.lanrinor.mnaapp.bean;

import java.util.ArrayList;

public class MyNotifyResult extends BaseBean {

    public MyNotifyData data;

    public static class MyNotifyData extends BaseBean {
        public String curriculumcount;
        public String pageIndex;
        public ArrayList<MyNotifyRows> rows;

        public int getCurriculumcount() {
            return convertStringToInteger(curriculumcount, 0);
        }

        public int getPageIndex() {
            return convertStringToInteger(pageIndex, -1);
        }
    }
}
