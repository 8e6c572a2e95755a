/*
 * A LinearLayout that takes every touch event for itself, so its children never receive touches
 * and each touch goes to its own onTouchEvent.
 */
package com.zennomex.zennomex.features.zegoui;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class ZegoremoteStreamlayout extends LinearLayout {


    public ZegoremoteStreamlayout(Context context) {
        super(context);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }
}
