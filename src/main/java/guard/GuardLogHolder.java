package guard;

import sdk.core.common.store.PrefsStore;
import sdk.core.tools.log.Logger;

public class GuardLogHolder {
    public static Logger logger;
    public static String tag = GuardBootstrap.getGuardName();
    public static Object lock = new Object();
    public static Logger createLogger() {

        PrefsStore ps = PrefsStore.getInstance();
        ps.putVersion(tag, GuardBootstrap.version);//写入版本信息
        logger = Logger.getLogger(tag);
        logger.setStore(ps);

        return logger;
    }
    public static Logger getLogger(){
        if (logger == null) {
            synchronized (lock) {
                if (logger == null) {
                    createLogger();
                }
            }
        }
        return logger;
    }
}
