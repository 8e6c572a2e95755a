/*
 * Batch upload helper: callers add files, fetch an upload token from the app API with getToken,
 * then pass it to upload. Files go up strictly one at a time; each next upload starts from the
 * previous one's completion handler, and the index into the shared file list is the only progress
 * state. The same list is handed back on success and on failure.
 */
package com.zennomex.zennomex.common.utils;

import com.loopj.android.http.RequestParams;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.zennomex.zennomex.common.base.ICallback;
import com.zennomex.zennomex.common.bean.QiniuFile;
import com.zennomex.zennomex.common.http.HttpCallback;
import com.zennomex.zennomex.common.http.HttpRequest;
import com.zennomex.zennomex.common.http.HttpResult;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Uploads files to the media host (Qiniu SDK), each under its QiniuFile url path as key.
 */
public class QiniuUtils {
    private static final String UPLOAD_HOST = "upload.media-host.example";
    /**
     * Grows with every addFile and is never cleared, so one instance serves one batch.
     */
    private final List<QiniuFile> mFiles = new ArrayList<>();

    public void addFile(QiniuFile file) {
        mFiles.add(file);
    }

    /**
     * Asks the app API ("uploadtoken") for an upload token: (0, token) or (-1, null).
     */
    public void getToken(final ICallback callback) {
        HttpRequest.request("uploadtoken", new RequestParams(), new HttpCallback() {
            @Override
            public void onLoadFinished(HttpResult result) {
                // A successful answer without a token also yields -1.
                String token = result.isSuccess() ? TypeConvert.parseString(result.getData("token")) : null;
                callback.onCallback(token == null ? -1 : 0, token);
            }
        });
    }

    /**
     * Uploads the added files one after the other, then calls back (0, files); the first failure
     * calls back (-1, files) at once.
     */
    public void upload(String token, UpProgressHandler progressHandler, ICallback callback) {
        // Uploads go to the one fixed host over HTTPS rather than to a zone chosen by the SDK.
        Configuration config = new Configuration.Builder()
                .zone(new FixedZone(new String[]{UPLOAD_HOST}))
                .useHttps(true)
                .build();
        uploadNext(new UploadManager(config), 0, token, progressHandler, callback);
    }

    private void uploadNext(final UploadManager manager, final int index, final String token,
                            final UpProgressHandler progressHandler, final ICallback callback) {
        // An empty file list reaches here at once and calls back success without uploading
        // anything.
        if (index >= mFiles.size()) {
            callback.onCallback(0, mFiles);
            return;
        }
        QiniuFile file = mFiles.get(index);
        // The same progress handler serves every file, so its progress starts over for each one.
        UploadOptions options = new UploadOptions(new HashMap<String, String>(), null, false, progressHandler, null);
        // The remote key is the file's url path, so two files with the same url path upload to the
        // same key.
        manager.put(file.getLocalPath(), file.getUrlPath(), token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                if (info.isOK()) {
                    // Only a success moves on; index+1 past the last file ends the batch with (0,
                    // files).
                    uploadNext(manager, index + 1, token, progressHandler, callback);
                } else {
                    LogUtils.error("upload failed " + key + ": " + info);
                    // Files after a failed one are never attempted.
                    callback.onCallback(-1, mFiles);
                }
            }
        }, options);
    }
}
