/*
 * Home item that adds a title to the shared HomeBean fields.
 */
package com.lanrinor.mnaapp.bean;

public class BannerData extends HomeBean {

    public String title;
}
