/*
 * Carries no data; its arrival tells listeners to reload the user's profile.
 */
package app.bean;

/**
 * 用户资料修改后刷新事件
 */
public class UserInfoUpdateEvent {

    public UserInfoUpdateEvent(){

    }

}
