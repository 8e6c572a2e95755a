/*
 * Spaces the items of a RecyclerView with a fixed inset on three sides.
 */
package com.zennomex.zennomex.features.agoraui.CustomView;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Centres the tiles: sidePadding on the left and right of every item, topSpace above each one.
 */
public class AgoraRemoteItemDecoration extends RecyclerView.ItemDecoration {
    private final int sidePadding;
    private final int topSpace;

    public AgoraRemoteItemDecoration(int sidePadding, int topSpace) {
        this.sidePadding = sidePadding;
        this.topSpace = topSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The bottom offset is 0, so two stacked items are topSpace apart, and each item takes 2 ×
        // sidePadding more width; 16 gives 32.
        outRect.set(sidePadding, topSpace, sidePadding, 0);
    }
}
