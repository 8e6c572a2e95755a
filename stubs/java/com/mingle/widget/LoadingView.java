/** Stand-in for shapeLoadingView's LoadingView (not served here): a centred loading text. */
package com.mingle.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class LoadingView extends TextView {
    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        if (getText().length() == 0) {
            setText("加载中...");
        }
    }

    public void setLoadingText(CharSequence text) {
        setText(text);
    }
}
