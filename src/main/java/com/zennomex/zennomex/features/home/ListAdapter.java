/*
 * Binds a mixed list of ListItem rows to a RecyclerView through a multi-type adapter. The
 * constructor maps each item type constant to a row layout, and convert fills a recycled holder
 * for one item by branching on its type. Most branches wire taps to UrlUtils.openURL with a link
 * taken from the item, its buttons or its sub-items. Container and scroll rows build child views
 * at bind time and clear the container first, because holders are reused. The tvBanner field keeps
 * the most recently bound single-line text banner, so startAnim and stopAnim can drive it from
 * outside.
 */
package com.zennomex.zennomex.features.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zennomex.zennomex.R;
import com.zennomex.zennomex.common.bean.ListBtn;
import com.zennomex.zennomex.common.bean.ListItem;
import com.zennomex.zennomex.common.utils.ImageUtils;
import com.zennomex.zennomex.common.utils.UrlUtils;
import com.zennomex.zennomex.common.widget.GlideImageLoader;
import com.gongwen.marqueen.SimpleMarqueeView;
import com.superluo.textbannerlibrary.ITextBannerItemClickListener;
import com.superluo.textbannerlibrary.TextBannerView;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

public class ListAdapter extends BaseMultiItemQuickAdapter<ListItem, BaseViewHolder> {
    private SimpleMarqueeView<String> marqueeView = null;
    /**
     * Holds only the text banner of the last single-line row bound in convert; it stays null until
     * such a row is bound, and each later single-line bind replaces it.
     */
    private TextBannerView tvBanner = null;

    private Context mContext;

    public ListAdapter(List<ListItem> data,Context context) {
        super(data);
        this.mContext = context;
        // TYPE_NEWS and TYPE_ZHUANTI share the common layout and are both filled by the final else
        // branch of convert.
        this.addItemType(ListItem.TYPE_NEWS, R.layout.list_item_common);
        this.addItemType(ListItem.TYPE_MEETING, R.layout.list_item_meeting);
        this.addItemType(ListItem.TYPE_AD, R.layout.list_item_ad);
        this.addItemType(ListItem.TYPE_HEADER, R.layout.list_item_section);
        this.addItemType(ListItem.TYPE_CONTAINER, R.layout.list_item_container);
        this.addItemType(ListItem.TYPE_COURSE, R.layout.list_item_thumb);
        this.addItemType(ListItem.TYPE_CLASS, R.layout.list_item_title);
        this.addItemType(ListItem.TYPE_SCROLL, R.layout.list_item_scroll);
        this.addItemType(ListItem.TYPE_ZHUANTI, R.layout.list_item_common);
        this.addItemType(ListItem.TYPE_SINGLELINE, R.layout.list_item_slidetext2);

    }

    /**
     * Acts on at most one banner, the last one bound; it does nothing while none has been bound.
     */
    public void startAnim(){
        if (tvBanner != null){
            tvBanner.startViewAnimator();
        }
    }

    /**
     * Counterpart of startAnim, with the same null guard.
     */
    public void stopAnim(){
        if (tvBanner != null) {
            tvBanner.stopViewAnimator();
        }
    }

