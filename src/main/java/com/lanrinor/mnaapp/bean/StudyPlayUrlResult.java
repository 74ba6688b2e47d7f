/*
 * Holds a response whose data is a plain string rather than a nested object.
 */
package com.lanrinor.mnaapp.bean;

public class StudyPlayUrlResult extends BaseBean {

    public String data;

}
