/*
 * Keeps the whole article in mDataList, which the adapter shows and every edit rewrites in place:
 * index 0 is the title row, the last item is the add row, and everything between is a section. The
 * adapter calls back through its publishActivity field into the onAdd, onItem, onImage and onText
 * handlers. Each handler edits mDataList and then calls refresh, which recomputes the first and
 * last flags and redraws. Submitting checks the title, uploads every section still holding a
 * picked file, writes the returned address into it, and posts the sections as a JSON array.
 */
package com.zennomex.zennomex.features.publish;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cazaea.sweetalert.SweetAlertDialog;
import com.zennomex.zennomex.R;
import com.zennomex.zennomex.common.base.ICallback;
import com.zennomex.zennomex.common.bean.ListItem;
import com.zennomex.zennomex.common.bean.PublishItem;
import com.zennomex.zennomex.common.bean.QiniuFile;
import com.zennomex.zennomex.common.http.HttpCallback;
import com.zennomex.zennomex.common.http.HttpRequest;
import com.zennomex.zennomex.common.http.HttpResult;
import com.zennomex.zennomex.common.utils.QiniuUtils;
import com.zennomex.zennomex.common.utils.ToastUtils;
import com.zennomex.zennomex.databinding.ActivityPublishBinding;
import com.loopj.android.http.RequestParams;
import com.qiniu.android.storage.UpProgressHandler;
import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Composes an article: a title row, sections of text, image or video, and a row of add buttons.
 * Reads the extras "album" (picked files, a new article) or "article" (an article to edit); on
 * submit uploads the picked media, sends mypublish and tells the edit screen through
 * BROADCAST_NOTIFICATION_PUBLISHED.
 */
