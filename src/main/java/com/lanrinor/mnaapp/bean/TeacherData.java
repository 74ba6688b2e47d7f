/*
 * Holds one teacher's id, names, picture address, position and brief as plain strings.
 */
package com.lanrinor.mnaapp.bean;

public class TeacherData extends BaseBean {

    public String id;
    public String englishname;
    public String imgurl;
    public String username;
    public String position;
    //老师简介
    public String brief;
}
