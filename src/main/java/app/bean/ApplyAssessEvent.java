/*
 * Carries no data; its type alone signals a successful assessment application.
 */
package app.bean;

/**
 * 申请测评提交成功事件
 */
public class ApplyAssessEvent {

    public ApplyAssessEvent(){

    }

}
