/*
 * Reads all type names and the stored int array from the application repository and hands both to
 * the view.
 */
package com.zennomex.zennomex.features.type;

import com.zennomex.zennomex.common.api.Repertories;
import com.zennomex.zennomex.common.base.BaseApplication;
import com.hannesdorfmann.mosby.mvp.MvpNullObjectBasePresenter;

import java.util.List;

public class TypePresenter extends MvpNullObjectBasePresenter<TypeContract.View> implements TypeContract.Presenter {

    /**
     * Set only by loadData; isFirstSetting returns true before loadData runs or when the
     * repository returned null, so loadData must be called first.
     */
    private int[] types;

    @Override
    public void loadData() {
        Repertories repertories = BaseApplication.getRepertories();
        List<String> currentTypes = repertories.getAllTypes();
        types = repertories.getTypes();
        getView().setData(currentTypes, types);
    }

    @Override
    public boolean isFirstSetting() {
        return types == null;
    }
}
