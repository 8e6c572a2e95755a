/*
 * Lets the user change an article's publish flag and visibility scope, then saves both with the
 * mypublishedit request. The switch and spinner write straight into the mArticle taken from the
 * intent, and nothing is sent until a menu item is chosen. On success the edited article is
 * returned with result code 43232 and the screen closes. Without an article extra the activity
 * finishes before building its views.
 */
package com.zennomex.zennomex.features.publish;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.zennomex.zennomex.R;
import com.zennomex.zennomex.common.bean.ListItem;
import com.zennomex.zennomex.common.http.HttpCallback;
import com.zennomex.zennomex.common.http.HttpRequest;
import com.zennomex.zennomex.common.http.HttpResult;
import com.zennomex.zennomex.common.utils.LogUtils;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class PublishSettingActivity extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener,AdapterView.OnItemSelectedListener {
	private Toolbar mToolbar;
	private Context mContext;
	private Switch  mSwitch;
	private Spinner mSelectScope;
	private ArrayAdapter<String> mAdapter;
	private ListItem mArticle;
	private TextView tvPublishStatus;

	/**
	 * The spinner position is stored as the scope, so this order fixes the values: the first label
	 * is scope 0, the second scope 1.
	 */
	private static final String[] mSelectList = {"分享可见，不进入个人专栏", "所有人可见，进入个人专栏"};
	private List<String> mList = new ArrayList<String>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish_setting);
		initData();
		// finish() in initData does not stop onCreate, so this return keeps initView and
		// renderData from running with a null article.
		if(mArticle==null) return;
		initView();
		renderData();
	}

	private void initData() {
		mArticle = (ListItem)getIntent().getSerializableExtra("article");
		if(mArticle==null){
			finish();
		}
		for (String s : mSelectList) {
			mList.add(s);
		}
	}

	private void initView() {
		TextView  tvTitle = findViewById(R.id.tv_title);
		tvTitle.setText("设置可见范围");
		mToolbar = findViewById(R.id.toolbar);
		mToolbar.setTitleTextColor(Color.WHITE);
		setSupportActionBar(mToolbar);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setTitle("");
		mSwitch = findViewById(R.id.switch_tougao);
		mSelectScope = findViewById(R.id.select_scope);
		tvPublishStatus = findViewById(R.id.publish_status);
		mAdapter = new ArrayAdapter <String>(this, R.layout.simple_spinner_item, mList);
		mSelectScope.setAdapter(mAdapter);
		mSelectScope.setOnItemSelectedListener(this);
		if(mArticle!=null) {
			// The listener is already attached, so this selection may call onItemSelected with the
			// same position, which rewrites the same scope.
			mSelectScope.setSelection(mArticle.getScope());
		}
		// Attached before renderData sets the checked state, so a state change there writes the
		// matching publish value back through onCheckedChanged.
		mSwitch.setOnCheckedChangeListener(this);
	}

	private void renderData(){
		// Publish 2 hides the switch and shows an accepted message instead. 1 turns the switch on,
		// and any other value turns it off.
		if(mArticle.getPublish()==2){
			mSwitch.setVisibility(View.GONE);
			tvPublishStatus.setText("稿件已经录用");
		}else if(mArticle.getPublish()==1){
			mSwitch.setChecked(true);
		}else{
			mSwitch.setChecked(false);
		}
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_done, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Any menu item triggers the save, whatever its id.
		submit();
		return super.onOptionsItemSelected(item);
	}

	private void submit(){
		RequestParams params = new RequestParams();
		params.add("id", mArticle.getId());
		params.add("publish", mArticle.getPublish()+"");
		params.add("scope", mArticle.getScope()+"");

		HttpRequest.request("mypublishedit", params, new HttpCallback() {
			@Override
			public void onLoadFinished(HttpResult result) {
				if(result.isSuccess()) {
					//更新稿件
					Intent intent = new Intent();
					intent.putExtra("article",mArticle);
					// 43232 doubles as the result code; the caller checks only its request code,
					// which is also 43232.
					setResult(43232, intent);
					finish();
				}
			}
		});
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		LogUtils.log("checked " +isChecked);
		if(isChecked){
			// Switching on or off sets publish to 1 or 0; the server sees the change only on
			// submit.
			mArticle.setPublish(1);
		}else{
			mArticle.setPublish(0);
		}
	}

	@Override
	public void onItemSelected(AdapterView <?> parent, View view, int position, long id) {
		mArticle.setScope(position);
	}

	@Override
	public void onNothingSelected(AdapterView <?> parent) {

	}
}
