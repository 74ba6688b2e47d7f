/*
 * Holds the common parameters sent with requests: system type, app version, device id, user id,
 * signing time, model, source, token and push id. All values are filled through the constructor
 * and can be read or replaced through the accessors or the public fields directly. It is
 * Serializable, so the whole set can pass through Java serialization as one object.
 */
package com.lanrinor.mnaapp.bean;

import java.io.Serializable;

public class PublicParameter implements Serializable {

	public String systemtype;
	public String appversion;
	public String did;
	public String userID;
	public String signTime;
	public String model;
	public String from;
	public String token;
	public String jpushID;

    /**
     * Every argument is a String assigned by position, so swapping two at a call site compiles
     * without error and stores the values in the wrong fields.
     */
    public PublicParameter(String st, String appv, String did, String userID, String signTime, String model, String from, String token, String jpushID) {
        this.systemtype = st;
        this.appversion = appv;
        this.did = did;
        this.userID = userID;
        this.signTime = signTime;
        this.model = model;
        this.from = from;
        this.token = token;
        this.jpushID = jpushID;

    }

    public String getAppversion() {
        return appversion;
    }

    public String getDid() {
        return did;
    }

    public String getFrom() {
        return from;
    }

    public String getJpushID() {
        return jpushID;
    }

    public String getModel() {
        return model;
    }

    public String getSignTime() {
        return signTime;
    }

    public String getSystemtype() {
        return systemtype;
    }

    public String getToken() {
        return token;
    }

    /**
     * Reads and writes the field userID; the accessor pair spells it userId.
     */
    public String getUserId() {
        return userID;
    }

    public void setAppversion(String appversion) {
        this.appversion = appversion;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setJpushID(String jpushID) {
        this.jpushID = jpushID;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setSignTime(String signTime) {
        this.signTime = signTime;
    }

    public void setSystemtype(String systemtype) {
        this.systemtype = systemtype;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserId(String userId) {
        this.userID = userId;
    }
}
