/*
 * Holds two StarInfo lists, one for stars and one for teachers; templateType is preset to 102.
 */
package com.lanrinor.mnaapp.bean;

import java.util.List;

/**
 *
 * TODO: 展示头像
 */
public class Template102Bean {
    //模板类型
    public int templateType = 102;
    public List<StarInfo> starList;
    public List<StarInfo> teacherList;
}
