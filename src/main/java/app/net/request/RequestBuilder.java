/*
 * Builds the parameter maps for requests: buildBaseParams puts a PublicParameter of device and
 * user fields under the key publicParameter. buildEncryptedParams serialises any map to JSON,
 * encrypts it with AesCrypto, and returns a new map holding the result as body with type set to 1.
 * Each call builds a fresh map.
 */
package app.net.request;

import com.lanrinor.mnaapp.bean.PublicParameter;
import com.lanrinor.mnaapp.bean.UserInfo;

import app.config.ConfigKeys;
import e.n.a.crypto.AesCrypto;
import app.util.GsonUtils;
import app.util.LogUtils;
import app.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class RequestBuilder {
    public static Map buildEncryptedParams(Map baseParams) {
        Map params = new HashMap();
        // The whole map becomes one JSON string, so nested objects such as the PublicParameter are
        // serialised along with it.
        String src = GsonUtils.toJson(baseParams);
        String encrypt = AesCrypto.getInstance().encrypt(src);
        LogUtils.info("encrypt = " + encrypt);
        params.put("body", encrypt);
        params.put("type", "1");
        return params;
    }
    /**
     * 创建公共参数
     */
    public static PublicParameter buildPublicParameter(){
        UserInfo userInfo = UserInfo.getInstance();
        // Each config or user value goes through nullToEmpty, so no argument is null; the
        // timestamp is the current time in milliseconds as text.
        return new PublicParameter(
                "2",
                StringUtils.nullToEmpty(ConfigKeys.current_Appversion),
                StringUtils.nullToEmpty(ConfigKeys.imeiId),
                StringUtils.nullToEmpty(userInfo.getUserId()),
                ""+System.currentTimeMillis(), //获取时间戳
                StringUtils.nullToEmpty(ConfigKeys.DEVICE_TYPE),
                StringUtils.nullToEmpty(ConfigKeys.from),
                StringUtils.nullToEmpty(userInfo.getToken()),
                StringUtils.nullToEmpty(ConfigKeys.pushId)
        );
    }

    public static Map<String, Object> buildBaseParams() {
        Map<String, Object> params = new HashMap<String, Object>();
        PublicParameter pub = buildPublicParameter();
        params.put("publicParameter", pub);
        return params;
    }

}
