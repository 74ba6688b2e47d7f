/*
 * Starts the guard component as soon as the class loads. The static block computes the numeric
 * version and then spawns a background thread. Unless Core reports it disabled, that thread sets
 * up the shared logger, binds the socket service when GuardSwitch allows it, and starts a
 * GuardTask. Binding sends the guard id read from GuardStore along with a type map and a listener.
 */
package guard;

import android.text.TextUtils;

import com.mob.GuardMsg;
import com.mob.socketservice.ConnectManager;
import com.mob.socketservice.MobConnect;
import com.mob.socketservice.ServiceMessageData;

import sdk.core.Core;
import sdk.core.tools.component.GuardComponent;
import sdk.core.tools.json.JsonParser;

import java.util.HashMap;

/**
 * mobguard子工程入口 <br>
 * GuardBootstrap <br>
 */
public class GuardBootstrap implements GuardComponent {
    public static String guardName = "MOBGUARD";

    /***
     * 版本号，int形式 => 1.2.3 version = 1*100*100 + 2*100 + 3
     */
    public static final int version;
    static {
        // Each dotted part fills two decimal digits, so "1.0.7" gives 1, then 100, then 10007;
        // only the first three parts count.
        String[] arr = "1.0.7".split("\\.");
        int len = arr.length;
        len = len > 3 ? 3 : len;
        int res = 0;
        for (int i = 0; i < len; i++) {
            int ver = Integer.parseInt(arr[i]);
            res = res * 100 + ver;
        }
        version = res;
        // Runs after version is assigned, which matters because createLogger writes version into
        // the store.
        startTask();

    }
    public static void startTask() {

        new Thread() {
            @Override
            public void run() {
                // Any failure, setup included, is caught and logged, so the background thread just
                // ends.
                try {
                    if (!Core.isDisabled()) {
                        GuardLogHolder.createLogger();
                        GuardLogHolder.getLogger().debug("[Guard]{MobGuard}start GuardTask: " + GuardSwitch.isEnabled(), new Object[]{});

                        if (GuardSwitch.isEnabled()) {
                            startGuardService();
                        }

                        // The task starts whether or not the service was bound.
                        new GuardTask().start();
                    }
                } catch (Throwable e) {
                    GuardLogHolder.getLogger().error(e);
                }
            }
        }.start();


    }

    public static void startGuardService() {
        bindGuardService();
    }

    public static void bindGuardService() {
        ServiceMessageData smd = new ServiceMessageData();
        GuardLogHolder.getLogger().debug("[Guard]{MobGuard}bingTcpService  GuardId is :" + getGuardId(), new Object[]{});

        smd.setGuardId(getGuardId());
        HashMap<Integer,String> hmp = new HashMap<Integer, String>();
        hmp.put(9004,"content");
        smd.setTypeMap(hmp);
        MobConnect.bindService(Core.getContext(), smd, createListener());

    }

    /**
     * Returns null when the stored device id is exactly "0". An empty id still falls through to
     * parsing the stored GuardMsg JSON, which also gives null if the parse yields nothing.
     */
    public static String getGuardId() {
        String did = GuardStore.getDeviceId();
        // 标记为"0"时不返回GuardId
        if (!TextUtils.isEmpty(did)) {
            if (did.equals("0")) {
                return null;
            }
        }
        GuardMsg guardMsg = new JsonParser().fromJson(GuardStore.getGuardMsgJson(), GuardMsg.class);
        String res = null;
        if (guardMsg != null) {
            res = guardMsg.a();
        }
        return res;
    }

    public static String getGuardName() {
        return guardName;
    }


    public static ConnectManager.ServiceConnectionListener createListener() {
        GuardLogHolder.getLogger().debug("[Guard]{MobGuard}start bindTcp:" , new Object[]{});
        return new ConnectManager.ServiceConnectionListener() {


        };
    }


}
