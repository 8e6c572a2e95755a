/*
 * Shows the personal page: a header row for the user plus a menu list that can come from cache,
 * built-in defaults or the server. On each resume, loadListData works out login state from the
 * cached token and draws the cached or local menus at once. It then calls loadMenuFromServer,
 * which merges server menus, refreshes or expires the login and draws again. setData always puts a
 * header row in front, which the adapter renders as logged in or logged out. Taps are routed by
 * row type, login requirement and handler key.
 */
package com.zennomex.zennomex.features.mime;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zennomex.zennomex.R;
import com.zennomex.zennomex.common.base.SuperFragment;
import com.zennomex.zennomex.common.bean.ListMenu;
import com.zennomex.zennomex.common.bean.UserInfo;
import com.zennomex.zennomex.common.config.ConstConfig;
import com.zennomex.zennomex.common.http.HttpCallback;
import com.zennomex.zennomex.common.http.HttpRequest;
import com.zennomex.zennomex.common.http.HttpResult;
import com.zennomex.zennomex.common.utils.CacheUtils;
import com.zennomex.zennomex.common.utils.LogUtils;
import com.zennomex.zennomex.common.utils.TypeConvert;
import com.zennomex.zennomex.common.utils.UpdateUtils;
import com.zennomex.zennomex.common.utils.UrlUtils;
import com.zennomex.zennomex.common.utils.weixin.ShareCallback;
import com.zennomex.zennomex.common.utils.weixin.ShareData;
import com.zennomex.zennomex.common.utils.weixin.ShareUtil;
import com.zennomex.zennomex.common.utils.weixin.URLParam;
import com.zennomex.zennomex.databinding.FragMimeBinding;
import com.zennomex.zennomex.features.publish.PublishListActivity;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MineFragment extends SuperFragment {
    private FragMimeBinding bind;
    private MineAdapter mAdapter;
    /**
     * Starts empty and is replaced from cache while logged in. The server response updates it in
     * place, and setData reads the name and avatar from it.
     */
    private UserInfo userInfo = new UserInfo();
    /**
     * True when a non-empty token is cached. It decides which header row setData adds and whether
     * login-only rows send the user to the login page.
     */
    private boolean mIsLogined = false;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        mView = View.inflate(getContext(), R.layout.frag_mime, null);
        mContext = getContext();
        initView(mView);

        return mView;
    }

    @Override
    public void onResume(){
        super.onResume();

        // Runs on every resume, so login state and menus refresh after returning from InfoActivity
        // or the login page.
        loadListData();
    }

    private void loadListData() {
        String token = CacheUtils.getToken();
        if (token != null && token.length() > 0) {
            mIsLogined = true;
            userInfo = CacheUtils.getData("userinfo", UserInfo.class);
            // When nothing is cached, an empty UserInfo is used so setData can still read the name
            // and avatar.
            if (userInfo == null) {
                userInfo = new UserInfo();
            }
        } else {
            // userInfo keeps its previous value here, and setData does not read it while logged
            // out.
            mIsLogined =false;
        }

        List<ListMenu> list = CacheUtils.getDataList("menulist", new TypeToken<List<ListMenu>>() {
        }.getType());
        // Cached server menus are used first; the built-in list is used only when the cache is
        // missing or empty.
        if (list == null || list.size() == 0) {
            list = getLocalMenus();
        }

        // The cached or local rows are drawn at once, and loadMenuFromServer replaces them when
        // its request succeeds.
        setData(list);

        loadMenuFromServer();
    }

    protected void initView(View view) {

        bind  = DataBindingUtil.bind(view);
        mAdapter = new MineAdapter(new ArrayList<ListMenu>(0));
        bind.cv.setAdapter(mAdapter);
        bind.vContent.setEnabled(false);
        bind.cv.setLayoutManager(new LinearLayoutManager(getContext()));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.shape_drive_line));
        bind.cv.addItemDecoration(dividerItemDecoration);

        initEvent();
    }



    private void initEvent() {

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ListMenu menu = (ListMenu) adapter.getItem(position);
                // Any row that is not normal is the header at position 0. When logged in it opens
                // InfoActivity, otherwise the login page.
                if (menu.getType() != ListMenu.ITEM_TYPE_NORMAL) {
                    if(mIsLogined){
                        Intent intent = new Intent(mContext, InfoActivity.class);
                        mContext.startActivity(intent);
                    } else {
                        String url = UrlUtils.getWebviewURL("login");
                        UrlUtils.openURL(mContext, url);
                    }
                    return;
                }
                // Rows with a login value of 1 send a logged-out user to the login page instead of
                // running their handler.
                if(menu.getLogin() == 1 && !mIsLogined){
                    String url = UrlUtils.getWebviewURL("login");
                    UrlUtils.openURL(mContext, url);
                    return;
                }
                if (menu.getHandler().equals("webview")) {
                    // URLs of five characters or fewer are ignored without any feedback.
                    if (menu.getUrl() != null && menu.getUrl().length() > 5) {
                        UrlUtils.openURL(mContext, menu.getUrl());
                    }

                } else if (menu.getHandler().equals("recommend")) {
                    // The callback supplies the share title and a full URL made of
                    // ConstConfig.APP_PATH plus "appdownload".
                    new ShareUtil(mContext, new ShareCallback() {
                        @Override
                        public ShareData getShareData() {
                            ShareData shareData = new ShareData();
                            shareData.setTitle("我正在使用医声网app，推荐给您!");
                            URLParam urlParam = new URLParam();
                            urlParam.setFullURL( ConstConfig.APP_PATH + "appdownload");
                            shareData.setUrlParam(urlParam);
                            return shareData;
                        }
                    });
                } else if (menu.getHandler().equals("update")) {
                    Intent intent = new Intent(mContext, UpdateActivity.class);
                    mContext.startActivity(intent);
                } else if(menu.getHandler().equals("publish")){
                    //我要发声
                    Intent intent = new Intent(mContext, PublishListActivity.class);
                    mContext.startActivity(intent);
                }else {
                    // Any handler not listed here, such as one sent by the server, shows a
                    // not-supported alert.
                    UpdateUtils.alertNotSupported(mContext);
                }
            }
        });
    }
    /**
     * Fallback rows used when no menu is cached. They use the same handler keys that initEvent
     * dispatches on.
     */
    private List<ListMenu> getLocalMenus(){

        List<ListMenu> list = new ArrayList<>();

        list.add(new ListMenu("朋友圈",UrlUtils.getWebviewURL("myfriendlist"),"webview", 1));
        list.add(new ListMenu("创建的收藏夹", UrlUtils.getWebviewURL("myfavor"), "webview", 1));
        list.add(new ListMenu("我的关注", UrlUtils.getWebviewURL("mywatchlist"), "webview", 1));
        list.add(new ListMenu("联系我们", UrlUtils.getWebviewURL("focus"), "webview", 0));

        list.add(new ListMenu("推荐给朋友", UrlUtils.getWebviewURL("appdownload"), "recommend", 0));
        return list;
    }

    @Override
    public void loadData(boolean newData) {


    }

    /**
     * 从服务器上加载数据
     */
    private void loadMenuFromServer() {
        RequestParams params = new RequestParams();
        HttpRequest.request("appmenu", params, new HttpCallback() {
            @Override
            public void onLoadFinished(HttpResult result) {
                if (result.isSuccess()) {

                    List<ListMenu> list = new ArrayList<>();

                    // Rows from "base" come first and "extend" rows are appended. If "base" is
                    // missing or empty, the list starts empty and holds only the "extend" rows.
                    List hash = (List)result.getData("base");
                    if (hash != null && hash.size() > 0) {
                        list = HttpResult.convert(hash, ListMenu.processor());
                    }
                    hash = (List)result.getData("extend");
                    if(hash != null && hash.size()>0){
                        List<ListMenu> listTemp = HttpResult.convert(hash, ListMenu.processor());
                        list.addAll(listTemp);
                    }
                    // The merged list is cached before setData puts the header row in front of it.
                    CacheUtils.setDataList("menulist", list);

                    // Appending "" turns the value into text first, so a missing entry arrives as
                    // the string "null" rather than as null.
                    int logined = TypeConvert.parseInt(result.getData("logined")+"",0);
                    // Only a positive value keeps the session. The refreshed name, avatar and user
                    // id are cached so the next loadListData can read them.
                    if(logined >0){
                        Map<String,Object> hashData = (Map<String,Object>)result.getData("user");
                        if(hashData != null) {
                            userInfo.setAvatar(TypeConvert.parseString(hashData.get("avatar")));
                            userInfo.setRealname(TypeConvert.parseString(hashData.get("realname")));
                            userInfo.setUserid(TypeConvert.parseString(hashData.get("userid")));
                            CacheUtils.setData("userinfo", userInfo);
                            LogUtils.log(hashData.toString());
                        }

                    } else {//登录过期
                        // Otherwise the session is treated as expired: the cached login is
                        // cleared, and setData below puts the logged-out header in front.
                        CacheUtils.loginOut();
                        mIsLogined = false;

                    }
                    // If both server lists were empty, list is empty and setData adds no header,
                    // so the page shows no rows at all.
                    setData(list);
                } else {
                    // loadFailed does nothing, so the rows already shown stay in place.
                    loadFailed();
                }
            }
        });
    }
    protected void setData(List<ListMenu> items) {

        // The header is inserted into the given list itself, which moves every menu down one
        // position. For example, the five local menus become six rows with the header at position
        // 0. A null or empty list is passed on without a header.
        if (items != null && items.size() > 0){
            if(mIsLogined) {
                ListMenu item = new ListMenu();
                item.setTitle(userInfo.getRealname());
                item.setThumb(userInfo.getAvatar());
                item.setType(ListMenu.ITEM_TYPE_LOGINED);
                items.add(0, item);
            } else {
                ListMenu item = new ListMenu();
                item.setType(ListMenu.ITEM_TYPE_UNLOGINED);
                items.add(0,item);
            }
        }

        mAdapter.setNewData(items);
    }
    protected void loadFailed() {
    }
}
