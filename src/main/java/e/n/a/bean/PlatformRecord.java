package e.n.a.bean;

import cn.sharesdk.framework.PlatformDb;

public class PlatformRecord {


    public PlatformDb platformDb;
    public int platformIndex;

    public PlatformRecord(int index,PlatformDb db){
        this.platformIndex= index;
        platformDb= db;
    }


    public PlatformDb getPlatformDb(){
        return platformDb;
    }

    public int getPlatformIndex(){
        return platformIndex;
    }
}
