/*
 * Builds a search bar by inflating zegojoin_search into itself on a light background. When the
 * search button is clicked, the bar passes the typed text to the registered SearchViewListener.
 * Only the constructor that takes an AttributeSet inflates the layout and wires the button.
 */
package com.zennomex.zennomex.features.zegoui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.zennomex.zennomex.R;

public class ZegoSearchView extends RelativeLayout implements View.OnClickListener{


    private SearchViewListener mListener;
    private Button searchBtn;
    private EditText etText;


    /**
     * Does not call initViews. The fields stay null and no click handler is registered.
     */
    public ZegoSearchView(Context context){
        super(context);
    }

    public ZegoSearchView(Context context, AttributeSet attrs){
        super(context, attrs);
        initViews(context);
    }

    public void setSearchViewListener(SearchViewListener listener){
        this.mListener = listener;
    }

    private RelativeLayout searchBack;
    private void initViews(Context context){
        LayoutInflater mInflate = LayoutInflater.from(context);
       View view = mInflate.inflate(R.layout.zegojoin_search, this, true);
        // With attachToRoot true, the inflated view is this bar, so the background color is
        // applied to the whole bar.
        view.setBackgroundColor(Color.rgb(241, 243, 250));
        searchBack = view.findViewById(R.id.searchvback);
        etText = view.findViewById(R.id.searchjoin_txt);
        searchBtn = view.findViewById(R.id.zegoseatch_btn);


        searchBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The text is passed exactly as typed, so it may be empty, and a click does nothing until
        // a listener has been set.
        if (v.getId() == R.id.zegoseatch_btn){
            if (this.mListener != null){
                this.mListener.onSearch(etText.getText().toString());
            }
        }
    }

    public interface SearchViewListener{
        void onSearch(String text);
    }
}
