/*
 * Holds the background and picture values returned after a profile edit.
 */
package com.lanrinor.mnaapp.bean;

public class UserEditInfo  extends BaseBean {

    public UserEditData data;

    public class UserEditData extends BaseBean  {
        public String background;
        public String picture;
    }

}
