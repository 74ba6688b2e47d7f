/*
 * Carries no data; receiving it means the course category list should reload.
 */
package app.bean;

/**
 * 刷新课程分类列表事件
 */
public class RefreshClassMainEvent {

    public RefreshClassMainEvent(){

    }

}
