/*
 * Binds each ListItem to the shared common row layout, showing title and time text and, for news
 * rows only, a thumbnail.
 */
package com.zennomex.zennomex.features.publish;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zennomex.zennomex.R;
import com.zennomex.zennomex.common.bean.ListItem;
import com.zennomex.zennomex.common.utils.ImageUtils;

import java.util.List;

public class PublishListAdapter extends BaseQuickAdapter<ListItem, BaseViewHolder> {
    public PublishListAdapter(List<ListItem> data) {
        super(R.layout.list_item_common, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ListItem item) {
        // Title and time text are set for every row type, including the empty-list placeholder.
        helper.setText(R.id.item_title, item.getTitle());
        helper.setText(R.id.item_desc, item.getTimestr());
        // Only type 1 rows carry a thumbnail; other rows, such as the empty-list placeholder,
        // hide it.
        if(item.getType()== ListItem.TYPE_NEWS) {
            ImageView imgView = helper.getView(R.id.item_thumb);
            imgView.setVisibility(View.VISIBLE);
            // Visibility is set in both branches because a recycled holder may come from a row of
            // the other type.
            ImageUtils.loadImg(mContext,imgView,item.getThumb());
        }else{
            ImageView imgView = helper.getView(R.id.item_thumb);
            imgView.setVisibility(View.GONE);
        }
    }
}
