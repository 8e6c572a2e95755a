/*
 * Shows the page passed in the "webUrl" extra in a WebView under a title bar, with a progress bar
 * tracking the load. actionStart builds the Intent, and onCreate reads the URL, looks up the
 * views, then configures and loads the page.
 */
package com.zennomex.zennomex.common.zegos.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.zennomex.zennomex.R;
import com.zennomex.zennomex.features.zegoui.ZegoNaviLayout;
import com.qiniu.android.utils.StringUtils;

public class ZegoScheduleActivity extends  BaseActivity implements ZegoNaviLayout.OnTitleBarClickListener{

    private ZegoNaviLayout naviLayout;
    private String webUrl;          //要打开的网页地址
    private WebView contentWeb;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.zegoschedule_main);
        Intent it = getIntent();
        // The key must match the one written by actionStart.
        webUrl = it.getStringExtra("webUrl");
        initView();
        loadContent();

    }

    private void initView()
    {
        naviLayout = findViewById(R.id.chatTopbar);
        if(naviLayout != null){
            naviLayout.setTextTitle("日程");
            naviLayout.setClickListener(this);
        }
        contentWeb = findViewById(R.id.loadcontent_web);
        progressBar = findViewById(R.id.progressBar);
    }

    /**
     * Network images stay blocked until progress reaches 100 and are unblocked in the progress
     * callback, so text loads before images.
     */
    private void  loadContent()
    {
        WebSettings webSettings = contentWeb.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true); //显示放缩按钮
        webSettings.setBlockNetworkImage(true);  //网页和图片都加载完成之后再加载图片
        contentWeb.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // At 100 the bar is hidden and image loading is re-enabled; any lower value shows
                // the bar at that value.
                if(newProgress == 100)
                {
                    progressBar.setProgress(100);
                    progressBar.setVisibility(View.GONE);
                    contentWeb.getSettings().setBlockNetworkImage(false);
                }else
                {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }

            }
        });

        // Called from onCreate on the UI thread, so runOnUiThread runs this at once. A null or
        // empty URL loads nothing and leaves the page blank.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                contentWeb.getSettings().setJavaScriptEnabled(true);
                if(!StringUtils.isNullOrEmpty(webUrl)){
                    contentWeb.loadUrl(webUrl);
                }
            }
        });

    }

    @Override
    public void onBackClick() {
        onBackPressed();
    }

    /**
     * Only delegates to the default, so back closes the screen rather than stepping back through
     * WebView history.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    public static void actionStart(Activity activity,String contentUrl)
    {
        Intent intent =  new Intent(activity,ZegoScheduleActivity.class);
        intent.putExtra("webUrl",contentUrl);
        activity.startActivity(intent);
    }
}
