/*
 * Turns a stored screen-capture permission result into a MediaProjection when the service is
 * created, publishes it through a static field, and starts sharing. Sharing stops when the service
 * is destroyed or its task is removed. ShareUtil.useShareSession() is read again at each step to
 * pick ShareSessionManager or ScreenShareManager, so it must give the same answer over the
 * service's life for start and stop to reach the same manager. The chosen manager has to hold the
 * permission Intent before the service starts, or nothing is shared.
 */
package com.belrozo.videobox.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.RequiresApi;

import base.core.app.BaseService;
import base.core.app.screen.ScreenShareManager;
import base.core.app.share.ShareSessionManager;
import base.core.app.share.ShareUtil;

public class ScreenShareService extends BaseService {
    /**
     * Static so other code can read it through getMediaProjection(). It is null before a
     * successful onCreate() and after onDestroy().
     */
    public static MediaProjection mediaProjection;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported, so the service runs only when started.
        return null;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onCreate() {
        super.onCreate();
        MediaProjectionManager projectionManager =
                (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        Intent data = null;
        if (ShareUtil.useShareSession()) {
            data = ShareSessionManager.getInstance().getIntent();
        } else {
            data = ScreenShareManager.getInstance().getIntent();
        }
        // With no stored Intent, no projection is made and sharing never starts, but the service
        // keeps running.
        if(data!=null){
            // RESULT_OK is passed as given, so the stored Intent must come from an approved
            // capture request.
            mediaProjection = projectionManager.getMediaProjection(Activity.RESULT_OK,data);
            if(mediaProjection!=null){
                if (ShareUtil.useShareSession()) {
                    ShareSessionManager.getInstance().startShare();
                } else {
                    ScreenShareManager.getInstance().startShare();
                }
               }
        }
    }



    @Override
    public void onDestroy() {
        if (ShareUtil.useShareSession()) {
                      ShareSessionManager.getInstance().stopShare();
        } else {
            ScreenShareManager.getInstance().stopShare();
        }
        super.onDestroy();
        // false keeps the foreground notification instead of removing it.
        stopForeground(false);
        // Cleared so that getMediaProjection() returns null once the service is gone.
        mediaProjection = null;
    }

    public static MediaProjection getMediaProjection() {
        return mediaProjection;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        if (ShareUtil.useShareSession()) {
            ShareSessionManager.getInstance().stopShare();
        } else {
            ScreenShareManager.getInstance().stopShare();
        }
        // stopSelf() leads to onDestroy(), which calls stopShare() on the same manager a second
        // time.
        stopSelf();
    }
}
