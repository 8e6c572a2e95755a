/*
 * Holds the full address of a shared page, read by ShareUtil.
 */
package com.zennomex.zennomex.common.utils.weixin;

/**
 * The address of a shared page.
 */
public class URLParam {
    private String fullURL;

    public String getFullURL() {
        return fullURL;
    }

    public void setFullURL(String fullURL) {
        this.fullURL = fullURL;
    }
}
