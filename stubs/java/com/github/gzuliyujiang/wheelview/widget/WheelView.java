/** Stand-in for AndroidPicker's WheelView (not served here): a flat scrolling list of options; a tapped one is marked and reported. */
package com.github.gzuliyujiang.wheelview.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.github.gzuliyujiang.wheelpicker.contract.OnOptionSelectedListener;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends ScrollView {
    private final LinearLayout mRows;
    private final List<Object> mData = new ArrayList<>();
    private int mIndicatorColor = Color.LTGRAY;
    private int mSelected = -1;
    private OnOptionSelectedListener mListener;

    public WheelView(Context context) {
        super(context);
        mRows = new LinearLayout(context);
        mRows.setOrientation(LinearLayout.VERTICAL);
        addView(mRows);
    }

    public void setData(List<?> data) {
        mData.clear();
        mData.addAll(data);
        // No row starts out chosen and the listener hears nothing until a tap; the library's wheel
        // rests on an option after setData.
        mSelected = -1;
        mRows.removeAllViews();
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < mData.size(); i++) {
            TextView row = new TextView(getContext());
            row.setText(String.valueOf(mData.get(i)));
            row.setGravity(Gravity.CENTER);
            row.setPadding(0, padding, 0, padding);
            final int position = i;
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(position);
                }
            });
            mRows.addView(row, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
    }

    public void setOnOptionSelectedListener(OnOptionSelectedListener listener) {
        mListener = listener;
    }

    /** Background of the chosen row. */
    public void setIndicatorColor(int color) {
        mIndicatorColor = color;
    }

    // The list is drawn flat and ends at its last option: cyclic and curved drawing are left out.
    public void setCyclicEnabled(boolean enabled) {
    }

    public void setCurvedEnabled(boolean enabled) {
    }

    public void setCurvedMaxAngle(int angle) {
    }

    private void select(int position) {
        if (mSelected >= 0) {
            TextView old = (TextView) mRows.getChildAt(mSelected);
            old.setBackgroundColor(Color.TRANSPARENT);
            old.setTypeface(null, Typeface.NORMAL);
        }
        mSelected = position;
        TextView row = (TextView) mRows.getChildAt(position);
        row.setBackgroundColor(mIndicatorColor);
        row.setTypeface(null, Typeface.BOLD);
        if (mListener != null) {
            mListener.onOptionSelected(position, mData.get(position));
        }
    }
}
