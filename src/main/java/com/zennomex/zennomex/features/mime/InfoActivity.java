/*
 * Builds the settings screen reached from the personal page, with four rows for avatar, profile,
 * password and logout. initData fills mDataList, and initView then shows it through InfoAdapter;
 * initEvent sends taps to a handler chosen by each row's handler key. Choosing an avatar opens a
 * crop picker and then shows a progress dialog. uploadFile then runs a three-step chain: upload
 * token, file upload, server save. The dialog lives in a shared field, and each exit of the chain
 * dismisses it.
 */
package com.zennomex.zennomex.features.mime;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.cazaea.sweetalert.SweetAlertDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zennomex.zennomex.R;
import com.zennomex.zennomex.common.base.BaseApplication;
import com.zennomex.zennomex.common.base.ICallback;
import com.zennomex.zennomex.common.bean.ListMenu;
import com.zennomex.zennomex.common.bean.QiniuFile;
import com.zennomex.zennomex.common.http.HttpCallback;
import com.zennomex.zennomex.common.http.HttpRequest;
import com.zennomex.zennomex.common.http.HttpResult;
import com.zennomex.zennomex.common.utils.CacheUtils;
import com.zennomex.zennomex.common.utils.LogUtils;
import com.zennomex.zennomex.common.utils.QiniuUtils;
import com.zennomex.zennomex.common.utils.UrlUtils;
import com.zennomex.zennomex.databinding.ActivityInfoBinding;
import com.loopj.android.http.RequestParams;
import com.qiniu.android.storage.UpProgressHandler;
import com.wyp.avatarstudio.AvatarStudio;

import java.util.ArrayList;
import java.util.List;

