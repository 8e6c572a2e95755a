/*
 * Handles JPush broadcasts by logging the device's registration ID on every call and then
 * branching on the intent action. When a notification is opened, it pulls a "url" out of the extra
 * JSON and either rebroadcasts it to the running app or launches the app with it. Registration and
 * custom-message actions are only logged.
 */
package com.zennomex.zennomex.features.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.zennomex.zennomex.common.utils.LogUtils;
import com.zennomex.zennomex.common.utils.SystemUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PushReceiver extends BroadcastReceiver {

    private String TAG = "[pushreceiver]";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // The ID is read from JPush itself rather than from the intent, so it is logged on any
        // action once registration has produced a non-empty value.
        String regId = JPushInterface.getRegistrationID(context);
        if (regId != null && regId.length() > 0) {
            LogUtils.info("registration id is " + regId);
        }
        if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            String extraJson = bundle.getString(JPushInterface.EXTRA_EXTRA);
            String url = null;
            // The url stays null only when there is no extra JSON or it fails to parse; optString
            // returns an empty string when the key is absent, so an extra of {"a":1} gives "".
            if (null != extraJson) {
                try {
                    JSONObject extraJsonObject = new JSONObject(extraJson);
                    url = extraJsonObject.optString("url");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            LogUtils.log("PushReceiver点击了通知栏");
            LogUtils.log( "url:" + url );
            // In the foreground the url goes out as a String extra "appurl" on a
            // BROADCAST_NOTIFICATION_OPENED broadcast. Otherwise the launch activity gets it
            // wrapped in a Bundle under the same key, so the readers must expect two different
            // shapes.
            if (SystemUtils.isAppOnForeground(context)) {
                LogUtils.log("进程还在，直接转发请求" + url);
                Intent actintent = new Intent("BROADCAST_NOTIFICATION_OPENED");
                actintent.putExtra("appurl", url);
                context.sendBroadcast(actintent);
            } else {
                Intent judgeIntent = context.getPackageManager().getLaunchIntentForPackage("com.zennomex.zennomex");
                // NEW_TASK is required to start an activity from a non-activity context such as
                // this receiver's.
                judgeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                Bundle bu = new Bundle();
                bu.putString("appurl", url);
                judgeIntent.putExtra("appurl", bu);
                context.startActivity(judgeIntent);
            }
        } else if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            String regid = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            LogUtils.info("[JPushReceiver] 接收Registration Id : " + regid);
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            LogUtils.info("[JPushReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
        }
    }
}
