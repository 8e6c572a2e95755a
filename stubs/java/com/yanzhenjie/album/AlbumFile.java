/** Stand-in for Album's AlbumFile (not served for AndroidX): a picked file's path and media type. */
package com.yanzhenjie.album;

import java.io.Serializable;

public class AlbumFile implements Serializable {
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;

    private String mPath;
    private int mMediaType = TYPE_IMAGE;

    public String getPath() {
        return mPath;
    }

    public void setPath(String path) {
        mPath = path;
    }

    /** No separate thumbnail is made: the file itself. */
    public String getThumbPath() {
        return mPath;
    }

    public int getMediaType() {
        return mMediaType;
    }

    public void setMediaType(int mediaType) {
        mMediaType = mediaType;
    }
}
