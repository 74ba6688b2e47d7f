/*
 * Carries no data; receivers act on its type alone.
 */
package e.n.a.bean;

/**
 * 退出登录事件
 */
public class LogoutEvent {

    public LogoutEvent(){

    }

}
