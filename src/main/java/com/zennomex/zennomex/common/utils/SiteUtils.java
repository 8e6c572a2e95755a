/*
 * Exposes this build's fixed site settings from ConstConfig; the bean is filled from those
 * constants on first use and then reused.
 */
package com.zennomex.zennomex.common.utils;

import com.zennomex.zennomex.common.bean.SiteBean;
import com.zennomex.zennomex.common.config.ConstConfig;

/**
 * Settings of the site this build serves.
 */
public class SiteUtils {
    private static SiteBean sBean;

    public static int getSiteid() {
        return ConstConfig.SITE_ID;
    }

    /**
     * Synchronized so that two threads calling first cannot build two beans; all later callers
     * share the same instance.
     */
    public static synchronized SiteBean getBean() {
        if (sBean == null) {
            sBean = new SiteBean();
            sBean.setAPP_PATH(ConstConfig.APP_PATH);
            sBean.setWechatAppID(ConstConfig.WECHAT_APPID);
            sBean.setWechatAppSecret(ConstConfig.WECHAT_APPSECRET);
        }
        return sBean;
    }
}
