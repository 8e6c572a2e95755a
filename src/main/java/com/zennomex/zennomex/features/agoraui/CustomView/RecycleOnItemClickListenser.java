/*
 * Callback for a list item click, carrying the clicked view and its position.
 */
package com.zennomex.zennomex.features.agoraui.CustomView;

import android.view.View;

public interface RecycleOnItemClickListenser {
         void onItemClicked(View view, int position);
    }
