/** Stand-in for TextBannerView (not served here): shows its texts one at a time, turning every 3 s while animated, and reports taps. */
package com.superluo.textbannerlibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class TextBannerView extends TextView {
    private static final long INTERVAL = 3000;
    private final List<String> mDatas = new ArrayList<>();
    private int mPosition;
    private ITextBannerItemClickListener mListener;
    private final Runnable mNext = new Runnable() {
        @Override
        public void run() {
            if (mDatas.size() < 2) {
                return;
            }
            mPosition = (mPosition + 1) % mDatas.size();
            // The text is swapped in place with no motion, where the library's flipper slides each
            // line out and the next one in.
            setText(mDatas.get(mPosition));
            postDelayed(this, INTERVAL);
        }
    };

    public TextBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null && mPosition < mDatas.size()) {
                    mListener.onItemClick(mDatas.get(mPosition), mPosition);
                }
            }
        });
    }

    public void setDatas(List<String> datas) {
        mDatas.clear();
        mDatas.addAll(datas);
        mPosition = 0;
        setText(mDatas.isEmpty() ? "" : mDatas.get(0));
    }

    public void startViewAnimator() {
        removeCallbacks(mNext);
        if (mDatas.size() > 1) {
            postDelayed(mNext, INTERVAL);
        }
    }

    public void stopViewAnimator() {
        removeCallbacks(mNext);
    }

    public void setItemOnClickListener(ITextBannerItemClickListener listener) {
        mListener = listener;
    }
}
