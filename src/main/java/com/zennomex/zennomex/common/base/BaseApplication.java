/*
 * Sets up process-wide state once in onCreate and hands it out through static getters, so the
 * getters return null until the application has been created.
 */
package com.zennomex.zennomex.common.base;

import android.app.Application;
import android.content.Context;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zennomex.zennomex.common.api.Repertories;
import com.zennomex.zennomex.common.config.ConstConfig;

/**
 * The app: holds the application context, the WeChat API and the minimised-meeting flag.
 */
public class BaseApplication extends Application {
    private static Context sContext;
    private static Repertories sRepertories;
    public static IWXAPI mWXApi;
    /** True while the running meeting is shown as the floating window. */
    public static boolean isMeetSmall = false;

    @Override
    public void onCreate() {
        super.onCreate();
        // The application context is kept rather than an activity's, as it lives as long as the
        // process.
        sContext = getApplicationContext();
        sRepertories = new Repertories(sContext);
        // The WeChat API object is created and registered with the same app id, so it is ready
        // once onCreate has run.
        mWXApi = WXAPIFactory.createWXAPI(this, ConstConfig.WECHAT_APPID, true);
        mWXApi.registerApp(ConstConfig.WECHAT_APPID);
    }

    public static Context getContext() {
        return sContext;
    }

    public static Repertories getRepertories() {
        return sRepertories;
    }
}
