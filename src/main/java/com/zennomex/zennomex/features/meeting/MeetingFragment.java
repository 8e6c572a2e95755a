/*
 * Shows a paged list of meetings or meeting specials in a RecyclerView through the home
 * ListAdapter, headed by section rows from an appinfo request. Two requests fill the shared
 * mDataList: loadInfo puts the section items in front, and loadData fetches pages of 20 rows from
 * an offset that discounts those sections. Creation requests only loadInfo. Pull-to-refresh, a tab
 * change, a tap on the error view and refreshLoadData all reset the lists and issue both requests,
 * while scrolling to the end issues loadData(false) alone. setData and loadFailed then update the
 * adapter, the loading and error views and the refresh spinner.
 */
package com.zennomex.zennomex.features.meeting;

import android.os.Bundle;
import android.view.LayoutInflater;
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
import com.zennomex.zennomex.common.utils.SiteUtils;
import com.zennomex.zennomex.common.utils.UrlUtils;
import com.zennomex.zennomex.databinding.FragClassBinding;
import com.zennomex.zennomex.features.home.ListAdapter;
import com.google.android.material.tabs.TabLayout;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MeetingFragment extends SuperFragment {

    /**
     * Tag of the selected tab, "meetings" or "specials"; loadData uses it to choose the endpoint
     * and the row type.
     */
    private String sort;
    private ListAdapter     mAdapter;
    private boolean isUseSeriesClass = false;

    private FragClassBinding bind;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = View.inflate(getContext(), R.layout.frag_class, null);
        mContext = getContext();
        isUseSeriesClass = SiteUtils.getBean().isClassseries();
        initView(mView);
        return mView;
    }

    protected void initView(View view) {
        bind = DataBindingUtil.bind(view);

        // Must be set before any loadData call, since loadData calls sort.equals.
        sort = "meetings";
        mAdapter = new ListAdapter(new ArrayList<ListItem>(0),mContext);
        bind.rv.setAdapter(mAdapter);

        bind.rv.setLayoutManager(new LinearLayoutManager(getContext()));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.shape_drive_line));
        //为rv添加自定义样式的分隔线
        bind.rv.addItemDecoration(dividerItemDecoration);

        // The tags carry the sort value that onTabSelected reads back.
        bind.tab.addTab(bind.tab.newTab().setText("近期会议").setTag("meetings"));
        bind.tab.addTab(bind.tab.newTab().setText("会议专题").setTag("specials"));
        bind.tab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                sort=(String) tab.getTag();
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
        // Stays hidden until the first loadData call makes it visible.
        bind.tab.setVisibility(View.GONE);
        mLoadingView = view.findViewById(R.id.loadview);
        // Inflated against the list's parent so it gets layout params, but it is not attached;
        // loadFailed installs it as the adapter's empty view.
        mErrorView = LayoutInflater.from(mContext).inflate(R.layout.error_view, (ViewGroup)bind.rv.getParent(), false);
        mErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mErrorView.setVisibility(View.GONE);
                mDataList.clear();
                mHomeSectionList.clear();
                loadData(true);
                loadInfo();
            }
        });
        initEvent();

        // Only section info is requested here. List rows arrive through loadData from refresh, a
        // tab change, the error view, load-more or refreshLoadData.
        loadInfo();
    }

    /**
     * Public full reload: drops the loaded rows and sections, then requests the first page and the
     * sections again.
     */
    public void refreshLoadData() {

        mDataList = new ArrayList<>();
        mHomeSectionList.clear();
        loadData(true);
        loadInfo();
    }

    private void initEvent() {
        bind.vContent.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mDataList = new ArrayList<>();
                mHomeSectionList.clear();
                loadData(true);
                loadInfo();
            }
        });
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Posted to the RecyclerView so loadData runs after the current callback returns
                // instead of inside it.
                bind.rv.post(new Runnable() {
                    @Override
                    public void run() {
                        loadData(false);
                    }
                });
            }
        }, bind.rv);

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
                // Applies to every row, section rows included.
                final ListItem item = (ListItem) adapter.getItem(position);
                UrlUtils.openURL(mContext,item.getAppurl());
            }
        });
    }

    @Override
    public void loadData(final boolean newData) {
        // The loading view is shown only until the first successful page.
        if (!mHasLoadScueesss){
            mHasLoadviewShow = true;
            mLoadingView.setLoadingText("加载中...");
            mLoadingView.setVisibility(View.VISIBLE);
        }

        bind.tab.setVisibility(View.VISIBLE);
        if(newData) {
            mAdapter.setEnableLoadMore(false);//这里的作用是防止下拉刷新的时候还可以上拉加载
        }

        RequestParams params = new RequestParams();
        // mDataList also holds the section rows that loadInfo put in front, so their count is
        // subtracted: 3 sections plus 20 rows gives start 20.
        int start = mDataList.size()-mHomeSectionList.size();
        if(newData) {
            start = 0;
        }
        params.add("start", "" + start);
        params.add("num", "20");
        String method="meetings";
        final int listType;
        // The default tab requests meetings as TYPE_MEETING rows; the other tab calls specials
        // with sort=meeting and builds TYPE_ZHUANTI rows.
        if (sort.equals("meetings")) {
            listType = ListItem.TYPE_MEETING;
        }else{
            method = "specials";
            params.add("sort", "meeting");
            listType = ListItem.TYPE_ZHUANTI;
        }

        HttpRequest.request(method,params,new HttpCallback(){
            @Override
            public void onLoadFinished(HttpResult result) {
                if (result.isSuccess()){
                    mHasLoadScueesss = true;
                    List<ListItem> itemList = new ArrayList<>();
                    List<HashMap<String,Object>> dataList = (List <HashMap<String,Object>>)result.getData("list");
                    if (dataList !=null && dataList.size()>0) {
                        itemList = HttpResult.convert(dataList, ListItem.processor(listType));
                        // A further page reaches mDataList through addData: it is the adapter's list.
                        if (newData && itemList !=null && itemList.size()>0) {
                            // A first page is appended after any sections loadInfo has already
                            // placed in mDataList. If loadInfo answers later, it puts the sections
                            // in front itself, so either order ends with the sections first.
                            for (ListItem itemTemp:itemList) {
                                mDataList.add(itemTemp);
                            }
                        }
                    }
                    // A first page replaces the adapter data with the whole mDataList; a further
                    // page passes only its new rows, which are appended.
                    setData(newData, newData ? mDataList : itemList);
                }else{
                    loadFailed(newData);
                }
            }
        });
    }

    private void loadInfo(){
        RequestParams params = new RequestParams();
        params.add("adplace","huiyi");
        HttpRequest.request("appinfo",params,new HttpCallback(){
            @Override
            public void onLoadFinished(HttpResult result) {
                if (result.isSuccess()){
                    List <HashMap<String,Object>> templist =(List <HashMap<String,Object>>)result.getData("homesections");
                    List<ListItem> sectionlist = ListUtils.parseSectionList(templist,null);
                    // Kept so loadData can subtract the section count from the page offset.
                    mHomeSectionList = sectionlist;
                    List<ListItem> datalist = new ArrayList<>();
                    datalist.addAll(mHomeSectionList);
                    // Sections go ahead of any rows already loaded, and the combined list becomes
                    // the adapter data.
                    datalist.addAll(mDataList);
                    mDataList = datalist;
                    setData(true, mDataList);
                }else{
                    // A failed section request is only logged and leaves the list unchanged.
                    LogUtils.log("fail");
                }
            }
        });
    }

    protected void setData(boolean newData,List<ListItem> dataList) {

        // A null list counts as empty.
        int length = dataList==null?0:dataList.size();
        if (mHasLoadviewShow) {
            mHasLoadviewShow = false;
            mLoadingView.setVisibility(View.GONE);
        }
        if(newData) {
            // Replacing the data also ends the refresh spinner and turns load-more back on, which
            // loadData turned off for first pages.
            mAdapter.setNewData(dataList);

            bind.vContent.setRefreshing(false);
            mAdapter.setEnableLoadMore(true);
        } else {
            if(length>0) {
                mAdapter.addData(dataList);
            }
        }
        // Fewer than 20 items in the list passed in ends paging; for a first page, that count
        // includes the section rows. newData is handed to the library as whether to hide the end
        // footer.
        if(length<20) {
            mAdapter.loadMoreEnd(newData);
        }else {
            mAdapter.loadMoreComplete();
        }

        bind.vContent.setEnabled(true);
    }

    protected void loadFailed(boolean newData) {
        // Once the error view is the empty view, tapping it clears the lists and issues both
        // requests again.
        mErrorView.setVisibility(View.VISIBLE);
        mLoadingView.setVisibility(View.GONE);
        mAdapter.loadMoreFail();
        mAdapter.setEmptyView(mErrorView);
        bind.vContent.setRefreshing(false);

    }
}
