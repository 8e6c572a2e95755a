/*
 * Renders a mixed list of PublishItem rows in three layouts, chosen by content type, and turns
 * each tap inside a row into a callback on the owning PublishActivity. The adapter never changes
 * the list itself. Add, close, move, image and text taps only tag or pass the bound item, and the
 * activity decides what to do. publishActivity must be assigned before any row is tapped, since
 * every listener dereferences it when clicked.
 */
package com.zennomex.zennomex.features.publish;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zennomex.zennomex.R;
import com.zennomex.zennomex.common.bean.PublishItem;
import com.zennomex.zennomex.common.utils.ImageUtils;
import com.yanzhenjie.album.AlbumFile;

import java.util.List;

public class PublishAdapter extends BaseMultiItemQuickAdapter<PublishItem,BaseViewHolder> {

    /**
     * Assigned from outside after construction. Listeners read it only when a tap happens, so it
     * may be set after binding but must be non-null by the first click.
     */
    public PublishActivity publishActivity ;

    /**
     * Each item's content type picks one of these three layouts, and convert branches on the same
     * three values.
     */
    public PublishAdapter(List<PublishItem> data) {
        super(data);
        // content types: 0 = title, 2 = section, 1 = add buttons
        addItemType(0,R.layout.list_publish_title);
        addItemType(2,R.layout.list_publish_section);
        addItemType(1,R.layout.list_publish_add);
    }

    /**
     * Listeners capture the item being bound. A recycled holder therefore gets fresh listeners on
     * every bind and always reports the item it currently shows.
     */
    @Override
    protected void convert(BaseViewHolder helper, PublishItem item) {
        if(item.getContentType()==1){
            ImageView addText = helper.getView(R.id.item_text);
            ImageView addImage = helper.getView(R.id.item_images);
            ImageView addVideo = helper.getView(R.id.item_video);

            addText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The add type tells the activity which kind of block to add: 0 for text, 1
                    // for image, 2 for video. The shared item object is mutated, so it keeps the
                    // last button pressed.
                    item.setAddType(0);
                    publishActivity.onAddClicked(item);
                }
            });
            addImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    item.setAddType(1);
                    publishActivity.onAddClicked(item);
                }
            });
            addVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    item.setAddType(2);
                    publishActivity.onAddClicked(item);
                }
            });
        }else if(item.getContentType()==2){
            ImageView imgView = helper.getView(R.id.item_thumb);
            AlbumFile albumFile = item.getAlbumFile();
            TextView tvTitle = helper.getView(R.id.item_title);
            ImageView imgClose = helper.getView(R.id.item_close);
            ImageView imgUp = helper.getView(R.id.item_up);
            ImageView imgDown = helper.getView(R.id.item_down);
            ImageView imgPlayer = helper.getView(R.id.item_videoplayer);

            // INVISIBLE rather than GONE keeps the arrow's space, so the other controls stay
            // aligned on first, middle and last rows. Both branches set visibility because the
            // holder may be reused from a row in another position.
            if(item.isFirst()) {
                imgUp.setVisibility(View.INVISIBLE);
            }else{
                imgUp.setVisibility(View.VISIBLE);
            }

            // Video sections get a play overlay on the thumbnail; for other media it is removed
            // from layout.
            if(item.getMediaType() == AlbumFile.TYPE_VIDEO){
                imgPlayer.setVisibility(View.VISIBLE);
            }else{
                imgPlayer.setVisibility(View.GONE);
            }

            if(item.isLast()) {
                imgDown.setVisibility(View.INVISIBLE);
            }else{
                imgDown.setVisibility(View.VISIBLE);
            }
            imgClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    publishActivity.onItemClose(item);
                }
            });
            imgUp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    publishActivity.onItemUp(item);
                }
            });
            imgDown.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    publishActivity.onItemDown(item);
                }
            });

            imgView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                         publishActivity.onImageClicked(item);
                     }
            });

            tvTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    publishActivity.onTextClicked(item);
                }
            });

            // The thumbnail source is tried in order: a locally picked AlbumFile's thumb path,
            // then a non-empty remote image url, else the default drawable. For example, an item
            // with both an album file and a url shows the album thumbnail.
            if(albumFile!=null) {
                ImageUtils.loadImg(mContext, imgView,albumFile.getThumbPath());
            }else if(item.getImageurl()!=null&&item.getImageurl().length()>0){
                ImageUtils.loadImg(mContext, imgView,  item.getImageurl());
            }else{
                imgView.setImageResource(R.drawable.image);
            }

            // A null or empty title shows a tap-to-add prompt in the same view whose tap opens
            // text editing.
            if(item.getTitle()!=null&&item.getTitle().length()>0){
                helper.setText(R.id.item_title,item.getTitle());
            }else{
                helper.setText(R.id.item_title, "点击添加文字");
            }
        }else if(item.getContentType()==0){
            // A title row binds only its text view, with its own prompt when the title is empty.
            TextView  tvTitle = helper.getView(R.id.item_title);
            tvTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    publishActivity.onTextClicked(item);
                }
            });
            if(item.getTitle()!=null&&item.getTitle().length()>0){
                helper.setText(R.id.item_title,item.getTitle());
            }else{
                helper.setText(R.id.item_title, "点击添加标题");
            }
        }
    }
}
