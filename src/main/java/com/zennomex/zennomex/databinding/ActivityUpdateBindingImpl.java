/*
 * Connects the update screen's layout to the ActivityUpdateBinding fields. The static table gives
 * three view ids slots 1 to 3 of the array that mapBindings fills from root, with the root itself
 * in slot 0, and the private constructor casts each slot into a superclass field. No variables or
 * observable fields are bound, so the dirty-flag methods only track whether a rebind is pending,
 * and executeBindings just clears that flag.
 */
package com.zennomex.zennomex.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zennomex.zennomex.R;

public class ActivityUpdateBindingImpl extends ActivityUpdateBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot numbers must agree with the casts in the private constructor: btn_clearcache in
        // slot 1 becomes the first Button, and tv_version in slot 3 becomes the TextView.
        sViewsWithIds.put(R.id.btn_clearcache, 1);
        sViewsWithIds.put(R.id.btn_update, 2);
        sViewsWithIds.put(R.id.tv_version, 3);
    }

    public ActivityUpdateBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 is the array length, the root plus the three ids above; sIncludes is null because no
        // other layout is included.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ActivityUpdateBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of observable fields, which is why onFieldChange has no change to
        // report.
        super(bindingComponent, root, 0
            , (RelativeLayout) bindings[0]
            , (Button) bindings[1]
            , (Button) bindings[2]
            , (TextView) bindings[3]
            );
        // Clears the root view's tag before setRootTag stores this binding on root.
        this.activityUpdate.setTag(null);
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
        // The flag is read and cleared under the same lock that invalidateAll uses to set it.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    /**
     * Starts with every bit set; the constructor's invalidateAll then leaves only bit 0, the one
     * flag this binding uses.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
