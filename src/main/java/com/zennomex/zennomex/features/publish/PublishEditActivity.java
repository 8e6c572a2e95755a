/*
 * Shows a published article's page in a WebView and offers menu actions to edit, delete, set
 * visibility and share it. The page url, heading and article arrive as intent extras. mArticle is
 * replaced when PublishSettingActivity returns a result, or when a published broadcast carries a
 * new article; that broadcast also reloads the page. When the publicsettingopen extra is 1, the
 * settings screen opens during onCreate and its result then triggers sharing. The receiver
 * registered in onCreate is unregistered in onDestroy.
 */
package com.zennomex.zennomex.features.publish;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;

import com.zennomex.zennomex.R;
import com.zennomex.zennomex.common.bean.ListItem;
import com.zennomex.zennomex.common.http.HttpCallback;
import com.zennomex.zennomex.common.http.HttpRequest;
import com.zennomex.zennomex.common.http.HttpResult;
import com.zennomex.zennomex.common.utils.ToastUtils;
import com.zennomex.zennomex.common.utils.weixin.ShareCallback;
import com.zennomex.zennomex.common.utils.weixin.ShareData;
import com.zennomex.zennomex.common.utils.weixin.ShareUtil;
import com.zennomex.zennomex.common.utils.weixin.URLParam;
import com.zennomex.zennomex.databinding.ActPubeditBinding;
import com.loopj.android.http.RequestParams;
import com.mingle.widget.LoadingView;

public class PublishEditActivity extends AppCompatActivity {
	private Toolbar mToolbar;
	private WebView webView;
	public static final String EXTRA_URL = "url";
	public static final String EXTRA_TITLE = "title";
	public static final String EXTRA_DESCRIPTION = "description";
	private ActPubeditBinding bind;
	private String mUrl;
	private String mTitleStr;
	private Context mContext;
	private ListItem mArticle;
	/**
	 * A value of 1 opens settings at launch and shares after their result; PublishListActivity
	 * passes 0.
	 */
	private int mOpenSettingAuto;
	private TextView mTvTitle;
	private boolean mPopToRoot = false;

	protected LoadingView mLoadingView;
	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bind = DataBindingUtil.setContentView(this, R.layout.act_pubedit);
		mContext = this;
		Intent intent = getIntent();
		// The url is read under the appurl key, the key PublishListActivity writes, not under
		// EXTRA_URL.
		mUrl = intent.getStringExtra("appurl");
		mTitleStr = intent.getStringExtra(EXTRA_TITLE);
		// This article is handed to the edit and settings screens and supplies the id for
		// deletion.
		mArticle = (ListItem)intent.getSerializableExtra("article");

		mOpenSettingAuto=intent.getIntExtra("publicsettingopen",0);

		initView();

		registerReceivers();

		// This runs after initView and registerReceivers, so the page and receiver already exist
		// when the settings result comes back.
		if(mOpenSettingAuto==1){
			setting();
		}
	}

	protected void initView() {
		mTvTitle = findViewById(R.id.tv_title);
		// This is the default heading; it is replaced only by a non-empty title extra.
		mTvTitle.setText("编辑稿件");
		if(mTitleStr!=null&&mTitleStr.length()>0){
			mTvTitle.setText(mTitleStr);
		}
		mToolbar = findViewById(R.id.toolbar);
		mToolbar.setTitleTextColor(Color.WHITE);
		setSupportActionBar(mToolbar);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setTitle("");
		actionBar.setDisplayHomeAsUpEnabled(true);
		mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goBack();
			}
		});

		//WebView初始化
		webView = bind.webView;
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webSettings.setAllowContentAccess(true);
		webSettings.setDatabaseEnabled (true);
		// 开启DOM API
		webSettings.setDomStorageEnabled(true);
		webSettings.setAppCacheEnabled(true);
		webSettings.setSaveFormData(false);

		// A wide viewport with overview mode renders the page zoomed out to fit the screen width.
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);

		webSettings.setUseWideViewPort(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

		});

		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int progress) {
			}
		});
		webView.loadUrl(mUrl);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_edit, menu);
		return super.onCreateOptionsMenu(menu);
	}

	private BroadcastReceiver receiver;
	/**
	 * Listens for the published action so the page reflects an edit saved elsewhere. It takes the
	 * broadcast's article only when one is attached, and reloads the WebView at its current url
	 * either way.
	 */
	private void registerReceivers() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("BROADCAST_NOTIFICATION_PUBLISHED");
		//动态注册广播接收者
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				if ("BROADCAST_NOTIFICATION_PUBLISHED".equals(action)) {
					if (intent.getSerializableExtra("article") != null) {
						mArticle = (ListItem) intent.getSerializableExtra("article");
					}
					//刷新页面
					webView.reload();
				}
			}
		};
		//注册广播
		registerReceiver(receiver, filter);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Both edit ids open the same editor. Every branch still returns the superclass result.
		switch (item.getItemId()) {
			case R.id.i_pub_delete:
				del();
				break;
			case R.id.i_pub_edit:
				edit();
				break;
			case R.id.i_pub_edit2:
				edit();
				break;
			case R.id.i_pub_setting:
				setting();
				break;
			case R.id.i_pub_share:
				share();
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 43232 is the request code that setting() uses. Only that code and non-null data are
		// checked, not the result code. In auto-open mode the updated article is shared right
		// away.
		if (requestCode == 43232 && data != null) {
			mArticle = (ListItem)data.getSerializableExtra("article");
			if(mOpenSettingAuto==1){
				share();
			}
		}
	}

	/**
	 * Started without a result, so this screen learns of changes only through the published
	 * broadcast.
	 */
	private void edit(){
		Intent saveIntent=new Intent(mContext, PublishActivity.class);
		saveIntent.putExtra("article",mArticle);
		startActivity(saveIntent);
	}

	private void setting(){
		Intent saveIntent=new Intent(mContext, PublishSettingActivity.class);
		saveIntent.putExtra("article",mArticle);
		startActivityForResult(saveIntent,43232);
	}

	/**
	 * Shares the title and url captured in onCreate rather than fields of mArticle, so an updated
	 * article does not change what is shared.
	 */
	private void share(){
		new ShareUtil(mContext, new ShareCallback() {
			@Override
			public ShareData getShareData(){
				ShareData shareData = new ShareData();
				shareData.setTitle(mTitleStr);
				URLParam urlParam = new URLParam();
				urlParam.setFullURL(mUrl);
				shareData.setUrlParam(urlParam);
				return  shareData;
			}
		});

	}

	/**
	 * Deletes the article on the server by its id and closes the screen only on success. A failed
	 * request leaves the screen open with no message.
	 */
	private void del(){
		RequestParams params = new RequestParams();
		params.add("id", mArticle.getId());
		HttpRequest.request("mypublishdel", params, new HttpCallback() {
			@Override
			public void onLoadFinished(HttpResult result) {
				if(result.isSuccess()) {
					ToastUtils.showToast(mContext, "删除成功!");
					goBack();
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		//反注册receiver
		try {
			unregisterReceiver(receiver);
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	private void goBack() {
		finish();
	}
}
