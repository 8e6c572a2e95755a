/** Stand-in for AndroidPicker's OptionWheelLayout (not served here): a layout holding one option wheel. */
package com.github.gzuliyujiang.wheelpicker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.github.gzuliyujiang.wheelpicker.contract.OnOptionSelectedListener;
import com.github.gzuliyujiang.wheelview.widget.WheelView;

import java.util.List;

public class OptionWheelLayout extends LinearLayout {
    private final WheelView mWheelView;

    public OptionWheelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attrs reach only LinearLayout here, while AndroidPicker's layout also reads its wheel
        // styling from them.
        mWheelView = new WheelView(context);
        addView(mWheelView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setData(List<?> data) {
        mWheelView.setData(data);
    }

    public void setOnOptionSelectedListener(OnOptionSelectedListener listener) {
        mWheelView.setOnOptionSelectedListener(listener);
    }

    public WheelView getWheelView() {
        return mWheelView;
    }
}
