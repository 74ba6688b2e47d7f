/*
 * Carries no data; receivers act on its type alone.
 */
package e.n.a.bean;

/**
 * 刷新课程学习列表事件（RefreshStudyListEvent）
 */
public class RefreshStudyListEvent {

    public RefreshStudyListEvent(){

    }

}