    /**
     * 数据绑定
     * @param helper
     * @param item
     */
    @Override
    protected void convert(BaseViewHolder helper, ListItem item) {

        // Screen width in raw pixels, used by the scroll branch to size images; padding is in
        // pixels too and is applied as padding*4, which is 16 px.
        int width = mContext.getResources().getDisplayMetrics().widthPixels;
        int padding = 4;
        if (item.getType() == ListItem.TYPE_AD){
            Banner banner=helper.getView(R.id.banner);
            banner.setImageLoader(new GlideImageLoader());
            int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
            // Height is about 31.37% of the screen width: 1080 px wide gives (int)338.8 = 338 px.
            banner.getLayoutParams().height = (int)(screenWidth * 0.3137); // 原图合适的高度比例图片
            item.setTag(banner);
            final List<ListBtn> btnList = item.getBtnList();
            // Images and the click handler are only set when the item has buttons. The images come
            // from getImageUrlList, but a tap on image p opens the link of button p, so the two
            // lists are paired by index.
            if (item.getBtnList().size()>0) {
                banner.setImages(item.getImageUrlList());
                banner.setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(int position) {
                        // Ignores a tap on an image whose index has no matching button, e.g. three
                        // images with two buttons.
                        if (btnList.size()>position){
                            ListBtn btn = btnList.get(position);
                            UrlUtils.openURL(mContext,btn.getLinkurl());
                        }
                    }
                });
                banner.start();
            }
        }else if (item.getType() == ListItem.TYPE_SINGLELINE){
            ArrayList<String> titleList =new ArrayList<>();
            final List<ListItem> subList = item.getSubList();
            // A null or empty sub-list leaves the banner with no titles.
            if (subList != null && subList.size()>0){
                for (ListItem listitem : subList) {
                    titleList.add(listitem.getTitle());
                }
            }
            // Replaces the cached banner, so startAnim and stopAnim now act on this row's view.
            tvBanner = helper.getView(R.id.slidetext);
            tvBanner.setDatas(titleList);
            tvBanner.startViewAnimator();
            tvBanner.setItemOnClickListener(new ITextBannerItemClickListener() {
                @Override
                public void onItemClick(String data, int position) {
                    // The banner position equals the index in subList because the titles were
                    // added in sub-list order.
                    ListItem thisItem = subList.get(position);
                    UrlUtils.openURL(mContext,thisItem.getAppurl());
                }
            });
        }else if (item.getType() == ListItem.TYPE_COURSE){
            helper.setText(R.id.item_title,item.getTitle());
            helper.setText(R.id.item_desc,item.getTimestr());
            ImageView imgView = helper.getView(R.id.item_thumb);
            ImageUtils.loadImg(mContext, imgView, item.getThumb());
        }else if (item.getType() == ListItem.TYPE_CONTAINER){
            LayoutInflater inflater = LayoutInflater.from(mContext);
            final LinearLayout viewContainer = helper.getView(R.id.container);
            // Clears the child views left by the item this recycled holder showed before; without
            // it, buttons would pile up on every rebind.
            viewContainer.removeAllViews();
            if (item.getSubList() != null && item.getSubList().size()>0){
                for (final ListItem subItem : item.getSubList()) {
                    View itemView = inflater.inflate(R.layout.list_item_button, null);

                    TextView tvTitle = itemView.findViewById(R.id.item_title);
                    tvTitle.setText(subItem.getTitle());
                    viewContainer.addView(itemView);

                    // Copied into a final local, so each listener keeps its own sub-item's link.
                    final String appurl = subItem.getAppurl();
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            UrlUtils.openURL(mContext,appurl);
                        }
                    });

                }
            }
        }else if (item.getType() == ListItem.TYPE_CLASS){
            helper.setText(R.id.item_title,item.getLinktitle());
        }else if (item.getType() == ListItem.TYPE_SCROLL){
            LayoutInflater inflater = LayoutInflater.from(mContext);
            LinearLayout viewContainer = helper.getView(R.id.container);
            viewContainer.removeAllViews();
            if (item.getSubList() != null && item.getSubList().size()>0){
                for (final ListItem subItem : item.getSubList()) {
                    // fit depends only on the total sub-list size, so it is the same for every
                    // sub-item. strType selects at most one of the two blocks below, and any other
                    // value adds no children.
                    boolean fit = true;
                    if ("shortcuts".equals(item.getStrType())) {
                        if (item.getSubList().size() > 4) {
                            fit = false;
                        }
                        View itemView = inflater.inflate(R.layout.list_item_image, null);
                        ImageView ivImg = itemView.findViewById(R.id.item_image);

                        ViewGroup.LayoutParams params   = ivImg.getLayoutParams();
                        // Quarter-width tiles: with 1080 px, 1080/4 - 16 = 254. That becomes 249
                        // when there are more than four shortcuts and 252 otherwise, giving
                        // heights of 249*16/27 = 147 and 252*16/27 = 149.
                        int width1 = width/4 - padding*4;
                        if(!fit) {
                            width1 = width1 - 5;
                        }else{
                            width1 = width1 - 2;
                        }

                        int height1 = width1*16/27;
                        params.width = width1;
                        params.height = height1;
                        ivImg.setLayoutParams(params);

                        ImageUtils.loadImg(mContext, ivImg, subItem.getThumb());
                        viewContainer.addView(itemView);

                        final String appurl = subItem.getAppurl();
                        itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                UrlUtils.openURL(mContext, appurl);
                            }
                        });
                    }
                    if ("imagetext".equals(item.getStrType())) {
                        if (item.getSubList().size() > 2) {
                            fit = false;
                        }
                        View itemView = inflater.inflate(R.layout.list_item_imagetext, null);
                        TextView tvTitle = itemView.findViewById(R.id.item_title);
                        tvTitle.setText(subItem.getTitle());

                        ImageView ivImg = itemView.findViewById(R.id.item_image);
                        ImageUtils.loadImg(mContext, ivImg, subItem.getThumb());

                        ViewGroup.LayoutParams params = ivImg.getLayoutParams();
                        // Half-width 16:9 tiles: with 1080 px, 1080/2 - 16 = 524 with height 294
                        // for up to two items. With more than two items the width is 514 and the
                        // height 289.
                        int width1 = width / 2 - padding * 4;
                        if (!fit) {
                            width1 = width1 - 10;
                        }

                        int height1 = width1 * 9 / 16;
                        params.width = width1;
                        params.height = height1;
                        ivImg.setLayoutParams(params);

                        viewContainer.addView(itemView);

                        final String appurl = subItem.getAppurl();
                        itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                UrlUtils.openURL(mContext, appurl);
                            }
                        });
                    }
                }
            }
        }else {
            // Covers meeting, header and every other type not handled above, and all of them show
            // a title.
            helper.setText(R.id.item_title,item.getTitle());
            if (item.getType() == ListItem.TYPE_MEETING) {
                helper.setText(R.id.item_desc,item.getTimedate());
                List<ListBtn> btnList = item.getBtnList();
                Button btn1 = helper.getView(R.id.btn1);
                Button btn2 = helper.getView(R.id.btn2);
                // Both buttons are hidden first, so a recycled holder does not keep buttons from a
                // previous item. Each one is then shown only if that many buttons exist, and any
                // buttons beyond the second are ignored.
                btn1.setVisibility(View.GONE);
                btn2.setVisibility(View.GONE);
                if (btnList.size()>0) {
                    final ListBtn btn = btnList.get(0);
                    btn1.setText(btn.getName());
                    btn1.setVisibility(View.VISIBLE);

                    btn1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UrlUtils.openURL(mContext, btn.getLinkurl());
                        }
                    });
                }
                if (btnList.size()>1) {
                    final ListBtn btn = btnList.get(1);
                    btn2.setText(btn.getName());
                    btn2.setVisibility(View.VISIBLE);
                    btn2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UrlUtils.openURL(mContext, btn.getLinkurl());
                        }
                    });
                }
            }else if(item.getType() == ListItem.TYPE_HEADER) {
                TextView moreTv = helper.getView(R.id.item_more);
                final String appurl = item.getAppurl();
                // The more link shows only when appurl is longer than ten characters; null, empty
                // and ten-character values hide it.
                if (appurl == null || appurl.length()<=10) {
                    moreTv.setVisibility(View.GONE);
                }else{
                    moreTv.setVisibility(View.VISIBLE);
                    moreTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            UrlUtils.openURL(mContext, appurl);
                        }
                    });
                }
            }else {
                // The remaining types, news and specials among them, fill the common layout's
                // description and thumbnail.
                helper.setText(R.id.item_desc, item.getTimestr());
                ImageView imgView = helper.getView(R.id.item_thumb);
                ImageUtils.loadImg(mContext, imgView, item.getThumb());
            }

        }
    }
}
