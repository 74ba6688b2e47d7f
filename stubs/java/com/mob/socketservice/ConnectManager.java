// Stand-in for the Mob SDK's socketservice.ConnectManager (com.mob, not served): only its listener
// type, which guard.GuardBootstrap creates (with no callbacks of its own) when binding.
package com.mob.socketservice;

public class ConnectManager {
    public interface ServiceConnectionListener {
    }
}