public class PublishActivity extends AppCompatActivity {
	private ActivityPublishBinding bind;
	private PublishAdapter mAdapter;
	private Context mContext;
	private ListItem mArticle;
	/**
	 * Row order is article order; the title, add and section rows are created with 0, 1 and 2.
	 */
	private List<PublishItem> mDataList = new ArrayList<>();
	private SweetAlertDialog mDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bind = DataBindingUtil.setContentView(this, R.layout.activity_publish);
		mContext = this;
		initData();
		initView();
	}

	private void initData() {
		mArticle = (ListItem) getIntent().getSerializableExtra("article");
		mDataList.add(new PublishItem(0));
		if (mArticle != null) {
			mDataList.get(0).setTitle(mArticle.getTitle());
			// These are the same title, mediatype and imageurl objects that post writes, so an
			// edited article reloads as it was saved; the null check covers content that yields no
			// array.
			JSONArray sections = JSON.parseArray(mArticle.getContent());
			for (int i = 0; sections != null && i < sections.size(); i++) {
				JSONObject section = sections.getJSONObject(i);
				PublishItem item = new PublishItem(2);
				item.setTitle(section.getString("title"));
				item.setMediaType(section.getIntValue("mediatype"));
				item.setImageurl(section.getString("imageurl"));
				mDataList.add(item);
			}
		}
		mDataList.add(new PublishItem(1));
		// size - 1 is the add row's index, so picked files go just before it: a new article
		// [title, add] gets three files at 1, 2 and 3, and the add row moves to 4.
		addSections((ArrayList<AlbumFile>) getIntent().getSerializableExtra("album"), mDataList.size() - 1);
	}

	private void initView() {
		TextView tvTitle = findViewById(R.id.tv_title);
		tvTitle.setText(mArticle == null ? "发布稿件" : "编辑稿件");
		Toolbar toolbar = findViewById(R.id.toolbar);
		toolbar.setTitleTextColor(Color.WHITE);
		setSupportActionBar(toolbar);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setTitle("");
		actionBar.setDisplayHomeAsUpEnabled(true);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mAdapter = new PublishAdapter(mDataList);
		// Gives the adapter its route back to the handlers below.
		mAdapter.publishActivity = this;
		bind.cv.setLayoutManager(new LinearLayoutManager(mContext));
		bind.cv.setAdapter(mAdapter);
		refresh();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_done, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Any selected menu item submits.
		submit();
		return super.onOptionsItemSelected(item);
	}

	/** Inserts a section per picked file at position. */
	private void addSections(List<AlbumFile> files, int position) {
		if (files == null) {
			return;
		}
		for (AlbumFile file : files) {
			PublishItem item = new PublishItem(2);
			setMedia(item, file);
			// position++ keeps the files in the album's order.
			mDataList.add(position++, item);
		}
	}

	private void setMedia(PublishItem item, AlbumFile file) {
		item.setAlbumFile(file);
		item.setMediaType(file.getMediaType());
		// The old address is dropped; the album file set above is what submit uploads, and the
		// uploaded address is then written back.
		item.setImageurl(null);
	}

	/** Marks the first and last sections (rows between the title and the add row) and redraws. */
	private void refresh() {
		// Sections sit at 1 to size-2: with size 5, sections 1 to 3 have 1 as first and 3 as last;
		// a single section is both, and with no sections the loop is skipped.
		int last = mDataList.size() - 2;
		for (int i = 1; i <= last; i++) {
			mDataList.get(i).setFirst(i == 1);
			mDataList.get(i).setLast(i == last);
		}
		mAdapter.setNewData(mDataList);
	}

	/** Opens the album; the picked files become new sections before addRow, or replace target's media. */
	private void pickAlbum(final PublishItem addRow, final PublishItem target) {
		Album.album(mContext)
				.multipleChoice()
				.columnCount(2)
				.selectCount(target == null ? 20 : 1)
				.camera(true)
				.onResult(new Action<ArrayList<AlbumFile>>() {
					@Override
					public void onAction(int requestCode, @NonNull ArrayList<AlbumFile> result) {
						if (target == null) {
							// The add row's index is looked up when the result arrives, so rows
							// moved in the meantime don't put the files in the wrong place.
							addSections(result, mDataList.indexOf(addRow));
						} else if (result.size() > 0) {
							setMedia(target, result.get(0));
						}
						refresh();
					}
				})
				.start();
	}

	public void onAddClicked(PublishItem item) {
		// Add type 0 inserts an empty text section before the add row and opens its editor at
		// once; any other type opens the album.
		if (item.getAddType() == 0) {
			PublishItem text = new PublishItem(2);
			mDataList.add(mDataList.indexOf(item), text);
			refresh();
			onTextClicked(text);
		} else {
			pickAlbum(item, null);
		}
	}

	public void onItemClose(PublishItem item) {
		mDataList.remove(item);
		refresh();
	}

	public void onItemUp(PublishItem item) {
		int i = mDataList.indexOf(item);
		// The item must not be the first section: at index 1, i - 1 is the title row, and the swap
		// would move the title among the sections.
		Collections.swap(mDataList, i, i - 1);
		refresh();
	}

	public void onItemDown(PublishItem item) {
		int i = mDataList.indexOf(item);
		// The item must not be the last section, or it swaps places with the add row.
		Collections.swap(mDataList, i, i + 1);
		refresh();
	}

	public void onImageClicked(PublishItem item) {
		pickAlbum(null, item);
	}

	public void onTextClicked(final PublishItem item) {
		final EditText editText = new EditText(mContext);
		editText.setText(item.getTitle());
		new AlertDialog.Builder(mContext)
				.setTitle(item.getContentType() == 0 ? "标题" : "文字")
				.setView(editText)
				.setNegativeButton("取消", null)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						item.setTitle(editText.getText().toString());
						refresh();
					}
				})
				.show();
	}

	/** Uploads the sections' picked files, then sends the article. */
	private void submit() {
		String title = mDataList.get(0).getTitle();
		// A blank or whitespace-only title stops before any dialog or upload.
		if (title == null || title.trim().length() == 0) {
			ToastUtils.showToast(mContext, "请添加标题");
			return;
		}
		mDialog = new SweetAlertDialog(mContext, SweetAlertDialog.PROGRESS_TYPE);
		mDialog.setTitleText("发布中，请稍后...");
		// Not cancellable, so the screen stays blocked until post or an upload failure cancels it.
		mDialog.setCancelable(false);
		mDialog.show();

		final QiniuUtils qiniuUtils = new QiniuUtils();
		final List<QiniuFile> files = new ArrayList<>();
		// Only rows still holding a picked file are uploaded; sections loaded from an article keep
		// their address.
		for (PublishItem item : mDataList) {
			if (item.getAlbumFile() != null) {
				QiniuFile file = new QiniuFile(item);
				qiniuUtils.addFile(file);
				files.add(file);
			}
		}
		// With nothing to upload, the article is sent at once.
		if (files.isEmpty()) {
			post();
			return;
		}
		qiniuUtils.getToken(new ICallback() {
			@Override
			public void onCallback(int errorCode, Object data) {
				qiniuUtils.upload((String) data, new UpProgressHandler() {
					@Override
					public void progress(String key, double percent) {
					}
				}, new ICallback() {
					@Override
					public void onCallback(int errorCode, Object data) {
						// On failure the sections keep their album files, so the next submit
						// uploads all of them again.
						if (errorCode != 0) {
							mDialog.cancel();
							ToastUtils.showToast(mContext, "上传失败，请重试");
							return;
						}
						// Each section drops its local file and takes the uploaded address, which
						// post sends as imageurl.
						for (QiniuFile file : files) {
							file.getPublishItem().setAlbumFile(null);
							file.getPublishItem().setImageurl(file.getZennomexUrl());
						}
						post();
					}
				});
			}
		});
	}

	private void post() {
		JSONArray sections = new JSONArray();
		for (PublishItem item : mDataList) {
			// Only sections go into content; the title row's text is sent as the separate title
			// parameter.
			if (item.getContentType() == 2) {
				JSONObject section = new JSONObject();
				section.put("title", item.getTitle());
				section.put("mediatype", item.getMediaType());
				section.put("imageurl", item.getImageurl());
				sections.add(section);
			}
		}
		RequestParams params = new RequestParams();
		if (mArticle != null) {
			// Only an article being edited sends its id.
			params.add("id", mArticle.getId());
		}
		params.add("title", mDataList.get(0).getTitle());
		params.add("content", sections.toJSONString());
		HttpRequest.request("mypublish", params, new HttpCallback() {
			@Override
			public void onLoadFinished(HttpResult result) {
				mDialog.cancel();
				if (!result.isSuccess()) {
					ToastUtils.showToast(mContext, "发布失败，请重试");
					return;
				}
				// The saved article goes with the broadcast, so an open article page edits it next time.
				Map<String, Object> map = (Map<String, Object>) result.getData("article");
				ListItem article = map == null ? null : ListItem.processor(ListItem.TYPE_NEWS).convert(map);
				// The broadcast goes out even when the response has no article, with a null extra.
				sendBroadcast(new Intent("BROADCAST_NOTIFICATION_PUBLISHED").putExtra("article", article));
				// A new article opens its page with the visibility settings, then the share sheet.
				if (mArticle == null && article != null) {
					Intent intent = new Intent(mContext, PublishEditActivity.class);
					intent.putExtra("appurl", article.getAppurl());
					intent.putExtra(PublishEditActivity.EXTRA_TITLE, article.getTitle());
					intent.putExtra("article", article);
					intent.putExtra("publicsettingopen", 1);
					startActivity(intent);
				}
				// Every successful post closes this screen, for a new article and for an edit.
				finish();
			}
		});
	}
}
