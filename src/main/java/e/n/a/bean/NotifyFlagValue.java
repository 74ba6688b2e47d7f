package e.n.a.bean;

import com.lanrinor.mnaapp.bean.MessageNotifyResult;

public class NotifyFlagValue {

    public boolean enabled;

    public NotifyFlagValue(MessageNotifyResult.MessageNotifyData data,boolean enabled){
        this.enabled= enabled;
    }

    public boolean getEnabled(){
        return this.enabled;
    }
}
