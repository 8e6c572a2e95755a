/*
 * Shows the current version and offers two actions: clearing the cache and checking for an update.
 * Before the update check, UpdateUtils is given this activity through a static field. When a
 * permission request with the matching code comes back to this activity, installation goes on
 * through UpdateUtils.installUrl. The toolbar's navigation icon closes the screen.
 */
package com.zennomex.zennomex.features.mime;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;

import com.zennomex.zennomex.R;
import com.zennomex.zennomex.common.utils.CacheUtils;
import com.zennomex.zennomex.common.utils.LogUtils;
import com.zennomex.zennomex.common.utils.ToastUtils;
import com.zennomex.zennomex.common.utils.UpdateUtils;
import com.zennomex.zennomex.databinding.ActivityUpdateBinding;

public class UpdateActivity extends AppCompatActivity {
    private ActivityUpdateBinding bind;
    private Toolbar mToolbar;
    private Context mContext;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bind = DataBindingUtil.setContentView(this, R.layout.activity_update);
        TextView tvTitle = findViewById(R.id.tv_title);

        tvTitle.setText("更新及缓存管理");
        mContext = this;
        mToolbar = findViewById(R.id.toolbar);
        mToolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle("");
        actionBar.setDisplayHomeAsUpEnabled(true);
        // Tapping the navigation icon finishes the activity, the same as in InfoActivity.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick (View view){
            finish();
        }
    });
        initView();
    }

    private void initView() {
        // The version text comes from UpdateUtils, so this label always matches what the update
        // check compares against.
        bind.tvVersion.setText("当前版本 "+ UpdateUtils.getCurrentVersion());
        bind.btnClearcache.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CacheUtils.clearCache();
                ToastUtils.showToast(mContext, "清理完成!");
            }
        });
        bind.btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("UpdateActivity","检查更新点击");
                CacheUtils.clearIgnoredVersions();
                // UpdateUtils is handed this activity before the check starts. Passing true marks
                // the check as started by the user, unlike an automatic one.
                UpdateUtils.activity = UpdateActivity.this;
                UpdateUtils.updateIfNeeded(mContext,true);
            }
        });
    }

	 @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only this request code continues to installUrl; other codes are left to the superclass
        // call above.
        if (requestCode == 6666) {
            LogUtils.log("permission sdk allowed in updateactivity!");
            UpdateUtils.installUrl();
        }
    }

}
