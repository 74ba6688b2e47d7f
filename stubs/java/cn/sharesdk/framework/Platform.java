// Stand-in for ShareSDK's Platform (cn.sharesdk, not served). There is no third-party app to sign in
// with here, so authorization gives a local stand-in account of the platform: its user id, token and
// name are derived from the platform name, the same on every run. ShareSDK.setNextOutcome lets a test
// make the next call fail or be cancelled. The listener is called on the main thread.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

public abstract class Platform {
    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_USER_INFOR = 8;

    /** Token lifetime of the stand-in account, in seconds (90 days). */
    private static final long EXPIRES_IN = 90L * 24 * 3600;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    public abstract String getName();

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public PlatformDb getDb() {
        return db;
    }

    public boolean isAuthValid() {
        return db.isValid();
    }

    /**
     * removeCookie is ignored here, while ShareSDK also clears the platform's web cookies when it
     * is true.
     */
    public void removeAccount(boolean removeCookie) {
        db.removeAccount();
    }

    public void authorize() {
        run(ACTION_AUTHORIZING);
    }

    /**
     * Authorizes when needed and answers with the account's user info. account is the user to show;
     * null means the signed-in user.
     */
    public void showUser(String account) {
        run(ACTION_USER_INFOR);
    }

    private void run(final int action) {
        final int outcome = ShareSDK.takeOutcome(getName());
        final PlatformActionListener l = listener;
        mainHandler.post(() -> {
            if (outcome == ShareSDK.OUTCOME_CANCEL) {
                if (l != null) l.onCancel(this, action);
                return;
            }
            if (outcome == ShareSDK.OUTCOME_ERROR) {
                if (l != null) l.onError(this, action, new Throwable(getName() + " authorization failed"));
                return;
            }
            if (!db.isValid()) {
                db.save(digest("token:" + getName(), 32), getName().toLowerCase() + "_" + digest("openid:" + getName(), 16),
                        getName() + " user", EXPIRES_IN);
            }
            HashMap<String, Object> res = null;
            if (action == ACTION_USER_INFOR) {
                res = new HashMap<>();
                res.put("id", db.getUserId());
                res.put("nickname", db.getUserName());
            }
            if (l != null) l.onComplete(this, action, res);
        });
    }

    private static String digest(String text, int length) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : hash) {
                sb.append(String.format("%02x", b));
            }
            return sb.substring(0, length);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
