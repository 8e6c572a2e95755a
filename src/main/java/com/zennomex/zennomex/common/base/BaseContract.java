/*
 * Empty interfaces over Mosby's MvpView and MvpPresenter, giving screens one shared View and
 * Presenter pair to extend.
 */
package com.zennomex.zennomex.common.base;

import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.hannesdorfmann.mosby.mvp.MvpView;

/**
 * Common MVP roots: a view showing data of type T and its presenter.
 */
public interface BaseContract {

    interface View<T> extends MvpView {
    }

    interface Presenter<V extends MvpView> extends MvpPresenter<V> {
    }
}
