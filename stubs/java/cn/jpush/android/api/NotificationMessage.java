// Stand-in for JPush's NotificationMessage (cn.jpush.android, not served): one notification as the
// push receiver gets it.
package cn.jpush.android.api;

import java.io.Serializable;

/**
 * Carries only these five fields, while the SDK's class carries more.
 */
public class NotificationMessage implements Serializable {
    public String msgId;
    public int notificationId;
    public String notificationTitle;
    public String notificationContent;
    /** The notification's extras as JSON text. */
    public String notificationExtras;
}
