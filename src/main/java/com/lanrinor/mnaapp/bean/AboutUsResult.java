/*
 * Response holding a list of entries, each with an id, a text and a url string.
 */
package com.lanrinor.mnaapp.bean;

import java.util.ArrayList;

public class AboutUsResult extends BaseBean {

    public ArrayList<AboutUsData> data;

    public static class AboutUsData extends BaseBean {
        public String id;
        public String text;
        public String url;
    }
}
