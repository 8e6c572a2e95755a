/*
 * Compound view holding a single image that switches between two drawables depending on a numeric
 * type.
 */
package com.zennomex.zennomex.features.agoraui.CustomView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zennomex.zennomex.R;

public class NaviChangeBtn extends RelativeLayout {

    private ImageView navIcon;
    public NaviChangeBtn(Context context) {
        super(context);
        init(context);
    }

    public NaviChangeBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NaviChangeBtn(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.navi_changebtn, this);
        navIcon = findViewById(R.id.changeView);
    }

    /**
     * Type 1 shows heartpart and type 2 shows headpart; any other value keeps the current image.
     */
    public void  setImageWithType(int type) {

        if (navIcon != null){

            if (type == 1) {
                navIcon.setImageDrawable(getResources().getDrawable(R.drawable.heartpart));
            }
            else if (type == 2){
                navIcon.setImageDrawable(getResources().getDrawable(R.drawable.headpart));

            }

        }

    }




}
