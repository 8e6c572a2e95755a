/*
 * Tracks one file to upload. The local path and media type come from a PublishItem's album file,
 * and setMediaType derives a remote path and a full URL from them. Setting the publish item,
 * through the constructor or setPublishItem, calls setLocalPath and then setMediaType.
 * setMediaType keeps any urlPath already present and fills an empty one from UrlUtils according to
 * type.
 */
package com.zennomex.zennomex.common.bean;

import com.zennomex.zennomex.common.utils.UrlUtils;
import com.yanzhenjie.album.AlbumFile;

import java.io.File;

/**
 * Upload record linking a local album file to its remote path. zennomexUrl is rebuilt from urlPath
 * on each setMediaType call.
 */
public class QiniuFile {
    private String localPath;
    /**
     * Never filled from the album file; only setFile sets it.
     */
    private File file;
    private String urlPath;
    private String zennomexUrl;
    /**
     * The field default does not go through setMediaType, so a no-arg instance has TYPE_IMAGE with
     * urlPath and zennomexUrl still null.
     */
    private int mediaType = TYPE_IMAGE;
    private PublishItem publishItem;

    public final static int TYPE_INVALID = 0;
    public final static int TYPE_IMAGE = 1;
    public final static int TYPE_VIDEO = 2;

    public QiniuFile(){

    }

    /**
     * item must be non-null, since it is dereferenced at once. Without an album file, mediaType
     * stays TYPE_IMAGE and localPath, urlPath and zennomexUrl remain null.
     */
    public QiniuFile(PublishItem item){
        publishItem = item;
        AlbumFile albumFile = publishItem.getAlbumFile();
        if(albumFile != null){
            setLocalPath(albumFile.getPath());
            setMediaType(albumFile.getMediaType());
        }

    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getUrlPath() {
        return urlPath;
    }

    /**
     * Does not refresh zennomexUrl; set the path before setMediaType or setPublishItem runs if the
     * URL should follow it.
     */
    public void setUrlPath(String urlPath) {
        this.urlPath = urlPath;
    }

    public int getMediaType() {
        return mediaType;
    }

    /**
     * Example: with urlPath null and TYPE_VIDEO, urlPath takes UrlUtils.getUploadVideoURL(). A
     * later call with TYPE_IMAGE keeps that video path because urlPath is no longer empty. Any
     * other value, TYPE_INVALID included, leaves urlPath as it is but still rebuilds zennomexUrl.
     */
    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
        if(mediaType == TYPE_IMAGE){
            if(urlPath == null || urlPath.length() == 0) {
                urlPath = UrlUtils.getUploadImageURL();
            }
        }else if(mediaType == TYPE_VIDEO){
            if(urlPath == null || urlPath.length() == 0) {
                urlPath = UrlUtils.getUploadVideoURL();
            }
        }
        zennomexUrl = "http://vod.media-host.example/"+urlPath;
    }

    public PublishItem getPublishItem() {
        return publishItem;
    }

    /**
     * publishItem must be non-null; one without an album file keeps the previous localPath,
     * mediaType and URLs.
     */
    public void setPublishItem(PublishItem publishItem) {
        this.publishItem = publishItem;

        AlbumFile albumFile = publishItem.getAlbumFile();
        if(albumFile != null){
            setLocalPath(albumFile.getPath());
            setMediaType(albumFile.getMediaType());
        }
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public String getZennomexUrl() {
        return zennomexUrl;
    }

    /**
     * A value set here is replaced by the next setMediaType or setPublishItem call that has an
     * album file.
     */
    public void setZennomexUrl(String zennomexUrl) {
        this.zennomexUrl = zennomexUrl;
    }
}
