/** Stand-in for Album (not served for AndroidX): opens the picker; with no gallery on this host, it hands back the files set by setPickedFiles. */
package com.yanzhenjie.album;

import android.content.Context;

import com.yanzhenjie.album.api.AlbumMultipleWrapper;

import java.util.ArrayList;
import java.util.List;

public final class Album {
    private static final List<AlbumFile> sPickedFiles = new ArrayList<>();

    private Album() {
    }

    /** The files the next pickers hand back, as if the user had chosen them (for tests and the start command). */
    public static void setPickedFiles(List<AlbumFile> files) {
        sPickedFiles.clear();
        sPickedFiles.addAll(files);
    }

    public static List<AlbumFile> getPickedFiles() {
        return sPickedFiles;
    }

    public static AlbumMultipleWrapper album(Context context) {
        // The context is ignored, since no gallery screen is opened here.
        return new AlbumMultipleWrapper();
    }
}
