/*
 * Logs one field of a push message, chosen by its type value. Nothing else is done with the
 * message here.
 */
package app.push;

import android.content.Context;

import app.util.LogUtils;

import java.util.HashMap;

public class PushHandler {

    /**
     * 根据消息类型记录推送内容：
     "1": id
     "2": novel_code
     "3": rank_num
     "4": url
     * @param msgBean
     */
    public static void handlePush(Context context, HashMap<String, String> msgBean) {
        // msgBean must not be null. A missing or unknown type logs nothing, and a missing field is
        // logged as null.
        String type = msgBean.get("type");
        if("1".equals(type)){
            LogUtils.info("Push rec page id:" + msgBean.get("id"));
        }else if("2".equals(type)){
            LogUtils.info("Push novel code:" + msgBean.get("novel_code"));
        }else if("3".equals(type)){
            LogUtils.info("Push rankNum:" + msgBean.get("rank_num"));
        }else if("4".equals(type)){
            LogUtils.info("Push url:" + msgBean.get("url"));
        }
    }

}
