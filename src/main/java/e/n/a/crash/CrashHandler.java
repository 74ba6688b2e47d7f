/*
 * Logs an uncaught throwable's stack trace, followed by each cause's trace in turn. It then
 * forwards the throwable to the handler that was the default at construction, and exits the
 * process.
 */
package e.n.a.crash;

import android.content.Context;

import app.util.LogUtils;

import java.io.PrintWriter;
import java.io.StringWriter;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    public Thread.UncaughtExceptionHandler defaultHandler;

    public CrashHandler(Context context){
        // This is read at construction, so create this object before installing it as the default
        // handler.
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }
    @Override
    public void uncaughtException(Thread t, Throwable e) {

        StringBuffer sb = new StringBuffer();
        StringWriter w = new StringWriter();
        PrintWriter pw = new PrintWriter(w);
        e.printStackTrace(pw);
        Throwable cause = e.getCause();

        while (cause !=null) {
            cause.printStackTrace(pw);
            cause = cause.getCause();
        }
        pw.close();
        sb.append(w.toString());

        LogUtils.error("MnaError = "+sb.toString());
        defaultHandler.uncaughtException(t, e);
        // Reached only if the delegate handler returns.
        System.exit(-1);
    }
}
