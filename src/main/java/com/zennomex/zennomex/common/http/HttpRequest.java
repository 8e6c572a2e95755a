/*
 * Builds OkHttp requests for four kinds of call and sends them all through send on one shared
 * client: a form POST to the app API, plain GETs, and meeting server GET or POST. Each kind wraps
 * its callback in a BodyHandler that turns the raw body, or null on any failure, into that
 * callback's type. deliver posts every outcome to the main looper, even when the request could not
 * be built. Callbacks therefore never run inside the calling method, nor on a network thread.
 */
package com.zennomex.zennomex.common.http;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.RequestParams;
import com.zennomex.zennomex.common.base.ICallback;
import com.zennomex.zennomex.common.bean.JSONObjectBean;
import com.zennomex.zennomex.common.utils.CacheUtils;
import com.zennomex.zennomex.common.utils.LogUtils;
import com.zennomex.zennomex.common.utils.RequestCallback;
import com.zennomex.zennomex.common.utils.UrlUtils;
import com.zennomex.zennomex.common.zegos.Beans.BaseZgChatBean;
import com.zennomex.zennomex.common.zegos.wsSocket.GetSocketCallback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * HTTP calls of the app (OkHttp). Answers reach the callbacks on the main thread; a failed call
 * (no server, HTTP error, unreadable body) reaches them as a failure, never as an exception.
 */
public class HttpRequest {
    /**
     * Content type of every body sent here, including the empty meeting POST body.
     */
    private static final MediaType FORM = MediaType.parse("application/x-www-form-urlencoded");
    /**
     * Built on first use by client() and then shared by all calls.
     */
    private static OkHttpClient sClient;

    /** Body of an answer; null when the call failed. Runs on the main thread. */
    private interface BodyHandler {
        void onBody(String body);
    }

    /**
     * POSTs the params as a form to the app API, with the login token as header "token".
     */
    public static void request(String apiName, RequestParams params, final HttpCallback callback) {
        Request.Builder builder = new Request.Builder();
        try {
            // An invalid URL or a params encoding error lands in the catch and leaves builder
            // null, which send turns into a null body.
            builder.url(UrlUtils.getAPIURL(apiName)).post(RequestBody.create(formBytes(params), FORM));
        } catch (Exception e) {
            LogUtils.error("request " + apiName + ": " + e);
            builder = null;
        }
        String token = CacheUtils.getToken();
        // An empty or missing token skips only the header, not the call.
        if (builder != null && token != null && token.length() > 0) {
            builder.header("token", token);
        }
        send(builder, new BodyHandler() {
            @Override
            public void onBody(String body) {
                callback.onLoadFinished(HttpResult.parse(body));
            }
        });
    }

    /**
     * GETs a URL (params, if any, appended as a query); status 0 with the JSON object, else -1.
     */
    public static void getSimpleRequest(String url, RequestParams params, final RequestCallback callback) {
        Request.Builder builder = null;
        try {
            // Params are encoded with formBytes and read back as UTF-8 text to form the query
            // string; null params give no query.
            String query = params == null ? "" : new String(formBytes(params), "UTF-8");
            if (query.length() > 0) {
                // With params encoding to "c=2", a URL already holding "?" gets "&c=2" appended,
                // and one without gets "?c=2".
                url += (url.indexOf("?") < 0 ? "?" : "&") + query;
            }
            builder = new Request.Builder().url(url).get();
        } catch (Exception e) {
            LogUtils.error("getSimpleRequest " + url + ": " + e);
        }
        send(builder, new BodyHandler() {
            @Override
            public void onBody(String body) {
                JSONObject json = null;
                try {
                    json = body == null ? null : JSON.parseObject(body);
                } catch (Exception e) {
                    LogUtils.error("getSimpleRequest: " + e);
                }
                // A null body and text that does not parse both give status -1 with a null object.
                callback.onLoadFinished(json == null ? -1 : 0, json);
            }
        });
    }

