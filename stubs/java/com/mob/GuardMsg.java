// Stand-in for the Mob SDK's GuardMsg (com.mob, not served): the guard message stored as JSON
// ({"guardId": "..."}), read by guard.GuardBootstrap.getGuardId. a() is the SDK's own (obfuscated)
// name of the guard-id getter, the name the guard module calls.
package com.mob;

public class GuardMsg {
    private String guardId;

    public String a() {
        return guardId;
    }
}
