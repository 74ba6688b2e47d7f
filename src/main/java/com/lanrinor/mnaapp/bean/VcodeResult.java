/*
 * Response bean whose data holds a single opt string, read through getOpt.
 */
package com.lanrinor.mnaapp.bean;

public class VcodeResult extends BaseBean {
    public InfoData data;

    public static class InfoData extends BaseBean {
        public String opt;

        public String getOpt() {
            return opt;
        }
    }
}
