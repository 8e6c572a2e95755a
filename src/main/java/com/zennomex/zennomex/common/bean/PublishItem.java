/*
 * Holds the state of one editor row as plain fields. The row kind is fixed at construction and
 * reported to the adapter as its item type, so each kind gets its own layout.
 */
package com.zennomex.zennomex.common.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.yanzhenjie.album.AlbumFile;

/**
 * One row of the publish editor. The content type is the row type: 0 title, 2 section, 1 add
 * buttons. A section's media type is 0 for text only, 1 image, 2 video; a picked album file waits
 * for upload, imageurl holds the uploaded media.
 */
public class PublishItem implements MultiItemEntity {
    /**
     * Set only in the constructor; changing a row's kind means creating a new item.
     */
    private int contentType;
    private int addType;
    private AlbumFile albumFile;
    private boolean first;
    private boolean last;
    /**
     * Stays 0 when never set, which reads as a text-only section.
     */
    private int mediaType;
    private String imageurl;
    private String title;

    public PublishItem(int contentType) {
        this.contentType = contentType;
    }

    public int getContentType() {
        return contentType;
    }

    public int getAddType() {
        return addType;
    }

    public void setAddType(int addType) {
        this.addType = addType;
    }

    public AlbumFile getAlbumFile() {
        return albumFile;
    }

    public void setAlbumFile(AlbumFile albumFile) {
        this.albumFile = albumFile;
    }

    public boolean isFirst() {
        return first;
    }

    public void setFirst(boolean first) {
        this.first = first;
    }

    public boolean isLast() {
        return last;
    }

    public void setLast(boolean last) {
        this.last = last;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The item type is the content type, so 0, 1 and 2 select the title, add-button and section
     * layouts.
     */
    @Override
    public int getItemType() {
        return contentType;
    }
}
