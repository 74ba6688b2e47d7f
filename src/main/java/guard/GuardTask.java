/*
 * A named thread that logs the guard's enabled state and GuardId once each time it runs.
 */
package guard;

/**
 * mobguard启动任务 <br>
 * GuardTask <br>
 * 在守护组件启动后运行一次，记录本次启动时的开关和 GuardId
 */
public class GuardTask extends Thread {

    public GuardTask() {
        // The thread name marks this task in thread dumps and logs.
        super("MobGuard-GuardTask");
    }

    @Override
    public void run() {
        try {
            // The message ends with "GuardId: <id>"; the test helper guardTaskRan matches that
            // ending.
            GuardLogHolder.getLogger().debug("[Guard]{MobGuard}GuardTask run, enabled: " + GuardSwitch.isEnabled()
                    + ", GuardId: " + GuardBootstrap.getGuardId(), new Object[]{});
        } catch (Throwable e) {
            // Any Throwable, including one from reading preferences, is logged instead of ending
            // the thread uncaught.
            GuardLogHolder.getLogger().error(e);
        }
    }
}
