/*
 * Custom title bar that inflates zegoactivity_navi into itself and sets its text from the "title"
 * styleable attribute. It exposes the leave and change-camera buttons as public fields so callers
 * can attach listeners, and setTitleName replaces the text later.
 */
package com.zennomex.zennomex.features.zegoui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zennomex.zennomex.R;

public class TitleLayout extends FrameLayout {

    private TextView titleView;
    public Button leaveBtn;
    public Button changeCameraBtn;

    public TitleLayout(Context context) {
        // Chaining down to the three-argument constructor means instances built in code also
        // inflate the layout; with null attrs the title string is null, so the text starts empty.
        this(context, null);

    }

    public TitleLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = inflate(context, R.layout.zegoactivity_navi, this);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.title);
        titleView = view.findViewById(R.id.txt_title);
        String txtTitle = ta.getString(R.styleable.title_title);
        // The TypedArray is recycled as soon as the title is read and must not be touched after
        // this.
        ta.recycle();
        titleView.setText(txtTitle);
        leaveBtn = view.findViewById(R.id.leaveRoom);
        changeCameraBtn = view.findViewById(R.id.changeCamera);

    }

    public void setTitleName(String name) {
        // The null check guards a call made before the constructor has assigned titleView.
        if(null != titleView) {
            titleView.setText(name);
        }
    }
}
