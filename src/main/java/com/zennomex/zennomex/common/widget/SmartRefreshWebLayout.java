/*
 * Gives AgentWeb a WebView wrapped in a SmartRefreshLayout. Both views come from the
 * fragment_srl_web layout, inflated once in the constructor. getLayout returns the refresh
 * container and getWeb returns the WebView inside it.
 */
package com.zennomex.zennomex.common.widget;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.zennomex.zennomex.R;
import com.just.agentweb.IWebLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SmartRefreshWebLayout implements IWebLayout {
    private final SmartRefreshLayout mSmartRefreshLayout;
    private final WebView mWebView;

    public SmartRefreshWebLayout(Activity activity) {
        View rootView = activity.getLayoutInflater().inflate(R.layout.fragment_srl_web, null);
        mSmartRefreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.smarkLayout);
        // The WebView is looked up inside the refresh layout, so it must be a descendant of that
        // layout in the file.
        mWebView = mSmartRefreshLayout.findViewById(R.id.webView);
    }

    @Override
    public ViewGroup getLayout() {
        return mSmartRefreshLayout;
    }

    @Override
    public WebView getWeb() {
        return mWebView;
    }
}
