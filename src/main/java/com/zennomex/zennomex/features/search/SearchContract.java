/*
 * MVP contract for search: the presenter takes a query, loads the first or a refreshed page, and
 * loads more from a position. The view gets ProjectBean lists plus completion and error callbacks
 * for each path.
 */
package com.zennomex.zennomex.features.search;

import com.zennomex.zennomex.common.base.BaseContract;
import com.zennomex.zennomex.common.bean.ProjectBean;

import java.util.List;

public interface SearchContract {

    interface Presenter extends BaseContract.Presenter<View> {
        void setSearchString(String text);

        void loadData(boolean isRefresh);

        void loadMore(int pos);
    }

    interface View extends BaseContract.View<List<ProjectBean>> {

        void loadDataComplete();

        void loadDataError(Throwable e, boolean isRefresh);

        void addData(List<ProjectBean> data);

        void loadMore();

        void loadMoreComplete();

        void loadMoreError(Throwable e);
    }
}
