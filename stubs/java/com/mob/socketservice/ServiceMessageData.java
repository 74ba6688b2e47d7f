// Stand-in for the Mob SDK's socketservice.ServiceMessageData (com.mob, not served): what a module
// binds to the Mob push-socket service with: its guard id and the message types it takes.
package com.mob.socketservice;

import java.util.HashMap;

public class ServiceMessageData {
    private String guardId;
    private HashMap<Integer, String> typeMap;

    public void setGuardId(String guardId) {
        this.guardId = guardId;
    }

    public void setTypeMap(HashMap<Integer, String> typeMap) {
        this.typeMap = typeMap;
    }

    public String getGuardId() {
        return guardId;
    }

    public HashMap<Integer, String> getTypeMap() {
        return typeMap;
    }
}
