// Stand-in for ShareSDK's PlatformDb (cn.sharesdk, not served): the account a platform holds after
// authorization (token, user id, user name, lifetime).
package cn.sharesdk.framework;

public class PlatformDb {
    private String token;
    private String userId;
    private String userName;
    private long expiresIn;
    private long expiresTime;

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * Lifetime of the token in seconds, counted from the authorization.
     */
    public long getExpiresIn() {
        return expiresIn;
    }

    /**
     * Kept in memory only, so the account is lost when the process ends; ShareSDK's PlatformDb
     * saves it so it survives a restart.
     */
    void save(String token, String userId, String userName, long expiresIn) {
        this.token = token;
        this.userId = userId;
        this.userName = userName;
        this.expiresIn = expiresIn;
        this.expiresTime = System.currentTimeMillis() + expiresIn * 1000L;
    }

    void removeAccount() {
        token = null;
        userId = null;
        userName = null;
        expiresIn = 0;
        expiresTime = 0;
    }

    boolean isValid() {
        return token != null && System.currentTimeMillis() < expiresTime;
    }
}
