// Stand-in for the Mob SDK's socketservice.MobConnect (com.mob, not served). The Mob push-socket
// service is not rebuilt: binding keeps the module's binding (its data and listener) in the process,
// which is all the guard module asks of it.
package com.mob.socketservice;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class MobConnect {
    private static final List<ServiceMessageData> bindings = new ArrayList<>();

    public static synchronized void bindService(Context context, ServiceMessageData data, ConnectManager.ServiceConnectionListener listener) {
        bindings.add(data);
    }

    /**
     * The bindings made so far, oldest first.
     */
    public static synchronized List<ServiceMessageData> getBindings() {
        return new ArrayList<>(bindings);
    }
}