    /** Meeting server GET; the access token, if any, goes in header "token". */
    public static void getRequest(String url, String token, GetSocketCallback callback) {
        socketRequest(url, token, false, callback);
    }

    /** Meeting server POST with an empty form body; the access token, if any, goes in header "token". */
    public static void postRequest(String url, String token, GetSocketCallback callback) {
        socketRequest(url, token, true, callback);
    }

    private static void socketRequest(String url, String token, boolean post, final GetSocketCallback callback) {
        Request.Builder builder = null;
        try {
            builder = new Request.Builder().url(url);
            if (post) {
                builder.post(RequestBody.create(new byte[0], FORM));
            }
            // Unlike request, an empty token still adds the header; only null skips it.
            if (token != null) {
                builder.header("token", token);
            }
        } catch (Exception e) {
            LogUtils.error("socket request " + url + ": " + e);
            builder = null;
        }
        send(builder, new BodyHandler() {
            @Override
            public void onBody(String body) {
                BaseZgChatBean bean = null;
                try {
                    JSONObject json = body == null ? null : JSON.parseObject(body);
                    if (json != null) {
                        bean = json.toJavaObject(BaseZgChatBean.class);
                        // When mapping leaves resultObject null, the whole JSON object becomes the
                        // result, so callers find the data in either case.
                        if (bean.resultObject == null) {
                            bean.setResultObject(json);
                        }
                    }
                } catch (Exception e) {
                    LogUtils.error("socket request: " + e);
                    bean = null;
                }
                // Any parse or mapping error reaches the callback as a null bean, the same as a
                // failed call.
                callback.onLoadFinished(bean);
            }
        });
    }

    /**
     * GETs a URL answering a JSON object: code 0 with its bean, or -1 with an empty bean.
     */
    public static void http(String url, final ICallback callback) {
        Request.Builder builder = null;
        try {
            builder = new Request.Builder().url(url).get();
        } catch (Exception e) {
            LogUtils.error("http " + url + ": " + e);
        }
        send(builder, new BodyHandler() {
            @Override
            public void onBody(String body) {
                JSONObjectBean bean = new JSONObjectBean(body);
                // An empty object answer counts as failure too: body "{}" gives -1, the same as a
                // failed call.
                callback.onCallback(bean.isEmpty() ? -1 : 0, bean);
            }
        });
    }

    private static byte[] formBytes(RequestParams params) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (params != null) {
            // Writes the params' HTTP entity into memory; null params give an empty array, so the
            // POST body is empty.
            params.getEntity(null).writeTo(out);
        }
        return out.toByteArray();
    }

    /**
     * Synchronized, so two threads calling at once cannot each build a client; the 15 s connect
     * and 30 s read timeouts apply to every call.
     */
    private static synchronized OkHttpClient client() {
        if (sClient == null) {
            sClient = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
        }
        return sClient;
    }

    private static void send(Request.Builder builder, final BodyHandler handler) {
        // Without a builder nothing is sent, but the failure still goes through deliver, so it
        // arrives on the main thread like any other.
        if (builder == null) {
            deliver(handler, null);
            return;
        }
        client().newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.error("http failed " + call.request().url() + ": " + e);
                deliver(handler, null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                String body = null;
                try {
                    // A non-2xx status or a missing body leaves body null, so HTTP errors look
                    // like network failures to the handlers.
                    if (response.isSuccessful() && response.body() != null) {
                        body = response.body().string();
                    } else {
                        LogUtils.error("http " + response.code() + " " + call.request().url());
                    }
                } catch (IOException e) {
                    LogUtils.error("http read failed: " + e);
                } finally {
                    // Closing in finally releases the response and its connection on every path,
                    // including a failed read.
                    response.close();
                }
                deliver(handler, body);
            }
        });
    }

    private static void deliver(final BodyHandler handler, final String body) {
        // A Handler on the main looper runs the handler there, since OkHttp's callbacks come on
        // its own threads.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                handler.onBody(body);
            }
        });
    }
}
