/*
 * MVP contract for type setup: the view receives type names with an int array of current values,
 * and the presenter loads them.
 */
package com.zennomex.zennomex.features.type;

import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.hannesdorfmann.mosby.mvp.MvpView;

import java.util.List;

public interface TypeContract {

    interface View extends MvpView {
        void setData(List<String> types, int[] current);
    }

    interface Presenter extends MvpPresenter<View> {

        void loadData();

        boolean isFirstSetting();

    }
}
