/*
 * Gives each tab fragment a single guarded call of loadData(true), made by whichever comes first
 * of onViewCreated or a visible hint. It also gives subclasses shared row lists and load-state
 * flags to fill.
 */
package com.zennomex.zennomex.common.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zennomex.zennomex.common.bean.ListItem;
import com.mingle.widget.LoadingView;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the tab fragments. It holds the rows (section rows first, then the paged items) and makes
 * the first load: the first page at once when its view is created, the others when first shown.
 */
public abstract class SuperFragment extends Fragment {
    protected View mView;
    protected Context mContext;
    protected List<ListItem> mDataList = new ArrayList<>();
    protected List<ListItem> mHomeSectionList = new ArrayList<>();
    protected LoadingView mLoadingView;
    protected View mErrorView;
    /** Set by the first successful load; until then loads show the loading view. */
    protected boolean mHasLoadScueesss = false;
    /** The loading view is showing and is hidden by the next result. */
    protected boolean mHasLoadviewShow = false;
    private boolean mFirstLoadDone = false;

    public abstract void loadData(boolean newData);

    /**
     * Subclasses return true for the fragment that must load as soon as its view exists, without
     * waiting for a visible hint.
     */
    protected boolean isFirstPage() {
        return false;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (isFirstPage() || getUserVisibleHint()) {
            firstLoad();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A hint can arrive before the view exists; mView must be set for it to trigger the load,
        // otherwise onViewCreated does it.
        if (isVisibleToUser && mView != null) {
            firstLoad();
        }
    }

    private void firstLoad() {
        // The flag is set before loadData runs, so a second trigger during the load, or any later
        // trigger, is ignored.
        if (!mFirstLoadDone) {
            mFirstLoadDone = true;
            loadData(true);
        }
    }
}
