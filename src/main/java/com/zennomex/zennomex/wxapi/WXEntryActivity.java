/*
 * Receives the WeChat SDK's result callbacks for login and share requests sent elsewhere in the
 * app, shows a toast for the outcome and closes itself. A successful login response starts a chain
 * of three requests. First the authorization code is exchanged for an access token and openid.
 * Then those fetch the user's nickname, avatar URL and unionid. Finally these are posted to the
 * app server's "saveweixin" endpoint, and on success a package-restricted broadcast carrying the
 * unionid is sent. Each step runs only inside the previous step's callback, and it stops without
 * any message when a required field is missing.
 */
package com.zennomex.zennomex.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zennomex.zennomex.R;
import com.zennomex.zennomex.common.base.BaseApplication;
import com.zennomex.zennomex.common.base.ICallback;
import com.zennomex.zennomex.common.bean.JSONObjectBean;
import com.zennomex.zennomex.common.config.ConstConfig;
import com.zennomex.zennomex.common.http.HttpCallback;
import com.zennomex.zennomex.common.http.HttpRequest;
import com.zennomex.zennomex.common.http.HttpResult;
import com.zennomex.zennomex.common.utils.LogUtils;
import com.zennomex.zennomex.common.utils.ToastUtils;
import com.loopj.android.http.RequestParams;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * These request types let onResp tell a login result from a share result.
     */
    private static final int RETURN_MSG_TYPE_LOGIN = ConstantsAPI.COMMAND_SENDAUTH;
    private static final int RETURN_MSG_TYPE_SHARE = ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX;

    private IWXAPI mWxApi;
    private Context mContext;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_weixin);
        mContext = this;
        // The shared application-wide IWXAPI is reused here; handleIntent delivers the incoming
        // result to onReq or onResp on this activity.
        mWxApi = BaseApplication.mWXApi;

        mWxApi.handleIntent(getIntent(), this);
        LogUtils.log("on weixin activity init");
    }

    @Override
    public void onReq(final BaseReq baseReq) {
        LogUtils.log("on Req");

    }

    @Override
    public void onResp(final BaseResp baseResp) {

        LogUtils.error("onResp:------>");
        LogUtils.error("error_code:---->" + baseResp.errCode);
        int type = baseResp.getType();

        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                if (type == RETURN_MSG_TYPE_LOGIN) {
                    // 授权码
                    String code = ((SendAuth.Resp) baseResp).code;
                    LogUtils.log("code:------> received");
                    doWxLogin(code);
                } else if (type == RETURN_MSG_TYPE_SHARE) {
                    ToastUtils.showToast(mContext, "微信分享成功");
                }
                // The activity finishes right after doWxLogin starts the token request; the later
                // callbacks in doWxLogin still use mContext and call finish().
                finish();
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                // This case falls through on purpose, so a denial shows its own toast and then the
                // cancel message as well.
                ToastUtils.showToast(mContext, "拒绝授权微信登录");
                // fall through
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                String message = "";
                // For a response that is neither a login nor a share, the toast gets an empty
                // message.
                if (type == RETURN_MSG_TYPE_LOGIN) {
                    message = "取消了微信登录";
                } else if (type == RETURN_MSG_TYPE_SHARE) {
                    message = "取消了微信分享";
                }
                ToastUtils.showToast(mContext, message);
                finish();
                break;
            default:
                // Any other error code gets a generic failure toast.
                ToastUtils.showToast(mContext, "微信操作失败!");
                finish();
                break;
        }
    }

    private void doWxLogin(final String code) {
        String tokenurl = "https://api.weixin.qq.com/sns/oauth2/access_token?appid="
                + ConstConfig.WECHAT_APPID + "&secret=" + ConstConfig.WECHAT_APPSECRET + "&code="
                + code + "&grant_type=authorization_code";

        // This exchanges the OAuth authorization code for an access token and openid at WeChat's
        // token endpoint, using the app id and secret from ConstConfig.
        HttpRequest.http(tokenurl, new ICallback() {
            @Override
            public void onCallback(final int resultCode, final Object data) {
                JSONObjectBean json = (JSONObjectBean) data;

                final String openid = json.getString("openid");
                final String access_token = json.getString("access_token");

                // Both the token and the openid must be non-empty before the user-info request is
                // made; otherwise the chain ends here.
                if (openid != null && access_token != null && openid.length() > 0
                        && access_token.length() > 0) {
                    String userurl = "https://api.weixin.qq.com/sns/userinfo?access_token="
                            + access_token + "&openid=" + openid;

                    HttpRequest.http(userurl, new ICallback() {
                        @Override
                        public void onCallback(final int resultCode, final Object data) {
                            JSONObjectBean weixinInfo = (JSONObjectBean) data;
                            String nickname = weixinInfo.getString("nickname");
                            String headimgurl = weixinInfo.getString("headimgurl");
                            String unionid = weixinInfo.getString("unionid");

                            // The nickname and avatar URL must be non-empty, while unionid only
                            // needs to be non-null.
                            if (nickname != null && nickname.length() > 0 && headimgurl != null
                                    && headimgurl.length() > 0 && unionid != null) {
                                LogUtils.log(nickname + "\t" + headimgurl + "\t" + unionid);

                                RequestParams params = new RequestParams();
                                params.add("unionid", unionid);
                                params.add("nickname", nickname);
                                params.add("headimgurl", headimgurl);
                                // The WeChat profile is sent to the app's own server, and only a
                                // successful save leads to the broadcast.
                                HttpRequest.request("saveweixin", params, new HttpCallback() {
                                    @Override
                                    public void onLoadFinished(final HttpResult result) {
                                        if (result.isSuccess()) {
                                            Intent i = new Intent(
                                                    "BROADCAST_NOTIFICATION_LOGIN");
                                            // setPackage limits delivery to this app's own
                                            // receivers, so the unionid is not broadcast to other
                                            // apps.
                                            i.setPackage(mContext.getPackageName());
                                            i.putExtra("unionid", unionid);
                                            mContext.sendBroadcast(i);
                                            // This finish() runs only on a successful save; every
                                            // failure in the chain leaves it to the earlier
                                            // finish() in onResp.
                                            finish();
                                        }
                                    }
                                });

                            }

                        }
                    });



                }


            }
        });
    }
}
