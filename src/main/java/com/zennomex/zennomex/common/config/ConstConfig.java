/*
 * Holds constant endpoints and keys read across the app, and maps list API names to ListItem row
 * types.
 */
package com.zennomex.zennomex.common.config;

import com.zennomex.zennomex.common.bean.ListItem;

/**
 * App-wide settings. The WeChat values are placeholders, not real keys.
 */
public class ConstConfig {
    public static final String APP_PATH = "https://www.medical-portal.example/api/";
    public static final String WECHAT_APPID = "wx0000000000000000";
    public static final String WECHAT_APPSECRET = "wechat-app-secret-placeholder";
    public static final int SITE_ID = 1;

    /**
     * List row type for a list API name; unknown names are news.
     */
    public static int getHomeTypeCode(String type) {
        // The constant comes first in each equals call, so a null name falls through to news:
        // getHomeTypeCode(null) and getHomeTypeCode("news") both give TYPE_NEWS.
        if ("courses".equals(type)) {
            return ListItem.TYPE_COURSE;
        } else if ("classes".equals(type)) {
            return ListItem.TYPE_CLASS;
        } else if ("meetings".equals(type)) {
            return ListItem.TYPE_MEETING;
        } else if ("specials".equals(type)) {
            return ListItem.TYPE_ZHUANTI;
        }
        return ListItem.TYPE_NEWS;
    }
}
