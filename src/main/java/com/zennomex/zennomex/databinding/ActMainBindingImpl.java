/*
 * Concrete binding for act_main: it finds the layout's views once, keeps them in the inherited
 * fields, and tracks pending rebinds in a dirty-flag word. The constructor maps the tree, tags the
 * root and then calls invalidateAll, which sets the flag and asks ViewDataBinding to schedule
 * executeBindings. That pass only clears the flags, because this layout declares no variables and
 * no observed fields. Every read and write of mDirtyFlags inside these methods is guarded by a
 * synchronized block on the instance.
 */
package com.zennomex.zennomex.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.zennomex.zennomex.R;
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;

public class ActMainBindingImpl extends ActMainBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each view id maps to its slot in the array that mapBindings fills. Slot 0 is the root,
        // so the length 7 covers the root plus these six ids; for example, R.id.bnve lands in slot
        // 4 and becomes the bnve field.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.tv_title, 2);
        sViewsWithIds.put(R.id.vp, 3);
        sViewsWithIds.put(R.id.bnve, 4);
        sViewsWithIds.put(R.id.fab, 5);
        sViewsWithIds.put(R.id.btnrtc, 6);
    }

    public ActMainBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ActMainBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (CoordinatorLayout) bindings[0]
            , (BottomNavigationViewEx) bindings[4]
            , (Button) bindings[6]
            , (Button) bindings[5]
            , (Toolbar) bindings[1]
            , (TextView) bindings[2]
            , (ViewPager) bindings[3]
            );
        this.activityWithViewPager.setTag(null);
        // Recording the binding on the root view lets later lookups for that view return this same
        // instance instead of mapping the tree again.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // This layout has no variables, so nothing is stored and true comes back for every id.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and clearing the flags in one locked step means a concurrent invalidateAll
            // is either seen now or triggers a later pass; no views change here.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    /**
     * Starts with every bit set, so hasPendingBindings reports true until the constructor's
     * invalidateAll narrows the value to 0x1.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
