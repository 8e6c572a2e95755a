/*
 * Shows a tabbed, paged list of live courses or sorted classes, with section rows from the
 * app-info request placed above the items. Three tabs carry the tags "live", "hot" and "new". A
 * tab change, a pull to refresh, a tap on the error view or refreshLoadData each reset the shared
 * lists, then run loadData(true) and loadInfo together. loadData fetches pages of 20 items and
 * loadInfo fetches section rows; both replies end in setData, which hands the list to the adapter
 * and sets the load-more state. mDataList holds section rows first and items after them in either
 * reply order, and the paging offset relies on that.
 */
package com.zennomex.zennomex.features.course;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zennomex.zennomex.R;
import com.zennomex.zennomex.common.base.SuperFragment;
import com.zennomex.zennomex.common.bean.ListItem;
import com.zennomex.zennomex.common.http.HttpCallback;
import com.zennomex.zennomex.common.http.HttpRequest;
import com.zennomex.zennomex.common.http.HttpResult;
import com.zennomex.zennomex.common.utils.ListUtils;
import com.zennomex.zennomex.common.utils.LogUtils;
import com.zennomex.zennomex.common.utils.UrlUtils;
import com.zennomex.zennomex.databinding.FragCourseBinding;
import com.zennomex.zennomex.features.home.ListAdapter;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.internal.LinkedTreeMap;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CourseFragment extends SuperFragment {
    /**
     * Data-binding object for frag_course; its cv list, tab bar and vContent refresh layout are
     * used throughout the class.
     */
    private FragCourseBinding bind;
    private ListAdapter mAdapter;
    /**
     * Tag of the selected tab. "live" picks the courses request; any other value picks classes and
     * is sent as the sort parameter. initView sets it to "live" before any request reads it.
     */
    private String sort;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = View.inflate(getContext(), R.layout.frag_course, null);
        mContext = getContext();
        initView(mView);
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        LogUtils.log("click in course");
        return super.onOptionsItemSelected(item);
    }

    /**
     * Public entry for a full reload: a new empty mDataList and no section rows, then both
     * requests, so their replies rebuild the list from nothing.
     */
    public void refreshLoadData(){
        mDataList = new ArrayList<>();
        mHomeSectionList.clear();
        this.loadData(true);
        this.loadInfo();
    }

    protected void initView(View view) {
        bind = DataBindingUtil.bind(view);
        // Starts with an empty list; the first setData call replaces it through setNewData.
        mAdapter = new ListAdapter(new ArrayList<>(0), mContext);
        bind.cv.setAdapter(mAdapter);

        // Matches the tag of the first tab added below.
        sort = "live";
        bind.cv.setLayoutManager(new LinearLayoutManager(getContext()));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(),DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.shape_drive_line));
        bind.cv.addItemDecoration(dividerItemDecoration);

        bind.tab.addTab( bind.tab.newTab().setText("直播列表").setTag("live"));
        bind.tab.addTab( bind.tab.newTab().setText("热门视频").setTag("hot"));
        bind.tab.addTab( bind.tab.newTab().setText("最新视频").setTag("new"));

        // Registered after the tabs are added, so adding them starts no reload. Each later
        // selection switches the request type and reloads from offset 0.
        bind.tab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                sort = (String)tab.getTag();
                mDataList = new ArrayList<>();
                mHomeSectionList.clear();
                loadData(true);
                loadInfo();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        mLoadingView = view.findViewById(R.id.loadview);
        // Inflated against the list's parent to get layout parameters but not attached; loadFailed
        // later installs it as the adapter's empty view.
        mErrorView = LayoutInflater.from(mContext).inflate(R.layout.error_view, (ViewGroup) (bind.cv.getParent()), false);
        mErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mErrorView.setVisibility(View.GONE);
                // Empties both lists so the retried replies rebuild them from offset 0.
                mDataList.clear();
                mHomeSectionList.clear();
                CourseFragment.this.loadData(true);
                CourseFragment.this.loadInfo();
            }
        });
        // The listeners need mAdapter, so initEvent must run after the adapter is created above.
        initEvent();
        // Only the section rows are requested here; item pages come from loadData.
        this.loadInfo();
    }

    private void initEvent(){
        bind.vContent.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mDataList = new ArrayList<>();
                mHomeSectionList.clear();
                CourseFragment.this.loadData(true);
                CourseFragment.this.loadInfo();
            }
        });

        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Posting defers the page request until the current RecyclerView callback has
                // returned, instead of changing the adapter inside it.
                bind.cv.post(new Runnable() {
                    @Override
                    public void run() {
                        CourseFragment.this.loadData(false);
                    }
                });
            }
        }, bind.cv);

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ListItem item = (ListItem) adapter.getItem(position);
                // The tapped row's appurl goes straight to UrlUtils without any check.
                UrlUtils.openURL(mContext,item.getAppurl());
            }
        });
    }

    @Override
    public void loadData(boolean newData){
        // The full-screen loading view appears only until the first successful reply; later loads
        // rely on the refresh and load-more indicators.
        if(!mHasLoadScueesss) {
            mHasLoadviewShow = true;
            mLoadingView.setLoadingText("加载中...");
            mLoadingView.setVisibility(View.VISIBLE);
        }
        // Load-more is switched off during a fresh load so a footer request cannot run against the
        // list being replaced; setData switches it back on.
        if(newData){
            mAdapter.setEnableLoadMore(false);
        }
        RequestParams params = new RequestParams();
        // Paging offset is the number of items already held, section rows left out. A fresh load
        // restarts at 0. The page size of 20 must match the threshold of 20 in setData.
        int start = this.mDataList.size() - mHomeSectionList.size();
        if(newData){
            start = 0;
        }
        params.add("start","" + start);
        params.add("num", "20");
        String method = "courses";
        int listItemType = ListItem.TYPE_COURSE;
        // Example: sort "hot" sends method "classes" with start, num=20 and sort=hot, and parses
        // rows as TYPE_CLASS. "live" sends "courses" with no sort.
        if (!sort.equals("live")) {
            method = "classes";
            params.add("sort", sort);
            listItemType = ListItem.TYPE_CLASS;
        }
        // This effectively final copy lets the anonymous callback capture the type, because
        // listItemType is reassigned above.
        int listType = listItemType;
        HttpRequest.request(method, params,new HttpCallback() {
            @Override
            public void onLoadFinished(HttpResult result) {
                if (result.isSuccess()) {
                    mHasLoadScueesss = true;
                    List<ListItem> itemList = new ArrayList<>();
                    List<HashMap<String,Object>> dataList = (List<HashMap<String,Object>>) result.getData("list");
                    // An empty or missing "list" still reaches setData with an empty list, which
                    // ends load-more.
                    if (dataList != null && dataList.size() > 0) {
                        itemList = HttpResult.convert(dataList, ListItem.processor(listType));
                        // A further page reaches mDataList through addData: it is the adapter's list.
                        if(newData && itemList != null && itemList.size() > 0) {
                            for (ListItem itemTemp : itemList) {
                                mDataList.add(itemTemp);
                            }
                        }
                    }
                    // A fresh load passes the whole mDataList, section rows included; a further
                    // page passes only the new items, for addData.
                    setData(newData, newData ? mDataList : itemList);
                }else{
                    loadFailed(newData);
                }
            }
        });
    }

    /**
     * Requests section rows for the "live" ad place. On success they replace mHomeSectionList and
     * go in front of whatever mDataList holds. If the item page arrived first, the result is
     * sections then items; if it arrives later, loadData appends its items after the sections. A
     * failure is only logged and leaves the list unchanged.
     */
    private void loadInfo(){
        RequestParams params = new RequestParams();
        params.add("adplace","live");
        HttpRequest.request("appinfo", params,new HttpCallback() {
            @Override
            public void onLoadFinished(HttpResult result) {
                if (result.isSuccess()) {
                    List<LinkedTreeMap> adList = (List<LinkedTreeMap>) result.getData("homesections");
                    List<ListItem> sectionList = ListUtils.parseSectionList(adList, null);
                    mHomeSectionList = sectionList;
                    List<ListItem> allList = new ArrayList<>();
                    allList.addAll(mHomeSectionList);
                    allList.addAll(mDataList);
                    mDataList = allList;
                    // Always a fresh setData, which resets the adapter list and the load-more
                    // state.
                    setData(true, mDataList);
                }else{
                    LogUtils.log("fail");
                }
            }
        });
    }

    /**
     * Puts a list on the adapter and updates the loading, refresh and load-more indicators.
     * newData replaces the adapter list; otherwise a non-empty list is appended. A null list
     * counts as size 0.
     */
    protected void setData(boolean newData,List<ListItem> itemList){
        int size = itemList == null ? 0 : itemList.size();
        if(mHasLoadviewShow) {
            mHasLoadviewShow = false;
            mLoadingView.setVisibility(View.GONE);
        }
        if(newData){
            mAdapter.setNewData(itemList);
            bind.vContent.setRefreshing(false);
            mAdapter.setEnableLoadMore(true);
        }else{
            if (size > 0) {
                mAdapter.addData(itemList);
            }
        }
        // Fewer than 20 rows means no further page. Example: a further page of 12 ends load-more,
        // while 3 section rows plus 20 items (23) keep it going. newData is passed as the
        // library's flag for hiding the end footer.
        if (size < 20) {
            mAdapter.loadMoreEnd(newData);
        } else {
            mAdapter.loadMoreComplete();
        }
        // Pull to refresh is re-enabled after every reply that reaches here.
        bind.vContent.setEnabled(true);
    }


    /**
     * Makes the error view visible and sets it as the adapter's empty view, hides the loading
     * view, marks load-more as failed and stops the refresh spinner. Tapping the error view
     * retries both requests.
     */
    protected void loadFailed(boolean newData){
        mErrorView.setVisibility(View.VISIBLE);
        mLoadingView.setVisibility(View.GONE);
        mAdapter.loadMoreFail();
        mAdapter.setEmptyView(mErrorView);
        bind.vContent.setRefreshing(false);
    }
}
