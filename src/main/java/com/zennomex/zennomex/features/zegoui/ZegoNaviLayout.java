/*
 * Builds a title bar by inflating zego_navi into itself. Callers set the title text and the back
 * button's text and color through setters, and register a listener that is called when the back
 * button is clicked. Only the constructors that take an AttributeSet inflate the layout and fill
 * the view fields.
 */
package com.zennomex.zennomex.features.zegoui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennomex.zennomex.R;

public class ZegoNaviLayout extends RelativeLayout implements View.OnClickListener {


    private OnTitleBarClickListener onMyClickListener;
    private Button backBtn;

    /**
     * Does not call initView. A bar built this way has null titleView and backBtn, so the setters
     * do nothing and no click is ever forwarded.
     */
    public  ZegoNaviLayout(Context context){
        super(context);

    }

    public ZegoNaviLayout(Context context, AttributeSet attrs){
        // Passes R.style.AppTheme as the third constructor argument, which is the one that goes on
        // to inflate the views.
        this(context,attrs, R.style.AppTheme);
    }

    public ZegoNaviLayout(Context context,
                          AttributeSet attrs,
                          int defStyleAttr){
        super(context,attrs,defStyleAttr);
        initView(context);
    }

    private TextView titleView;
    private void initView(Context context){
        LayoutInflater mInflate = LayoutInflater.from(context);
        // With attachToRoot true, the layout's contents become children of this bar, and the
        // returned view is this bar itself.
        View view = mInflate.inflate(R.layout.zego_navi, this, true);
        titleView = view.findViewById(R.id.text_title);
        backBtn = view.findViewById(R.id.zego_closebtn);
        backBtn.setOnClickListener(this);
    }

    public void setTextTitle(String title){
        if (titleView != null){
            titleView.setText(title);
        }
    }

    public void setBackTextColor(int textColor){
        if (backBtn != null){
            backBtn.setTextColor(textColor);
        }
    }

    public void setBackText(String text){
       if (backBtn != null){
           backBtn.setText(text);
       }
    }

    @Override
    public void onClick(View v) {
        // Only the back button registers this class as its click listener, but the id check keeps
        // other views from triggering onBackClick.
        if (v.getId() == R.id.zego_closebtn){
            if (onMyClickListener != null){
                onMyClickListener.onBackClick();
            }
        }
    }

    /**
     * Replaces any earlier listener; passing null makes back clicks do nothing.
     */
    public void setClickListener(OnTitleBarClickListener onClickListener){
        this.onMyClickListener = onClickListener;
    }

    public interface OnTitleBarClickListener{
        public void onBackClick();

    }

}
