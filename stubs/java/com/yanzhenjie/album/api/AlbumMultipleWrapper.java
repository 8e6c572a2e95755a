/** Stand-in for Album's AlbumMultipleWrapper (not served for AndroidX): a multiple-choice pick that hands onResult the checked files plus those set by Album.setPickedFiles, up to selectCount, or calls onCancel when there are none. */
package com.yanzhenjie.album.api;

import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.api.widget.Widget;

import java.util.ArrayList;

public class AlbumMultipleWrapper {
    private int mRequestCode;
    private int mSelectCount = Integer.MAX_VALUE;
    private ArrayList<AlbumFile> mChecked;
    private Action<ArrayList<AlbumFile>> mResult;
    private Action<String> mCancel;

    public AlbumMultipleWrapper multipleChoice() {
        return this;
    }

    public AlbumMultipleWrapper requestCode(int requestCode) {
        mRequestCode = requestCode;
        return this;
    }

    public AlbumMultipleWrapper selectCount(int count) {
        mSelectCount = count;
        return this;
    }

    public AlbumMultipleWrapper checkedList(ArrayList<AlbumFile> checked) {
        mChecked = checked;
        return this;
    }

    // The grid, the camera button and the look belong to the gallery screen, which this host has not.
    public AlbumMultipleWrapper columnCount(int count) {
        return this;
    }

    public AlbumMultipleWrapper camera(boolean camera) {
        return this;
    }

    public AlbumMultipleWrapper widget(Widget widget) {
        return this;
    }

    public AlbumMultipleWrapper onResult(Action<ArrayList<AlbumFile>> result) {
        mResult = result;
        return this;
    }

    public AlbumMultipleWrapper onCancel(Action<String> cancel) {
        mCancel = cancel;
        return this;
    }

    /**
     * Nothing is shown: onResult or onCancel runs at once on the calling thread, while the library
     * opens its gallery screen and answers only after the user chooses or backs out.
     */
    public void start() {
        ArrayList<AlbumFile> result = new ArrayList<>();
        if (mChecked != null) {
            result.addAll(mChecked);
        }
        for (AlbumFile file : Album.getPickedFiles()) {
            if (result.size() < mSelectCount && !result.contains(file)) {
                result.add(file);
            }
        }
        if (result.isEmpty()) {
            if (mCancel != null) {
                mCancel.onAction(mRequestCode, "canceled");
            }
        } else if (mResult != null) {
            mResult.onAction(mRequestCode, result);
        }
    }
}
