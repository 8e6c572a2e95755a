/*
 * Lists the user's published articles fetched by the mypublishes request and opens the one tapped.
 * The data reloads on every onResume, so returning from edit or delete screens refreshes it. An
 * empty list is replaced by a single type-6 placeholder row; a failed request keeps the previous
 * list. Taps on news rows go to PublishEditActivity for app-sourced items with an appurl, and to
 * UrlUtils otherwise.
 */
package com.zennomex.zennomex.features.publish;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zennomex.zennomex.R;
import com.zennomex.zennomex.common.base.BaseApplication;
import com.zennomex.zennomex.common.bean.ListItem;
import com.zennomex.zennomex.common.http.HttpCallback;
import com.zennomex.zennomex.common.http.HttpRequest;
import com.zennomex.zennomex.common.http.HttpResult;
import com.zennomex.zennomex.common.utils.UrlUtils;
import com.zennomex.zennomex.databinding.ActivityPublishListBinding;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PublishListActivity extends AppCompatActivity {

	private ActivityPublishListBinding bind;
	private PublishListAdapter mAdapter ;
	private Toolbar mToolbar;
	private Context mContext;

	/**
	 * Starts empty and is replaced wholesale by each successful load before being handed to the
	 * adapter.
	 */
	private List<ListItem> mDataList = new ArrayList<>();


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bind =  DataBindingUtil.setContentView(PublishListActivity.this, R.layout.activity_publish_list);
		mContext = this;
		initView();
	}


	@Override
	public void onResume() {
		super.onResume();

		// Loading here rather than in onCreate refreshes the list each time the screen returns to
		// the foreground.
		loadData();
	}

	private void loadData() {
		RequestParams params = new RequestParams();
		HttpRequest.request("mypublishes", params, new HttpCallback() {
			@Override
			public void onLoadFinished(HttpResult result) {
				if(result.isSuccess()) {
					List<ListItem> list = new ArrayList<>();
					// Raw maps from the response are converted with the news processor. A missing
					// or empty list leaves the new empty list in place, which then becomes the
					// placeholder below.
					List<HashMap<String, Object>> dataList = (List<HashMap<String, Object>>) result.getData("list");
					if (dataList != null && dataList.size() > 0) {
						list = HttpResult.convert(dataList, ListItem.processor(ListItem.TYPE_NEWS));
					}
					mDataList = list;
				}
				// show a placeholder entry when there is nothing to list
				if(mDataList == null || mDataList.size()==0){
					mDataList = new ArrayList<ListItem>();
					ListItem item = new ListItem();
					// The click listener acts only on TYPE_NEWS rows, and the adapter shows
					// thumbnails only for them.
					item.setType(6);
					item.setTitle("您尚未发布稿件");
					mDataList.add(item);
				}
				mAdapter.setNewData(mDataList);
			}
		});
	}

	protected void initView() {

		TextView  tvTitle = findViewById(R.id.tv_title);
		tvTitle.setText("我的稿件");
		mToolbar = findViewById(R.id.toolbar);
		mToolbar.setTitleTextColor(Color.WHITE);
		setSupportActionBar(mToolbar);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setTitle("");
		actionBar.setDisplayHomeAsUpEnabled(true);
		mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Created empty; the setNewData at the end of initView hands it mDataList, which stays
		// empty until loadData finishes.
		mAdapter = new PublishListAdapter(new ArrayList<ListItem>(0));

		bind.cv.setAdapter(mAdapter);
		bind.cv.setLayoutManager(new LinearLayoutManager(BaseApplication.getContext()));
		DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(BaseApplication.getContext(),DividerItemDecoration.VERTICAL);
		dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.shape_drive_line));
		bind.cv.addItemDecoration(dividerItemDecoration);

		initEvent();

		mAdapter.setNewData(mDataList);
	}

	private void initEvent() {
		mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
				@Override
				public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
					ListItem item = (ListItem)adapter.getItem(position);
					if(item.getType() == ListItem.TYPE_NEWS){
						// Only app-sourced items with a non-empty appurl open the in-app page.
						// Every other news item, including an app item without a url, goes to
						// UrlUtils with whatever appurl holds.
						if(item.getSrc()==ListItem.SRC_APP&&item.getAppurl()!=null&&item.getAppurl().length()>0) {
							Intent saveIntent = new Intent(mContext, PublishEditActivity.class);
							saveIntent.putExtra("appurl", item.getAppurl());
							saveIntent.putExtra(PublishEditActivity.EXTRA_TITLE, item.getTitle());
							saveIntent.putExtra("article",item);
							// 0 keeps PublishEditActivity from opening its settings screen on
							// launch.
							saveIntent.putExtra("publicsettingopen",0);

							mContext.startActivity(saveIntent);
						}else{
							UrlUtils.openURL(mContext,item.getAppurl());
						}
					}
				}
		});
	}
}
