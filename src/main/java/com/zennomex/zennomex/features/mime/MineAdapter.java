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
        addItemType(1, R.layout.list_item_title);
        addItemType(2, R.layout.item_user_notlogined);
        addItemType(3, R.layout.item_user_logined);
    }

    @Override
    protected void convert(BaseViewHolder helper, ListMenu item) {
        if (item.getType() == 1) {
            helper.setText(R.id.item_title, item.getTitle());

        } else if (item.getType() == 3) {
            helper.setText(R.id.item_title, item.getTitle());
            ImageView imgView = helper.getView(R.id.item_thumb);
            ImageUtils.loadImg(mContext, imgView, item.getThumb(), R.drawable.user);
        } else if(item.getType() == 2){

        }
    }



}
