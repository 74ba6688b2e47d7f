/*
 * Holds the single Logger shared by the guard code, tagged with the guard name. createLogger
 * records the version in PrefsStore before building the logger, and getLogger builds one lazily
 * under a lock when none exists yet.
 */
package guard;

import sdk.core.common.store.PrefsStore;
import sdk.core.tools.log.Logger;

public class GuardLogHolder {
    public static volatile Logger logger;
    public static String tag = GuardBootstrap.getGuardName();
    public static Object lock = new Object();
    public static Logger createLogger() {

        PrefsStore ps = PrefsStore.getInstance();
        ps.putVersion(tag, GuardBootstrap.version);//写入版本信息
        // published only once its store is set, so getLogger's unlocked read sees a ready logger
        Logger created = Logger.getLogger(tag);
        created.setStore(ps);
        logger = created;

        return logger;
    }
    public static Logger getLogger(){
        if (logger == null) {
            // The second null check inside the lock stops concurrent first calls from each
            // building a logger.
            synchronized (lock) {
                if (logger == null) {
                    createLogger();
                }
            }
        }
        return logger;
    }
}
