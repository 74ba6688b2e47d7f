/*
 * Carries no data; receivers act on its type alone.
 */
package e.n.a.bean;

/**
 * 刷新个人中心事件（logged as RefreshPensenterEvent）
 */
public class RefreshPersonalCenterEvent {

    public RefreshPersonalCenterEvent(){

    }

}
