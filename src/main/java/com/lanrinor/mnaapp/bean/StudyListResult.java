/*
 * Parses the detail of one course series: names, summary, prices, teachers and lessons, plus
 * PayInfo telling what is already bought. StudyData is Serializable so the record can pass through
 * Java serialization, which only succeeds if the objects it references are serializable as well.
 */
package com.lanrinor.mnaapp.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class StudyListResult extends BaseBean {

    public StudyData data;

    public static class StudyData extends BaseBean implements Serializable {
        public String id;
        public String name;
        public String englishname;
        public String countvideo;
        public String summary;
        public String title;
        //建议选修 (分类标题）
        public String subjectcontenttitle;
        //建议选修左侧课程图片
        public String subjectcontentimgurl;
        public String teacherids;
        //课程列级单价 需要购买多少金额
        public String maxprice;
        public String imgurl;
        public String totalprice;
        public String is_verify;

        public PayInfo is_pay;

        //课程列级所讲老师的信息
        public ArrayList<TeacherData> teacherin;

        //课程列级有关的课程信息
        public ArrayList<ClassData> subjectin;
    }
}
