/*
 * Tests for WXEntryActivity receiving WeChat's answer. fakeWeChat places a proxy in
 * BaseApplication.mWXApi; when the activity calls handleIntent, the proxy passes the prepared
 * response to its handler. For a login response with a code, the activity trades the code with the
 * server's wechat service for a user, saves that user in portal.users and broadcasts the login.
 * Share responses and refused or cancelled logins only show a toast and finish.
 */
package com.zennomex.zennomex.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.zennomex.zennomex.AndroidHost;
import com.zennomex.zennomex.StandIn;
import com.zennomex.zennomex.common.base.BaseApplication;
import com.zennomex.zennomex.standin.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Map;

/** Job 16: WeChat's answer reaching WXEntryActivity: login code → token → user → saveweixin → login broadcast; share results. */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.fresh();
    }

    /** Plays the WeChat app for BaseApplication.mWXApi: hands resp to the activity that asks, keeps the requests sent. */
    public static void fakeWeChat(final BaseResp resp, final List<BaseReq> sent) {
        // A dynamic proxy implements every IWXAPI method. Only handleIntent and sendReq act; every
        // other call does nothing.
        BaseApplication.mWXApi = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class[]{IWXAPI.class}, (p, m, args) -> {
            // The handler is the second argument of handleIntent, so the response reaches the
            // activity as if WeChat had replied.
            if (m.getName().equals("handleIntent")) ((IWXAPIEventHandler) args[1]).onResp(resp);
            if (m.getName().equals("sendReq")) sent.add((BaseReq) args[0]);
            // Boolean methods return true so the app sees a successful send or a supported state;
            // other methods return null, which fits their object or void return types.
            return m.getReturnType() == boolean.class ? true : null;
        });
    }

    /**
     * setup runs onCreate, which calls handleIntent; the pump then lets any server calls that
     * follow finish before the checks.
     */
    static WXEntryActivity answer(BaseResp resp) {
        fakeWeChat(resp, null);
        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        AndroidHost.pump(1500);
        return activity;
    }

    static SendAuth.Resp login(String code, int errCode) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        resp.errCode = errCode;
        return resp;
    }

    static boolean loginBroadcast() {
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("BROADCAST_NOTIFICATION_LOGIN".equals(i.getAction())) return true;
        }
        return false;
    }

    @Test
    public void loginCodeSavesWeChatUserAndBroadcastsLogin() {
        // Registers a code that the server's wechat service will exchange for this name, union id
        // and avatar.
        String code = server.wechat.addCode("微信用户", "union-9", "http://vod.media-host.example/static/h.png");
        WXEntryActivity activity = answer(login(code, BaseResp.ErrCode.ERR_OK));

        Map<String, Object> user = null;
        // The saved user is found by unionid, because the key it is stored under is not known to
        // the test.
        for (Map<String, Object> u : server.portal.users.values()) if ("union-9".equals(u.get("unionid"))) user = u;
        assertEquals("微信用户", user.get("realname"));
        assertEquals("http://vod.media-host.example/static/h.png", user.get("avatar"));
        assertTrue(loginBroadcast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusedCodeEndsWithoutLogin() {
        // A code the service does not know must add no user and send no login broadcast.
        int users = server.portal.users.size();
        answer(login("wx-code-unknown", BaseResp.ErrCode.ERR_OK));

        assertEquals(users, server.portal.users.size());
        assertFalse(loginBroadcast());
    }

    @Test
    public void shareResultsAndCancelledLoginOnlyToast() {
        SendMessageToWX.Resp shared = new SendMessageToWX.Resp();
        shared.errCode = BaseResp.ErrCode.ERR_OK;
        assertTrue(answer(shared).isFinishing());
        assertEquals("微信分享成功", ShadowToast.getTextOfLatestToast());

        shared.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        answer(shared);
        assertEquals("取消了微信分享", ShadowToast.getTextOfLatestToast());

        // A denied login shows one toast and then a second, the cancel toast, which is the latest
        // one; the first is checked with showedToast for that reason.
        answer(login(null, BaseResp.ErrCode.ERR_AUTH_DENIED));
        assertTrue(ShadowToast.showedToast("拒绝授权微信登录"));
        assertEquals("取消了微信登录", ShadowToast.getTextOfLatestToast());
        assertFalse(loginBroadcast());
    }
}
