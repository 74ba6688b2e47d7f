/*
 * Decides whether the guard service binds by combining GuardStore's switch with GuardBootstrap's
 * GuardId.
 */
package guard;

/**
 * mobguard开关 <br>
 * GuardSwitch <br>
 */
public class GuardSwitch {

    /**
     * 保存的开关打开且本设备有 GuardId 时开启；设备标识为"0"时没有 GuardId，不绑定守护服务
     */
    public static boolean isEnabled() {
        return GuardStore.isSwitchOn() && GuardBootstrap.getGuardId() != null;
    }
}
