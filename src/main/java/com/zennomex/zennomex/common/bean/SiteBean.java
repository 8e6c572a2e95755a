/*
 * Holds per-site app settings: the app path, a course-series flag, the app name, two service keys,
 * and WeChat app and merchant identifiers. Each field has a plain getter and setter with no checks
 * or derived values.
 */
package com.zennomex.zennomex.common.bean;

public class SiteBean {
    /**
     * No constructor is declared, so every string starts as null and classseries as false until
     * its setter runs.
     */
    private String APP_PATH;//app项目路径
    private boolean classseries;//课程系列
    private String title;//app名称
    private String jpushKey;//极光推送key
    private String umengKey;//友盟key
    private String wechatAppID;//微信APP ID
    private String wechatAppSecret;//微信APP Secret
    private String wechatShangHuID;//微信商户号

    /**
     * Accessor names repeat the upper-case field name exactly, as getAPP_PATH and setAPP_PATH.
     */
    public String getAPP_PATH() {
        return APP_PATH;
    }

    public void setAPP_PATH(String APP_PATH) {
        this.APP_PATH = APP_PATH;
    }

    public boolean isClassseries() {
        return classseries;
    }

    public void setClassseries(boolean classseries) {
        this.classseries = classseries;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getJpushKey() {
        return jpushKey;
    }

    public void setJpushKey(String jpushKey) {
        this.jpushKey = jpushKey;
    }

    public String getUmengKey() {
        return umengKey;
    }

    public void setUmengKey(String umengKey) {
        this.umengKey = umengKey;
    }

    public String getWechatAppID() {
        return wechatAppID;
    }

    public void setWechatAppID(String wechatAppID) {
        this.wechatAppID = wechatAppID;
    }

    public String getWechatAppSecret() {
        return wechatAppSecret;
    }

    public String getWechatShangHuID() {
        return wechatShangHuID;
    }

    public void setWechatShangHuID(String wechatShangHuID) {
        this.wechatShangHuID = wechatShangHuID;
    }

    /**
     * This setter sits after the merchant-ID pair but still writes only wechatAppSecret.
     */
    public void setWechatAppSecret(String wechatAppSecret) {
        this.wechatAppSecret = wechatAppSecret;
    }
}
