package app.bean;

/**
 * 课程评分后刷新列表事件
 */
public class GradeRefreshEvent {

    public GradeRefreshEvent(){

    }

}
