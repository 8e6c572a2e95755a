/*
 * Compound button that inflates zego_imagebtn into this LinearLayout and keeps references to an
 * image, a label, and an unread badge. The badge is a background container plus a count text. The
 * setters forward to those views, and the badge is shown or hidden according to the count string.
 */
package com.zennomex.zennomex.features.zegoui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennomex.zennomex.R;

public class ZegoImageBtn extends LinearLayout {


    private ImageView imageView;
    private TextView textView;
    private LinearLayout messageBack;
    private TextView messageNum;

    public ZegoImageBtn(Context context) {
        // Chains to the attrs constructor, so a button built in code inflates its child views too.
        this(context, null);
    }

    public ZegoImageBtn(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflating with this view as the root attaches the layout's children directly, which is
        // why the findViewById calls below find them here.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.zego_imagebtn, this);

        imageView = findViewById(R.id.imageView1);
        textView = findViewById(R.id.textView1);
        messageBack=findViewById(R.id.messageBack);
        messageNum=findViewById(R.id.messageNum);
    }

    public void setImageResource(int res){
        imageView.setImageResource(res);
    }

    public void setTextViewText(String text){
        textView.setText(text);
    }

    /**
     * A null or empty count hides the badge with INVISIBLE, so it still keeps its space in the
     * row. Any other string, including "0", shows the badge with that text; for example, "3" shows
     * a badge reading 3.
     */
    public void setUnreadMessageNum(String num){
        if (num==null||num.equals("")){
            messageBack.setVisibility(View.INVISIBLE);
        }else {
            messageBack.setVisibility(View.VISIBLE);
            messageNum.setText(num);
        }

    }

}
