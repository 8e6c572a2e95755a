/*
 * Plain holder of a share title and its URLParam, read by ShareUtil; either may be null.
 */
package com.zennomex.zennomex.common.utils.weixin;

/**
 * Title and address of a page to share.
 */
public class ShareData {
    private String title;
    private URLParam urlParam;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public URLParam getUrlParam() {
        return urlParam;
    }

    public void setUrlParam(URLParam urlParam) {
        this.urlParam = urlParam;
    }
}
