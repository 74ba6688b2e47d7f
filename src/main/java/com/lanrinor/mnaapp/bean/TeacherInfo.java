/*
 * Adds a user name and brief to the fields inherited from HomeBean.
 */
package com.lanrinor.mnaapp.bean;

/**
 *
 * TODO: 老师的实体类
 */
public class TeacherInfo extends HomeBean {
    public String username;
    public String brief;
}
