// Stand-in for ShareSDK (cn.sharesdk, not served): looks up the sign-in platforms by name. Each
// platform is one object for the whole process, so its account stays until removeAccount.
// setNextOutcome is the test hook that makes a platform's next call fail or be cancelled.
package cn.sharesdk.framework;

import android.app.Activity;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import java.util.HashMap;
import java.util.Map;

public class ShareSDK {
    public static final int OUTCOME_COMPLETE = 0;
    public static final int OUTCOME_ERROR = 1;
    public static final int OUTCOME_CANCEL = 2;

    private static final Map<String, Platform> platforms = new HashMap<>();
    private static final Map<String, Integer> nextOutcomes = new HashMap<>();

    /**
     * The activity the next authorization page would start from. The stand-in shows no page, so it
     * needs none.
     */
    public static void setActivity(Activity activity) {
    }

    /**
     * The platform with this name (Wechat.NAME, QQ.NAME, SinaWeibo.NAME), or null for an unknown name.
     */
    public static synchronized Platform getPlatform(String name) {
        Platform platform = platforms.get(name);
        if (platform == null) {
            if (Wechat.NAME.equals(name)) {
                platform = new Wechat();
            } else if (QQ.NAME.equals(name)) {
                platform = new QQ();
            } else if (SinaWeibo.NAME.equals(name)) {
                platform = new SinaWeibo();
            } else {
                return null;
            }
            platforms.put(name, platform);
        }
        return platform;
    }

    /**
     * Test hook: the next authorize/showUser of this platform ends with outcome (OUTCOME_ERROR calls
     * onError, OUTCOME_CANCEL calls onCancel). Used once; later calls complete again.
     */
    public static synchronized void setNextOutcome(String platformName, int outcome) {
        nextOutcomes.put(platformName, outcome);
    }

    static synchronized int takeOutcome(String platformName) {
        Integer outcome = nextOutcomes.remove(platformName);
        return outcome == null ? OUTCOME_COMPLETE : outcome;
    }
}
