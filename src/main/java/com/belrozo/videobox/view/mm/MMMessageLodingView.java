/*
 * Shows a loading footer in place of message content: each constructor calls init, which inflates
 * the load-more footer layout into this view and makes its panel visible.
 */
package com.belrozo.videobox.view.mm;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import base.common.data.messages.items.MMMessageItem;
import lib.app.framework.R;

/**
 * A view container to show the loding message item view
 */
public class MMMessageLodingView extends AbsMessageView {

    public MMMessageLodingView(Context context) {
        super(context);
        init();
    }

    /**
     * Ignores the item, so the view looks the same whatever message it is bound to.
     */
    @Override
    public void setMessageItem(MMMessageItem messageItem) {
    }

    public final void init() {
        inflateLoadMoreFooter();
    }
    
    public void inflateLoadMoreFooter() {
        inflate(this.getContext(), R.layout.zm_list_load_more_footer, this);
        // The layout was attached to this view as parent, so the panel is found among its
        // children.
        View footerView = findViewById(R.id.panelLoadMoreView);
        footerView.setVisibility(View.VISIBLE);
    }

    public MMMessageLodingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
}
