/*
 * Carries no data; receivers act on its type alone.
 */
package e.n.a.bean;

/**
 * 刷新圈子列表事件（logged as RefreshMyDataEvent）
 */
public class RefreshRingListEvent {

    public RefreshRingListEvent(){

    }

}
