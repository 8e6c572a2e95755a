/*
 * Screen for picking one of three audio languages from a list, with a mark on the chosen row.
 * onCreate builds the views and attaches the adapter and click listener, then fills languageArr
 * and refreshes. The adapter reads languageArr and selectedLanguageIndex straight from the
 * activity, so a click only has to update the index and call notifyDataSetChanged for the mark to
 * move. The title bar's back button closes the screen through onBackPressed.
 */
package com.zennomex.zennomex.common.zegos.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zennomex.zennomex.R;
import com.zennomex.zennomex.features.zegoui.ZegoNaviLayout;
import com.qiniu.android.utils.StringUtils;

import java.util.ArrayList;

/**
 * 语言类型选择界面
 */


public class InterpretActivity extends BaseActivity implements ZegoNaviLayout.OnTitleBarClickListener {

    private String TAG = InterpretActivity.class.getSimpleName();

    private ZegoNaviLayout naviLayout;
    private ListView languageList;
    /**
     * Created with the activity so findViews can attach it before any data exists.
     */
    private InterpretAdapter interpretAdapter = new InterpretAdapter();
    //当前选中的地方
    private int selectedLanguageIndex;
    //* 语言的种类
    private ArrayList<String> languageArr = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.interpret_laguage);
        // Row 0, the first entry added below, starts as the selection.
        this.selectedLanguageIndex = 0;
        findViews();
        initView();

        // The list is filled after findViews has attached the adapter, so the refresh below is
        // what makes these three rows appear.
        languageArr.add("原始音频");
        languageArr.add("中文");
        languageArr.add("英文");

        if (this.interpretAdapter != null){
            this.interpretAdapter.notifyDataSetChanged();
        }
    }

    private void findViews() {
        naviLayout = findViewById(R.id.interpretTopbar);
        if (naviLayout != null) {
            naviLayout.setTextTitle("语言选择");
            // The bar's clicks come back to this activity through onBackClick.
            naviLayout.setClickListener(this);
            naviLayout.setBackText("完成");
            naviLayout.setBackTextColor(Color.WHITE);
        }
        languageList = findViewById(R.id.languages_list);
        if (languageList != null) {
            languageList.setAdapter(this.interpretAdapter);
        }
    }

    private void initView() {
        if (languageList != null) {
            languageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    Log.i(TAG, "选中的是第几个" + position);
                    // The position maps one-to-one to languageArr, so tapping the third row sets
                    // index 2. The refresh then redraws every visible row, which takes the mark
                    // off the old one.
                    selectedLanguageIndex = position;
                    if (interpretAdapter != null) {
                        interpretAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }


    //跳转界面
    public static void actionStart(Activity activity) {
        Intent intent = new Intent(activity, InterpretActivity.class);
        activity.startActivity(intent);
    }


    @Override
    public void onBackClick() {
        // Routes the title bar's back button through the normal back handling.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    //自定义适配器
    public class InterpretAdapter extends BaseAdapter {


        public InterpretAdapter() {

        }


        @Override
        public int getCount() {
            // A null or empty list reports zero rows.
            if (languageArr != null && languageArr.size() > 0) {
                return languageArr.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            // Positions past the end give null instead of throwing.
            if (languageArr != null && position < languageArr.size()){
                return languageArr.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            TextView languageName;
            ImageView languageIndicate;
            // A recycled row is reused rather than inflated, and its child views are looked up
            // again in both cases.
            if (view == null) {
                view = View.inflate(InterpretActivity.this, R.layout.interpret_languageinfo, null);
                languageName = view.findViewById(R.id.languageTxt);
                languageIndicate = view.findViewById(R.id.selectIndicate);
            } else {
                languageName = view.findViewById(R.id.languageTxt);
                languageIndicate = view.findViewById(R.id.selectIndicate);
            }

            // The indicator is set on every row, to shown or hidden, because a recycled view may
            // still carry the mark from a row drawn earlier.
            if (position == selectedLanguageIndex) {
                if (languageIndicate != null) {
                    languageIndicate.setVisibility(View.VISIBLE);
                }
            } else {
                if (languageIndicate != null) {
                    languageIndicate.setVisibility(View.INVISIBLE);
                }
            }

            if (position < languageArr.size()) {

                String languageTxt = languageArr.get(position);
                // A null or empty name leaves the text view as it is.
                if (!StringUtils.isNullOrEmpty(languageTxt)) {
                    languageName.setText(languageTxt);
                }
            }
            return view;
        }
    }


}
