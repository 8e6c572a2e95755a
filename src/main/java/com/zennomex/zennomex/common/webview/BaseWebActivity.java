/*
 * A single WebView screen. onCreate sets up the toolbar, the web settings and the JavaScript
 * bridge, registers the login receiver, and only then loads the URL. Pages drive the app through
 * AppInterface, whose calls arrive off the main thread and are moved onto it. A WeChat login
 * started from a page finishes outside this screen and comes back as a broadcast, which reloads
 * the current page with the unionid added. The receiver and the WebView live until onDestroy,
 * which removes the receiver first.
 */
package com.zennomex.zennomex.common.webview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.zennomex.zennomex.R;
import com.zennomex.zennomex.common.base.BaseApplication;
import com.zennomex.zennomex.common.utils.CacheUtils;
import com.zennomex.zennomex.common.utils.ToastUtils;
import com.zennomex.zennomex.databinding.ActDetailBinding;

/**
 * Shows the page of the extra "appurl" with its title; back goes back in the page history before it
 * closes the screen. The pages reach the app as "android": the login page hands over the login token
 * or starts a WeChat login, whose unionid (BROADCAST_NOTIFICATION_LOGIN) goes back to the page.
 */
public class BaseWebActivity extends AppCompatActivity {
    private ActDetailBinding bind;
    private BroadcastReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bind = DataBindingUtil.setContentView(this, R.layout.act_detail);
        setSupportActionBar(bind.tb);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // The action bar title is blanked so that only tvTitle, set from the page title,
            // shows.
            actionBar.setTitle("");
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        bind.tb.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar's up arrow goes through onBackPressed, so it also steps back through
                // the page history.
                onBackPressed();
            }
        });

        WebSettings webSettings = bind.webView.getSettings();
        // Scripts are needed for the pages and the android bridge; DOM storage lets pages keep
        // local data.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // A plain WebViewClient keeps followed links inside this view instead of handing them to a
        // browser.
        bind.webView.setWebViewClient(new WebViewClient());
        // Pages call the AppInterface methods as window.android.
        bind.webView.addJavascriptInterface(new AppInterface(), "android");
        bind.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                bind.tvTitle.setText(title);
            }
        });

        registerReceivers();

        // Without the extra, nothing is loaded and the screen stays blank.
        String url = getIntent().getStringExtra("appurl");
        if (url != null) {
            bind.webView.loadUrl(url);
        }
    }

    private void registerReceivers() {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("BROADCAST_NOTIFICATION_LOGIN".equals(intent.getAction())) {
                    // The unionid is added to the page currently shown, which then loads again: a
                    // page with ?a=1 reloads as ?a=1&unionid=<value>.
                    Uri page = Uri.parse(bind.webView.getUrl());
                    bind.webView.loadUrl(page.buildUpon().appendQueryParameter("unionid", intent.getStringExtra("unionid")).toString());
                }
            }
        };
        // RECEIVER_NOT_EXPORTED limits the receiver to broadcasts from this app.
        ContextCompat.registerReceiver(this, receiver, new IntentFilter("BROADCAST_NOTIFICATION_LOGIN"),
                ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /** Called by the pages from the JavaScript thread. */
    private class AppInterface {
        @JavascriptInterface
        public void login(final String token) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Stored under "token" in the same preferences that CacheUtils.getToken reads,
                    // so isLogined becomes true; the screen then closes.
                    CacheUtils.putString(BaseWebActivity.this, "token", token);
                    finish();
                }
            });
        }

        @JavascriptInterface
        public void weixinLogin() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SendAuth.Req req = new SendAuth.Req();
                    // Only the request is sent here; the login result is not handled in this
                    // method and reaches the page through the login broadcast.
                    req.scope = "snsapi_userinfo";
                    req.state = "login";
                    // A missing API object or a refused request shows a toast about installing
                    // WeChat.
                    if (BaseApplication.mWXApi == null || !BaseApplication.mWXApi.sendReq(req)) {
                        ToastUtils.showToast(BaseWebActivity.this, "请确认已安装微信");
                    }
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // Back pops the page history first and closes the screen only from the first page.
        if (bind.webView.canGoBack()) {
            bind.webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The receiver is removed first because it uses the WebView; destroy then frees the
        // WebView before the activity ends.
        unregisterReceiver(receiver);
        bind.webView.destroy();
        super.onDestroy();
    }
}
