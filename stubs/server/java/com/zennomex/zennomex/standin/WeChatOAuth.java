/*
 * Stand-in for WeChat's OAuth API on api.weixin.qq.com: GET /sns/oauth2/access_token (appid, secret, code,
 * grant_type=authorization_code) and GET /sns/userinfo (access_token, openid). Codes are accepted once;
 * errors come as WeChat gives them, {"errcode":…,"errmsg":…} with HTTP 200.
 */
package com.zennomex.zennomex.standin;

import com.zennomex.zennomex.standin.StandInServer.Req;
import com.zennomex.zennomex.standin.StandInServer.Res;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Answers WeChat's two OAuth calls from the in-memory code and token maps, always with HTTP 200.
 */
@SuppressWarnings("unchecked")
public final class WeChatOAuth {
    final String appid, secret;
    /** code → profile {openid, unionid, nickname, headimgurl, …}; a code is removed when used. */
    public final Map<String, Map<String, Object>> codes = new LinkedHashMap<>();
    /** access_token → profile. */
    public final Map<String, Map<String, Object>> accessTokens = new LinkedHashMap<>();

    WeChatOAuth(Map<String, Object> data) {
        appid = (String) data.get("appid");
        secret = (String) data.get("secret");
        codes.putAll((Map<String, Map<String, Object>>) data.get("codes"));
    }

    /** Makes a code that WeChat would hand the app after the user agreed to log in. */
    public synchronized String addCode(String nickname, String unionid, String headimgurl) {
        String code = "wx-code-" + UUID.randomUUID();
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("openid", "openid-" + unionid);
        p.put("unionid", unionid);
        p.put("nickname", nickname);
        p.put("headimgurl", headimgurl);
        codes.put(code, p);
        return code;
    }

    synchronized Res handle(Req r) {
        if (r.path.equals("/sns/oauth2/access_token")) {
            if (!appid.equals(r.param("appid"))) return error(40013, "invalid appid");
            if (!secret.equals(r.param("secret"))) return error(40125, "invalid appsecret");
            if (!"authorization_code".equals(r.param("grant_type"))) return error(40002, "invalid grant_type");
            Map<String, Object> p = r.param("code") == null ? null : codes.remove(r.param("code"));
            if (p == null) return error(40029, "invalid code");
            String token = "wx-at-" + UUID.randomUUID();
            accessTokens.put(token, p);
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("access_token", token);
            // This token never expires here, although expires_in promises 7200 seconds as WeChat's
            // does.
            out.put("expires_in", 7200);
            // Nothing here accepts the refresh token: /sns/oauth2/refresh_token, which WeChat
            // serves, gets 40066 "invalid url" from this stub.
            out.put("refresh_token", "wx-rt-" + UUID.randomUUID());
            out.put("openid", p.get("openid"));
            out.put("scope", "snsapi_userinfo");
            out.put("unionid", p.get("unionid"));
            return Res.json(200, out);
        }
        if (r.path.equals("/sns/userinfo")) {
            Map<String, Object> p = r.param("access_token") == null ? null : accessTokens.get(r.param("access_token"));
            if (p == null) return error(40001, "invalid credential, access_token is invalid or not latest");
            if (!p.get("openid").equals(r.param("openid"))) return error(40003, "invalid openid");
            Map<String, Object> out = new LinkedHashMap<>(p);
            out.put("privilege", List.of());
            return Res.json(200, out);
        }
        return error(40066, "invalid url");
    }

    private static Res error(int code, String msg) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("errcode", code);
        out.put("errmsg", msg);
        return Res.json(200, out);
    }
}
