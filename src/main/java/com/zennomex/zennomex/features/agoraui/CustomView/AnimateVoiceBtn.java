/*
 * Compound button that shows an icon and a label, where the icon reflects a voice level picked
 * from five preloaded level images or a muted image.
 */
package com.zennomex.zennomex.features.agoraui.CustomView;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennomex.zennomex.R;

public class AnimateVoiceBtn extends RelativeLayout {

    /**
     * 用于控制语音等级显示的图标
     */
    protected Drawable[] micImages;

    private ImageView imageView;
    private TextView textView;
    final float scale = getResources().getDisplayMetrics().density;

    public AnimateVoiceBtn(Context context) {
        super(context);
        init(context);
    }

    public AnimateVoiceBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AnimateVoiceBtn(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.zego_imagebtn, this);
        imageView = findViewById(R.id.imageView1);
        textView = findViewById(R.id.textView1);

        micImages = new Drawable[] {
                getResources().getDrawable(R.drawable.zegonewaudio_ease01),
                getResources().getDrawable(R.drawable.zegonewaudio_ease02),
                getResources().getDrawable(R.drawable.zegonewaudio_ease03),
                getResources().getDrawable(R.drawable.zegonewaudio_ease04),
                getResources().getDrawable(R.drawable.zegonewaudio_ease05)
        };
    }


    public void setVoiceLevel(int micLel){
        Log.d("voice level", String.valueOf(micLel));
        // 强制静音
        if(micLel != -1){
            // Each step of 51 moves up one image, clamped at the last, e.g. 120 / 51 = 2 selects
            // the third image and 250 / 51 = 4 the fifth.
            int ml = Math.min(micLel / 51, 4);
            imageView.setImageDrawable((micImages[ml]));
        }else{
            imageView.setImageResource(R.drawable.zegonewaudio_forbid);
        }

        // The layout pass is queued on the view's message queue, so it runs after the new drawable
        // is set even when this is called off the layout cycle.
        imageView.post(() -> imageView.requestLayout());
    }

    public void setTextViewText(String text){
        textView.setText(text);
    }
}
