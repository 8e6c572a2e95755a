/** Stand-in for AgentWeb's IWebLayout (not served here): hands over a WebView and the layout that holds it. */
package com.just.agentweb;

import android.view.ViewGroup;
import android.webkit.WebView;

public interface IWebLayout {
    ViewGroup getLayout();

    WebView getWeb();
}
