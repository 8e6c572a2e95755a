/*
 * Builds and sends a WeChat web page message entirely inside the constructor, so creating an
 * instance is the share action. Nothing is kept afterwards.
 */
package com.zennomex.zennomex.common.utils.weixin;

import android.content.Context;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.zennomex.zennomex.common.base.BaseApplication;
import com.zennomex.zennomex.common.utils.ToastUtils;

/**
 * Shares the callback's page (title and URL) to a WeChat chat as a web page message.
 */
public class ShareUtil {

    public ShareUtil(Context context, ShareCallback callback) {
        ShareData data = callback.getShareData();
        WXWebpageObject webpage = new WXWebpageObject();
        // A missing URLParam leaves the page URL null.
        webpage.webpageUrl = data.getUrlParam() == null ? null : data.getUrlParam().getFullURL();
        WXMediaMessage message = new WXMediaMessage(webpage);
        message.title = data.getTitle();
        // The title doubles as the description.
        message.description = data.getTitle();
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The timestamp gives each request its own transaction tag.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = message;
        // WXSceneSession sends to a chat, not to the timeline.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        // A missing API object and a refused request both show the same toast.
        if (BaseApplication.mWXApi == null || !BaseApplication.mWXApi.sendReq(req)) {
            ToastUtils.showToast(context, "分享失败，请确认已安装微信");
        }
    }
}
