/*
 * Holds the unread flag given to the constructor; hasUnread() and the public field both expose it.
 */
package e.n.a.bean;

import com.lanrinor.mnaapp.bean.MessageNotifyResult;

public class NotifyFlagValue {

    public boolean hasUnread;

    public NotifyFlagValue(MessageNotifyResult.MessageNotifyData data,boolean hasUnread){
        this.hasUnread= hasUnread;
    }

    public boolean hasUnread(){
        return this.hasUnread;
    }
}
