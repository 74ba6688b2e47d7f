/*
 * Home item for an activity, with a title, a description, an attendance count and a template type
 * that starts at 104.
 */
package com.lanrinor.mnaapp.bean;

public class ActivityInfo extends HomeBean {

    public String attendcount;
    public String title;
    public String describe;
    public int templateType = 104;
}
