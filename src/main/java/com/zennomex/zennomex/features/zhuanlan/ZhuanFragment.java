/*
 * Shows a pull-to-refresh, paged list of column items, with a block of header sections fetched
 * separately and placed ahead of the page items. Two requests feed one shared list, mDataList:
 * loadInfo puts the sections from "appinfo" at the front, and loadData appends pages of 20 from
 * "specials". mHomeSectionList records how many of the leading entries are headers, so the paging
 * offset can skip them. Both requests end in setData, which either replaces the adapter's content
 * or appends to it, and then sets the load-more footer state. loadFailed swaps in a clickable
 * error view that restarts both requests.
 */
package com.zennomex.zennomex.features.zhuanlan;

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
import com.zennomex.zennomex.databinding.FragZhuanBinding;
import com.zennomex.zennomex.features.home.ListAdapter;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ZhuanFragment extends SuperFragment {

    private ListAdapter mAdapter;

    private FragZhuanBinding bind;
    

    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup,
            final Bundle bundle) {
         mView = View.inflate(getContext(), R.layout.frag_zhuan, null);
        // mContext must be set before initView, because the adapter and the error view are both
        // built with it.
        mContext = getContext();
        initView(mView);
        return mView;
    }

    @Override
    public void onResume() {

        super.onResume();

    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        LogUtils.log("click in course");
        return super.onOptionsItemSelected(item);
    }

    /**
     * Restarts from the first page. It resets both lists, then fires the page request and the
     * section request side by side, and each response calls setData(true, ...).
     */
    public void refreshLoadData() {
        mDataList = new ArrayList<>();
        mHomeSectionList.clear();
        loadData(true);
        loadInfo();
    }

    protected void initView(final View view) {
        bind = DataBindingUtil.bind(view);
        // The adapter starts empty, and the rows only arrive through setData.
        mAdapter = new ListAdapter(new ArrayList<>(), mContext);
        bind.cv.setAdapter(mAdapter);
        bind.cv.setLayoutManager(new LinearLayoutManager(getContext()));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(),
                DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.shape_drive_line));
        bind.cv.addItemDecoration(dividerItemDecoration);

        mLoadingView = view.findViewById(R.id.loadview);

        // Inflating against the RecyclerView's parent with attach set to false gives the view
        // layout params without adding it to the tree. loadFailed later installs it as the
        // adapter's empty view.
        mErrorView =LayoutInflater.from(mContext).inflate(R.layout.error_view,(ViewGroup) bind.cv.getParent() ,false);
        // Retry on tap: the error view hides itself, then the same two requests as a refresh are
        // sent again.
        mErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                mErrorView.setVisibility(View.GONE);
                mDataList.clear();
                mHomeSectionList.clear();
                loadData(true);
                loadInfo();
            }
        });
       

        // initEvent attaches listeners to the binding and the adapter, so it must run after both
        // exist.
        initEvent();

        loadInfo();

    }

    /**
     * 设置下拉刷新、加载更多和点击事件
     */
    private void initEvent() {

        // A pull-down does the same reset and reload as refreshLoadData.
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
                // Posting to the RecyclerView runs the request after the adapter's load-more
                // callback has returned, not inside it.
                bind.cv.post(new Runnable() {
                    @Override
                    public void run() {
                        loadData(false);
                    }
                });

            }
        }, bind.cv);

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Header sections and page items are both ListItem, so a tap on either opens its
                // appurl.
                ListItem item = (ListItem) adapter.getItem(position);
                UrlUtils.openURL(mContext, item.getAppurl());
            }
        });
    }

    /**
     * 加载专栏页的栏目信息，放在列表最前面
     */
    private void loadInfo() {
        RequestParams params = new RequestParams();
        params.add("adplace", "zhuanlan");

        HttpRequest.request("appinfo", params, new HttpCallback() {
            @Override
            public void onLoadFinished(final HttpResult result) {
                if (result.isSuccess()) {
                    List<ListItem> sectionList = ListUtils
                            .parseSectionList((List<HashMap<String, Object>>) result.getData("homesections"), null);
                    // The sections go in front of whatever mDataList holds when this response
                    // arrives. For example, if page 0 has already added 20 items and 3 sections
                    // arrive, the list becomes 23 entries with the headers at positions 0 to 2.
                    mHomeSectionList =  sectionList;
                    List<ListItem> allList = new ArrayList<ListItem>();
                    allList.addAll(mHomeSectionList);
                    allList.addAll(mDataList);
                    mDataList = allList;
                    setData(true, mDataList);
                } else {
                    LogUtils.log("fail");
                }
            }
        });
    }

    @Override
    public void loadData(final boolean newData) {
        // The full-screen loading view appears only until a page has loaded once; later loads rely
        // on the swipe indicator and the footer.
        if (!mHasLoadScueesss) {
            mHasLoadviewShow = true;
            mLoadingView.setLoadingText("加载中...");
            mLoadingView.setVisibility(View.VISIBLE);
        }
        if (newData) {
            // Turning load more off during a fresh load keeps the footer from asking for a further
            // page while page 0 is still loading.
            mAdapter.setEnableLoadMore(false);
        }


        RequestParams params = new RequestParams();
        // The offset counts only page items already held. With 23 entries, 3 of them sections,
        // start is 20.
        int start = (mDataList.size() - mHomeSectionList.size());
        if (newData) {
            start = 0;
        }
        params.add("start", "" + start);

        params.add("sort", "zhuti");
        // The page size of 20 matches the threshold that setData uses to detect the last page.
        params.add("num", "20");
        HttpRequest.request("specials", params, new HttpCallback() {
            @Override
            public void onLoadFinished(final HttpResult result) {
                if (result.isSuccess()) {
                    mHasLoadScueesss = true;
                    List<ListItem> itemList = new ArrayList<ListItem>();
                    List<HashMap<String, Object>> dataList = (List<HashMap<String, Object>>) result
                            .getData("list");
                    if (dataList != null && dataList.size() > 0) {
                        itemList = HttpResult.convert(dataList, ListItem.processor(2));
                        // A further page reaches mDataList through addData: it is the adapter's list.
                        if (newData && itemList != null && itemList.size() > 0) {
                            for (ListItem itemTemp : itemList) {
                                mDataList.add(itemTemp);
                            }
                        }
                    }
                    // On a fresh load the adapter receives all of mDataList, headers included, not
                    // just this page.
                    if (newData) {
                        itemList = mDataList;
                    }
                    setData(newData, itemList);
                } else {
                    loadFailed(newData);
                }
            }
        });
    }

    protected void setData(final boolean newData, final List<ListItem> itemList) {
        // A null list is counted as empty, so it reaches the last-page branch below.
        int size = itemList == null ? 0 : itemList.size();

        if (mHasLoadviewShow) {
            mHasLoadviewShow = false;
            mLoadingView.setVisibility(View.GONE);
        }
        if (newData) {
            mAdapter.setNewData(itemList);
            bind.vContent.setRefreshing(false);
            mAdapter.setEnableLoadMore(true);
        } else {
            if (size > 0) {

                mAdapter.addData(itemList);
            }
        }


        // Fewer than 20 marks the end. loadMoreEnd(true) hides the footer on a fresh load, and
        // false shows the end footer after a later page. On a fresh load the size includes the
        // sections: 3 sections plus 18 items gives 21, which takes loadMoreComplete.
        if (size < 20) {
            mAdapter.loadMoreEnd(newData);
        } else {
            mAdapter.loadMoreComplete();
        }

        // This re-enables the swipe layout after any successful load.
        bind.vContent.setEnabled(true);
    }

    protected void loadFailed(final boolean newData) {
        // The error view shows only while the adapter has no rows, as its empty view. loadMoreFail
        // lets the footer offer a retry when rows already exist.
        mErrorView.setVisibility(View.VISIBLE);
        mLoadingView.setVisibility(View.GONE);
        mAdapter.loadMoreFail();
        mAdapter.setEmptyView(mErrorView);
        bind.vContent.setRefreshing(false);
    }

}
