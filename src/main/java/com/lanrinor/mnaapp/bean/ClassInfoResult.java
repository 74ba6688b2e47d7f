/*
 * Response bean for a class's details: a payment state in is_pay and a list of content entries,
 * each with id, image, name, summary and title strings.
 */
package com.lanrinor.mnaapp.bean;

import java.util.ArrayList;

public class ClassInfoResult extends BaseBean {

    public ClassInfoData data;

    public static class ClassInfoData extends BaseBean {

        public PayInfo is_pay;
        public ArrayList<ClassInfoContents> contents;

        public static class ClassInfoContents extends BaseBean {
            public String id;
            public String imgurl;
            public String name;
            public String summary;
            public String title;
        }
    }
}
