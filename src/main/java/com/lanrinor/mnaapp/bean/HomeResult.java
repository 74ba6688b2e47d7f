/*
 * Home page response that groups banner lists (ads, make), StarInfo lists (star, teacher) and
 * activity entries.
 */
package com.lanrinor.mnaapp.bean;

import java.util.List;

public class HomeResult extends BaseBean {

    public HomeData data;

    public static class HomeData extends BaseBean {
        public List<BannerData> ads;
        public List<StarInfo> star;
        public List<ActivityInfo> activity;
        public List<BannerData> make;
        public List<StarInfo> teacher;
    }
}
