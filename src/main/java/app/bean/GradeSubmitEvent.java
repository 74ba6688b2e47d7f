package app.bean;

/**
 * 课程评分提交成功事件
 */
public class GradeSubmitEvent {

    public GradeSubmitEvent(){

    }

}
