/*
 * Drives the home screen: a paged list of "news" items under section rows and a "业内要闻" header, a
 * tab bar built from server data whose tabs open links, and app-wide work run when the view is
 * created. onCreateView opens any pending URL, registers a receiver for opened notifications,
 * checks for updates and counts app starts; onDestroyView unregisters the receiver. loadData and
 * loadInfo share mDataList and mHomeSectionList: section rows stay in front of the items, and the
 * paging offset counts only the items. Adapter animations start and stop as the fragment is shown,
 * hidden or resumed.
 */
package com.zennomex.zennomex.features.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zennomex.zennomex.R;
import com.zennomex.zennomex.common.base.ICallback;
import com.zennomex.zennomex.common.base.SuperFragment;
import com.zennomex.zennomex.common.bean.ListItem;
import com.zennomex.zennomex.common.config.ConstConfig;
import com.zennomex.zennomex.common.http.HttpCallback;
import com.zennomex.zennomex.common.http.HttpRequest;
import com.zennomex.zennomex.common.http.HttpResult;
import com.zennomex.zennomex.common.utils.CacheUtils;
import com.zennomex.zennomex.common.utils.ListUtils;
import com.zennomex.zennomex.common.utils.LogUtils;
import com.zennomex.zennomex.common.utils.UpdateUtils;
import com.zennomex.zennomex.common.utils.UrlUtils;
import com.zennomex.zennomex.databinding.FragHomeBinding;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.internal.LinkedTreeMap;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HomeFragment extends SuperFragment {
    private FragHomeBinding bind;
    private ListAdapter mAdapter;

    /**
     * Request method and type key for the list; ConstConfig.getHomeTypeCode maps it to the row
     * type. loadData also compares it to "news" to decide scrolling.
     */
    private String type = "news";
    private List<String> tabList = new ArrayList<>();

    private ListItem adItem = new ListItem();
    private BroadcastReceiver receiver;
    /**
     * Public, so code holding this fragment can set a URL before its view is created;
     * loadUrlIfNeeded opens it when onCreateView runs. Null or empty means there is nothing to
     * open.
     */
    public String mUrlNeeded;
    /**
     * Recomputed by each loadData; setData scrolls to the first row when it is true.
     */
    private boolean mShouldScrollToTop = true;

    /**
     * Set once section rows have been placed in the list.
     */
    private boolean mHasHomeSectionAdded = false;

    /**
     * Tab entries from the section parse; a tab's integer tag is its index in this list.
     */
    private List<ListItem> mTabList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = View.inflate(getContext(), R.layout.frag_home, null);
        mContext = getContext();
        initView(mView);
        this.loadUrlIfNeeded();
        this.registerReceivers();
        // UpdateUtils keeps this context in a static field for its update check.
        UpdateUtils.mContext = getContext();
        Log.e("HomeFragment", "homeFragment检查更新");
        UpdateUtils.updateIfNeeded(mContext, false);
        // A failure in the start counter is only logged, so it cannot stop the view from being
        // returned.
        try {
            this.countStart();
        }catch (Exception e){
            LogUtils.error(e.toString());
        }
        return mView;
    }

    /**
     * The null checks cover calls made before onCreateView has created the adapter.
     */
    public void startAnim(){
        if(mAdapter != null){
            mAdapter.startAnim();
        }
    }

    public void stopAnim(){
        if(mAdapter != null){
            mAdapter.stopAnim();
        }
    }

    /**
     * Pauses adapter animations while a fragment transaction hides this fragment, and resumes them
     * when it is shown.
     */
    @Override
    public void onHiddenChanged(boolean hidden){
        super.onHiddenChanged(hidden);
        if(mAdapter != null){
            if(!hidden){
                mAdapter.startAnim();
            }else{
                mAdapter.stopAnim();
            }
        }
    }

    /**
     * The same toggle for containers that report visibility through this hint; it can arrive
     * before the view exists, hence the null check.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser){
        super.setUserVisibleHint(isVisibleToUser);
        if(mAdapter != null){
            if(isVisibleToUser){
                mAdapter.startAnim();
            }else{
                mAdapter.stopAnim();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // No null check here: onResume runs after onCreateView has built the adapter.
        mAdapter.startAnim();
    }

    public void refreshLoadData(){
        mDataList = new ArrayList<>();
        mHomeSectionList.clear();
        this.loadData(true);
        this.loadInfo();
    }

    /**
     * Reads the stored start count, then stores it increased by one. The cache is cleared only
     * when the value read was -1, so that starttimes + 1 is 0.
     */
    private void countStart(){
            int starttimes = CacheUtils.getStartTimes();
            LogUtils.log("starttimes " + starttimes);
            CacheUtils.upStartTimes();
            if(starttimes + 1 == 0){
                CacheUtils.clearCache();
            }
    }


    /**
     * Listens for the "BROADCAST_NOTIFICATION_OPENED" action and opens the intent's "appurl"
     * extra. RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app. It is registered
     * on each onCreateView and removed in onDestroyView.
     */
    private void registerReceivers(){
        IntentFilter filter = new IntentFilter();
        filter.addAction("BROADCAST_NOTIFICATION_OPENED");
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if ("BROADCAST_NOTIFICATION_OPENED".equals(action)) {
                    String url = intent.getExtras().getString("appurl");
                    UrlUtils.openURL(mContext,url);
                }
            }
        };
        ContextCompat.registerReceiver(getActivity(), receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    private void loadUrlIfNeeded(){
        if(mUrlNeeded != null && mUrlNeeded.length() > 0){
            UrlUtils.openURL(mContext,mUrlNeeded);
        }
    }

    /**
     * Answers true to SuperFragment's isFirstPage check.
     */
    @Override
    protected boolean isFirstPage(){
        return  true;
    }

    protected void initView(View view) {
        bind = DataBindingUtil.bind(view);
        mAdapter = new ListAdapter(new ArrayList<>(0),mContext);
        bind.cv.setAdapter(mAdapter);
        bind.cv.setLayoutManager(new LinearLayoutManager(getContext()));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(),DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.shape_drive_line));
        bind.cv.addItemDecoration(dividerItemDecoration);
        mLoadingView = view.findViewById(R.id.loadview);

        // Not attached to the parent; loadFailed sets it as the adapter's empty view.
        mErrorView = LayoutInflater.from(mContext).inflate(R.layout.error_view, (ViewGroup)(bind.cv.getParent()), false);
        mErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mErrorView.setVisibility(View.GONE);
                mDataList.clear();
                mHomeSectionList.clear();
                HomeFragment.this.loadData(true);
                HomeFragment.this.loadInfo();
            }
        });
        initEvent();
        // Only the section rows are requested here; item pages come from loadData.
        loadInfo();
    }

    /**
     * Requests section rows for the "home" ad place. The parse callback can rebuild the tab bar. A
     * header row is appended after the sections, and sections plus header go in front of the
     * current mDataList, which is then shown with a fresh setData. A failure is only logged.
     */
    private void loadInfo(){
        RequestParams params = new RequestParams();
        params.add("adplace","home");
        HttpRequest.request("appinfo", params,new HttpCallback() {
            @Override
            public void onLoadFinished(HttpResult result) {
                if (result.isSuccess()) {
                    List<LinkedTreeMap> adList = (List<LinkedTreeMap>) result.getData("homesections");
                    List<ListItem> sectionList = ListUtils.parseSectionList(adList,new ICallback(){
                        @Override
                        public void onCallback(int type,Object obj){
                            mTabList = (List<ListItem>)obj;
                            // A null or empty tab list leaves the existing tabs as they are.
                            if(mTabList != null && mTabList.size() > 0){
                                bind.tab.removeAllTabs();
                                // Tab 0 stands for the list itself and is tagged -1; each later
                                // tab is tagged with its index into mTabList.
                                bind.tab.addTab( bind.tab.newTab().setText("推荐").setTag(-1));
                                ListItem tabItem;
                                for(int i = 0; i < mTabList.size(); i++)
                                {
                                    tabItem = mTabList.get(i);
                                    bind.tab.addTab( bind.tab.newTab().setText(tabItem.getTitle()).setTag(i));
                                }
                                // Earlier listeners are cleared so repeated loadInfo replies do
                                // not stack handlers that each open the link.
                                bind.tab.clearOnTabSelectedListeners();
                                bind.tab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                                    @Override
                                    public void onTabSelected(TabLayout.Tab tab) {
                                        int tag = (int)tab.getTag();
                                        // Example: tapping the tab tagged 2 opens the appurl of
                                        // mTabList.get(2), then tab 0 is selected again so the
                                        // list tab stays current. Selecting the already selected
                                        // tab 0 calls onTabReselected, so this cannot loop.
                                        if(tag >= 0){
                                            ListItem selectItem = mTabList.get(tag);
                                            String linkurl = selectItem.getAppurl();
                                            UrlUtils.openURL(mContext,linkurl);
                                        }
                                        bind.tab.getTabAt(0).select();
                                    }

                                    @Override
                                    public void onTabUnselected(TabLayout.Tab tab) {

                                    }

                                    @Override
                                    public void onTabReselected(TabLayout.Tab tab) {

                                    }
                                });
                            }
                        }
                    });
                    ListItem itemHeader = new ListItem();
                    itemHeader.setTitle("业内要闻");
                    itemHeader.setType(ListItem.TYPE_HEADER);
                    // The header goes after the sections, so it sits between them and the news
                    // items.
                    sectionList.add(itemHeader);
                    // mHomeSectionList now includes the header, which loadData subtracts when
                    // computing the offset.
                    mHomeSectionList = sectionList;
                    List<ListItem> allList = new ArrayList<>();
                    allList.addAll(mHomeSectionList);
                    allList.addAll(mDataList);
                    mHasHomeSectionAdded = true;
                    mDataList = allList;
                    setData(true, mDataList);
                }else{
                    LogUtils.log("fail");
                }
            }
        });
    }


    private void initEvent(){
        bind.vContent.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mDataList = new ArrayList<>();
                mHomeSectionList.clear();
                HomeFragment.this.loadData(true);
                HomeFragment.this.loadInfo();
            }
        });

        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                bind.cv.post(new Runnable() {
                    @Override
                    public void run() {
                        HomeFragment.this.loadData(false);
                    }
                });
            }
        }, bind.cv);

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ListItem item = (ListItem) adapter.getItem(position);
                String url = item.getAppurl();
                // Rows whose appurl is null or at most 10 characters long do nothing when tapped.
                if(url != null && url.length() > 10) {
                    UrlUtils.openURL(mContext, item.getAppurl());
                }
            }
        });
    }

    @Override
    public void loadData(boolean newData) {
        if(!mHasLoadScueesss) {
            mHasLoadviewShow = true;
            mLoadingView.setLoadingText("加载中...");
            mLoadingView.setVisibility(View.VISIBLE);
        }
        if(newData){
            mAdapter.setEnableLoadMore(false);
        }
        RequestParams params = new RequestParams();
        // Example: 3 sections plus the header give 4 section rows; with 24 rows held, the next
        // page starts at 20.
        int start = this.mDataList.size() - mHomeSectionList.size();
        if(newData){
            start = 0;
        }
        // Scroll to the top only for a first page of a type other than "news"; further pages and
        // news first pages keep the scroll position.
        if(start == 0){
            if(!type.equals("news")){
                mShouldScrollToTop = true;
            }else{
                mShouldScrollToTop = false;
            }
        }else{
            mShouldScrollToTop = false;
        }

        params.add("start",""+start);
        params.add("num", "20");
        // The type string doubles as the request method.
        HttpRequest.request(type, params,new HttpCallback() {
            @Override
            public void onLoadFinished(HttpResult result) {
                if (result.isSuccess()) {
                    mHasLoadScueesss = true;
                    List<ListItem> itemList = new ArrayList<>();
                    List<HashMap<String,Object>> dataList = (List<HashMap<String,Object>>) result.getData("list");
                    if (dataList != null && dataList.size() > 0) {
                        // A further page with an empty "list" leaves itemList empty, so nothing is
                        // added and load-more ends.
                        itemList = HttpResult.convert(dataList, ListItem.processor(ConstConfig.getHomeTypeCode(type)));
                        // A further page reaches mDataList through addData: it is the adapter's list.
                        if(newData && itemList != null && itemList.size() > 0) {
                            for (ListItem itemTemp : itemList) {
                                mDataList.add(itemTemp);
                            }
                        }
                    }
                    // A fresh load shows the whole mDataList, section rows included.
                    if(newData){
                        itemList = mDataList;
                    }
                    setData(newData, itemList);
                }else{
                    loadFailed(newData);
                }
            }
        });
    }

    /**
     * Replaces or appends rows as in the course screen, then sets load-more from the row count,
     * where fewer than 20 ends it. Afterwards it scrolls to the top when loadData asked for it.
     */
    protected void setData(boolean newData,List<ListItem> itemList){
        int size = itemList == null ? 0 : itemList.size();
        if(mHasLoadviewShow) {
            mHasLoadviewShow = false;
            mLoadingView.setVisibility(View.GONE);
        }
        if(newData){
            // Records that section rows are present the first time a fresh list carrying them is
            // shown.
            if(!mHasHomeSectionAdded && mHomeSectionList != null && mHomeSectionList.size() > 0) {
                mHasHomeSectionAdded = true;
            }
            mAdapter.setNewData(itemList);
            bind.vContent.setRefreshing(false);
            mAdapter.setEnableLoadMore(true);
        }else{
            if (size > 0) {
                mAdapter.addData(itemList);
            }
        }
        if (size < 20) {
            mAdapter.loadMoreEnd(newData);
        } else {
            mAdapter.loadMoreComplete();
        }
        bind.vContent.setEnabled(true);
        if(mShouldScrollToTop) {
            // Runs after setNewData, so the scroll targets the new first row.
            bind.cv.scrollToPosition(0);
        }
    }

    /**
     * Shows the error view as the adapter's empty view and stops the loading and refresh
     * indicators. Tapping the error view retries both requests.
     */
    protected void loadFailed(boolean newData){
        mErrorView.setVisibility(View.VISIBLE);
        mLoadingView.setVisibility(View.GONE);
        mAdapter.loadMoreFail();
        mAdapter.setEmptyView(mErrorView);
        bind.vContent.setRefreshing(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mContext.unregisterReceiver(receiver);
    }
}