public class InfoActivity extends AppCompatActivity {
    private ActivityInfoBinding bind;
    /**
     * Rows shown by the adapter. initData fills them and initView hands them over in its last
     * step, so initData must run first.
     */
    private List<ListMenu> mDataList = new ArrayList<>();
    private InfoAdapter mAdapter;
    private Toolbar mToolbar;
    private Context mContext;
    /**
     * A new instance is made for each upload and kept in a field, so the token callback calls
     * upload on the same object that holds the added file.
     */
    private QiniuUtils qiniuUtils ;
    /**
     * The avatar callback creates this dialog just before calling uploadFile, and every callback
     * in the upload chain dismisses it, so uploadFile must not run before it exists.
     */
    private SweetAlertDialog pDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bind = DataBindingUtil.setContentView(this, R.layout.activity_info);
        mContext = this;
        // Order matters: initView ends by passing mDataList to the adapter.
        initData();
        initView();
    }

    protected void initData() {
        // The third argument is the handler key that initEvent matches: "avatar", "webview" and
        // "loginout". The webview rows take their URL from UrlUtils.getWebviewURL.
        mDataList.add(new ListMenu("修改头像", "", "avatar", 1));
        mDataList.add(new ListMenu("修改个人信息", UrlUtils.getWebviewURL("myinfo"),"webview", 1));
        mDataList.add(new ListMenu("修改密码", UrlUtils.getWebviewURL("mypassword"), "webview", 1));
        mDataList.add(new ListMenu("退出登录", "", "loginout", 1));
    }

    protected void initView() {
        TextView tvTitle = findViewById(R.id.tv_title);

        tvTitle.setText("设置");

        // 让toolbar的NavigationIcon显示
        mToolbar = findViewById(R.id.toolbar);
        mToolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle("");
        // Shows the toolbar's navigation icon; the listener below closes the activity when it is
        // tapped.
        actionBar.setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The adapter starts empty and initEvent attaches the click listener before the real rows
        // are set.
        mAdapter = new InfoAdapter(new ArrayList<ListMenu>(0));
        bind.cv.setAdapter(mAdapter);
        bind.cv.setLayoutManager(new LinearLayoutManager(BaseApplication.getContext()));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(BaseApplication.getContext(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.shape_drive_line));
        bind.cv.addItemDecoration(dividerItemDecoration);
        initEvent();
        mAdapter.setNewData(mDataList);
    }

    private void uploadFile(String uri){

        QiniuFile qiniuFile = new QiniuFile();
        qiniuFile.setLocalPath(uri);
        qiniuFile.setMediaType(QiniuFile.TYPE_IMAGE);
        qiniuUtils = new QiniuUtils();
        qiniuUtils.addFile(qiniuFile);
        // The remote URL is read right after the file is added, before any network call. It is
        // made final so the nested callbacks can send it to the server once the upload succeeds.
        final String avatarSelf = qiniuFile.getZennomexUrl();
        LogUtils.log("avatarSelf "+avatarSelf);
        // Each step runs only when the previous one reports errorCode 0: fetch an upload token,
        // upload the file with it, then save the new avatar URL on the server. A failure in either
        // of the first two steps dismisses the dialog and shows a retry toast.
        qiniuUtils.getToken(new ICallback() {
            @Override
            public void onCallback(int errorCode, Object data) {
                if (errorCode != 0) {
                    pDialog.dismiss();
                    Toast.makeText(mContext,"上传失败，请重试",Toast.LENGTH_SHORT).show();
                    return;
                }
                String token = (String)data;
                qiniuUtils.upload(token, new UpProgressHandler() {
                    @Override
                    public void progress(String key, double percent) {

                    }
                }, new ICallback() {
                    @Override
                    public void onCallback(int errorCode, Object data) {
                        if (errorCode != 0) {
                            pDialog.dismiss();
                            Toast.makeText(mContext,"上传失败，请重试",Toast.LENGTH_SHORT).show();
                            return;
                        }
                        //写入服务器
                        RequestParams params = new RequestParams();
                        params.add("avatarself", avatarSelf);
                        HttpRequest.request("uploadavatar", params, new HttpCallback() {
                            @Override
                            public void onLoadFinished(HttpResult result) {
                                // The dialog is dismissed whatever the result. Only a successful
                                // result shows a toast and closes the activity, so a rejected save
                                // leaves the screen open with no message.
                                pDialog.dismiss();
                                if (result.isSuccess()) {
                                    Toast.makeText(mContext,"上传成功!",Toast.LENGTH_SHORT).show();
                                    finish();
                                }
                            }
                        });
                    }
                });
            }
        });
    }
    private void initEvent() {

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ListMenu menu = (ListMenu) adapter.getItem(position);
                // Rows are matched by handler string, and a handler other than these three does
                // nothing.
                if (menu.getHandler().equals("webview")) {
                    UrlUtils.openURL(mContext, menu.getUrl());
                } else if(menu.getHandler().equals("avatar")){
                    // The cast holds because mContext is this activity, and AppCompatActivity
                    // extends FragmentActivity.
                    new AvatarStudio.Builder((FragmentActivity) mContext)
                            //设置是否需要裁剪
                            .needCrop(true)
                            .setTextColor(Color.BLUE)
                            .dimEnabled(true)
                            //设置裁剪的宽高比
                            .setAspect(1, 1)
                            //设置输出的宽高
                            .setOutput(300, 300)
                            .setText("打开相机","从相册中选取","取消")
                            .show(new AvatarStudio.CallBack() {
                                @Override
                                public void callback(String uri) {
                                    // The dialog is built before uploadFile because that chain's
                                    // callbacks dismiss it. Since it is cancelable, the user can
                                    // hide it while the upload goes on.
                                    pDialog = new SweetAlertDialog(mContext, SweetAlertDialog.PROGRESS_TYPE);
                                    pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
                                    pDialog.setTitleText("上传中，请稍后...");
                                    pDialog.setCancelable(true);
                                    pDialog.show();
                                    uploadFile(uri);
                                }
                            });
                } else if(menu.getHandler().equals("loginout")){
                    // Clears the cached login, then finishes. MineFragment re-reads the token in
                    // onResume, so it shows the logged-out header on return.
                    CacheUtils.loginOut();
                    finish();
                }
            }
        });
    }

}
