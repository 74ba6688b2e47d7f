/*
 * Carries the fields of one pushed message as a Serializable object.
 */
package com.lanrinor.mnaapp.bean;

import java.io.Serializable;

/**
 * TODO: 推送消息返回的数据
 */
public class NoticeResult implements Serializable {

    public String obj_id;
    public String type;
    public String message;
    public String content;

    public boolean isHasUnReadNotify() {
        // Always true; no field is read.
        return true;
    }

}
