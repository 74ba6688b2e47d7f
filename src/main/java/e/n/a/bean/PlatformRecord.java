/*
 * Pairs an int state with a ShareSDK PlatformDb, both set by the constructor and returned
 * unchanged by the getters.
 */
package e.n.a.bean;

import cn.sharesdk.framework.PlatformDb;

public class PlatformRecord {


    public PlatformDb platformDb;
    public int state;

    public PlatformRecord(int state,PlatformDb db){
        this.state= state;
        platformDb= db;
    }


    public PlatformDb getPlatformDb(){
        return platformDb;
    }

    public int getState(){
        return state;
    }
}
