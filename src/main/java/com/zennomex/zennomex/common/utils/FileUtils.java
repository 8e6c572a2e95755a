/*
 * Builds paths under the app's own folders, falling back from external to internal storage.
 */
package com.zennomex.zennomex.common.utils;

import android.content.Context;

import com.zennomex.zennomex.common.base.BaseApplication;

import java.io.File;

/**
 * Paths of the app's own files.
 */
public class FileUtils {

    /**
     * Path of name in the app's external files folder (internal files folder when there is no
     * external storage); shared with installers through the ".provider" FileProvider.
     */
    public static String getFilePath(String name) {
        Context context = BaseApplication.getContext();
        // Returns null when external storage is not available, hence the fallback below.
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        // Only builds the path; the file is neither created nor checked. For example, "update.apk"
        // gives the chosen folder plus /update.apk.
        return new File(dir, name).getPath();
    }
}
