/*
 * Binds ProjectBean items to the item_search row layout for a BaseQuickAdapter list. convert fills
 * each row's text views, formats the time as a date, and appends localized unit strings to the
 * people and cycle counts.
 */
package com.zennomex.zennomex.features.search;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zennomex.zennomex.R;
import com.zennomex.zennomex.common.api.Repertories;
import com.zennomex.zennomex.common.base.BaseApplication;
import com.zennomex.zennomex.common.bean.ProjectBean;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class SearchAdapter extends BaseQuickAdapter<ProjectBean, BaseViewHolder> {

    public SearchAdapter(List<ProjectBean> data) {
        super(R.layout.item_search, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProjectBean item) {
        helper.setText(R.id.tv_title, item.title);
        helper.setText(R.id.tv_price, item.price);
        helper.setText(R.id.tv_description, item.description);

        // A new formatter is built per bind and gives a four-digit year with two-digit month and
        // day. format accepts a Date or a Number of epoch milliseconds.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINESE);
        String date = sdf.format(item.time);
        helper.setText(R.id.tv_date, date);
        // This is plain concatenation, so a people value of 5 becomes "5" followed by the
        // unit_people string.
        helper.setText(R.id.tv_people_count, item.people + mContext.getString(R.string.unit_people));
        helper.setText(R.id.tv_cycle, item.cycle + mContext.getString(R.string.unit_day));
    }

    /**
     * Maps an index to a name in the repository's type list, returning an empty string when pos is
     * past the end; with three types, pos 3 gives "".
     */
    private String transferType(int pos) {
        Repertories repertories = BaseApplication.getRepertories();
        List<String> types = repertories.getAllTypes();
        if (pos < types.size())
            return types.get(pos);
        return "";
    }

}
