/*
 * Renders the personal page list with three row kinds, each tied to its own layout by item type.
 * Plain menu rows show a title, and the logged-in header shows a name and avatar. The logged-out
 * header is a fixed layout with nothing bound to it.
 */
package com.zennomex.zennomex.features.mime;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zennomex.zennomex.R;
import com.zennomex.zennomex.common.bean.ListMenu;
import com.zennomex.zennomex.common.utils.ImageUtils;

import java.util.List;

public class MineAdapter extends BaseMultiItemQuickAdapter<ListMenu, BaseViewHolder> {


    public MineAdapter(List<ListMenu> data) {
        super(data);
        addItemType(ListMenu.ITEM_TYPE_NORMAL, R.layout.list_item_title);
        addItemType(ListMenu.ITEM_TYPE_UNLOGINED, R.layout.item_user_notlogined);
        addItemType(ListMenu.ITEM_TYPE_LOGINED, R.layout.item_user_logined);
    }

    @Override
    protected void convert(BaseViewHolder helper, ListMenu item) {
        if (item.getType() == ListMenu.ITEM_TYPE_NORMAL) {
            helper.setText(R.id.item_title, item.getTitle());

        } else if (item.getType() == ListMenu.ITEM_TYPE_LOGINED) {
            helper.setText(R.id.item_title, item.getTitle());
            ImageView imgView = helper.getView(R.id.item_thumb);
            // Loads the avatar from the item's thumb, passing R.drawable.user along as the
            // drawable argument.
            ImageUtils.loadImg(mContext, imgView, item.getThumb(), R.drawable.user);
        } else if(item.getType() == ListMenu.ITEM_TYPE_UNLOGINED){

        }
    }



}
