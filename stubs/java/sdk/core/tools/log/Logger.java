// Stand-in for the Mob SDK's Logger (sdk.core, not served): a tagged logger writing to Android's log.
package sdk.core.tools.log;

import android.util.Log;

import sdk.core.common.store.PrefsStore;

import java.util.HashMap;
import java.util.Map;

public class Logger {
    private static final Map<String, Logger> loggers = new HashMap<>();
    private final String tag;

    private Logger(String tag) {
        this.tag = tag;
    }

    public static synchronized Logger getLogger(String tag) {
        Logger logger = loggers.get(tag);
        if (logger == null) {
            logger = new Logger(tag);
            loggers.put(tag, logger);
        }
        return logger;
    }

    /**
     * The store of the module this logger belongs to. The stand-in logs only to Android's log, so it
     * writes nothing there.
     */
    public void setStore(PrefsStore store) {
    }

    /**
     * Logs message, formatted with args when there are any.
     */
    public void debug(String message, Object... args) {
        Log.d(tag, args.length == 0 ? message : String.format(message, args));
    }

    public void error(Throwable t) {
        Log.e(tag, String.valueOf(t.getMessage()), t);
    }
}
