/** Stand-in for floatingsearchview's FloatingSearchView (not served for AndroidX): a plain container; the app only binds it. */
package com.arlib.floatingsearchview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class FloatingSearchView extends FrameLayout {
    public FloatingSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
