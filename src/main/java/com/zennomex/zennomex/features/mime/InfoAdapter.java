/*
 * Binds each settings row to the list_item_title layout and shows only its title; InfoActivity's
 * click listener reads the handler and URL instead.
 */
package com.zennomex.zennomex.features.mime;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zennomex.zennomex.R;
import com.zennomex.zennomex.common.bean.ListMenu;

import java.util.List;

public class InfoAdapter extends BaseQuickAdapter<ListMenu, BaseViewHolder> {

    public InfoAdapter(List<ListMenu> data) {
        super(R.layout.list_item_title, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ListMenu item) {
        helper.setText(R.id.item_title, item.getTitle());
    }
}
