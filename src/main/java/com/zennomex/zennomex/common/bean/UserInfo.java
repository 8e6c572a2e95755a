/*
 * Plain bean with getters and setters for the user's id, real name and avatar; unset fields stay
 * null.
 */
package com.zennomex.zennomex.common.bean;

/**
 * The logged-in user as the Mine tab shows it; cached as JSON under "userinfo".
 */
public class UserInfo {
    /**
     * Held as text; no numeric conversion happens here.
     */
    private String userid;
    private String realname;
    private String avatar;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
