package com.zennomex.zennomex.common.webview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.zennomex.zennomex.R;
import com.zennomex.zennomex.databinding.ActDetailBinding;

/**
 * Shows the page of the extra "appurl" with its title. A login (BROADCAST_NOTIFICATION_LOGIN)
 * reloads the page; back goes back in the page history before it closes the screen.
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
            actionBar.setTitle("");
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        bind.tb.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        WebSettings webSettings = bind.webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        bind.webView.setWebViewClient(new WebViewClient());
        bind.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                bind.tvTitle.setText(title);
            }
        });

        registerReceivers();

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
                    bind.webView.reload();
                }
            }
        };
        ContextCompat.registerReceiver(this, receiver, new IntentFilter("BROADCAST_NOTIFICATION_LOGIN"),
                ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void onBackPressed() {
        if (bind.webView.canGoBack()) {
            bind.webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(receiver);
        bind.webView.destroy();
        super.onDestroy();
    }
}
