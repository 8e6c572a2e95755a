/*
 * Keeps a floating view on screen while a meeting runs in the background, showing it when the
 * service starts and showing or hiding it when a matching local broadcast arrives. The static
 * instance and the isStart flag let other code see whether the service is running and end it
 * through stop() without binding. onCreate builds the view and registers the receiver, and
 * onDestroy dismisses the view and unregisters, so those two steps must stay paired. Clicking the
 * view reopens the meeting activity, sends a local broadcast and hides the view.
 */
package com.zennomex.zennomex.common.zegos.Utils;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zennomex.zennomex.common.agora.activity.AgoraMeetAcitivity;
import com.zennomex.zennomex.features.zegoui.AgoraFloatingView;
import com.qiniu.android.utils.StringUtils;

public class AgoraFloatingService extends Service {

    public static final String ACTION_DISMISS_FLOATING = "action_dismiss_floating";
    public static final String ACTION_SHOW_FLOATING = "action_show_floating";

    /**
     * Static so callers can check it without a reference; set true in onCreate and false in
     * onDestroy.
     */
    public static boolean isStart = false;

    private AgoraFloatingView voiceFloatingView;

    /**
     * Set in onCreate; stop() clears it after stopSelf, so a second stop() call does nothing.
     */
    private static AgoraFloatingService mServiceVoice;

    /**
     * Only the two actions added to the filter in onCreate reach this receiver; each is ignored
     * when the view has already been released.
     */
    private BroadcastReceiver mLocalBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && !StringUtils.isNullOrEmpty(intent.getAction())
                    && intent.getAction().equals(ACTION_SHOW_FLOATING)) {
                if (null != voiceFloatingView) {
                    voiceFloatingView.show();
                }
            } else if (intent != null && !StringUtils.isNullOrEmpty(intent.getAction())
                    && intent.getAction().equals(ACTION_DISMISS_FLOATING)) {
                if (null != voiceFloatingView) {
                    voiceFloatingView.dismiss();
                }
            }
        }
    };


    /**
     * Does nothing if the service was never created or has already been stopped through this
     * method.
     */
    public static void stop() {
        if (null != mServiceVoice) {
            mServiceVoice.stopSelf();
            mServiceVoice = null;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mServiceVoice = this;
        isStart = true;
        voiceFloatingView = new AgoraFloatingView(this);
        IntentFilter intentFilter = new IntentFilter(ACTION_SHOW_FLOATING);
        intentFilter.addAction(ACTION_DISMISS_FLOATING);
        // Registered with LocalBroadcastManager, so only broadcasts sent inside this app's process
        // are delivered.
        LocalBroadcastManager.getInstance(this).registerReceiver(mLocalBroadcastReceiver, intentFilter);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // TODO: Return the communication channel to the service.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (null != voiceFloatingView) {
            voiceFloatingView.show();

            // Set again on every start command, replacing any earlier listener on the same view.
            voiceFloatingView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getBaseContext(), AgoraMeetAcitivity.class);
                    // NEW_TASK is required because the activity is started from the application
                    // context rather than from an activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getApplication().startActivity(intent);
                    LocalBroadcastManager.getInstance(getBaseContext()).sendBroadcast(new Intent("dismiss_floating"));
                    if (null != voiceFloatingView) {
                        voiceFloatingView.dismiss();
                    }
                }
            });
        }

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        if (null != voiceFloatingView) {
            voiceFloatingView.dismiss();
            voiceFloatingView = null;
        }
        isStart = false;
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mLocalBroadcastReceiver);
        super.onDestroy();
    }
}
