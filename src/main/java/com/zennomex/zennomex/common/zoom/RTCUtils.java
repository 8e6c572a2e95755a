/*
 * Builds the intent that opens AgoraMeetAcitivity with an optional room id and an auto flag, then
 * starts it.
 */
package com.zennomex.zennomex.common.zoom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zennomex.zennomex.common.agora.activity.AgoraMeetAcitivity;

public class RTCUtils {

    /**
     * Opens the meeting screen. roomId below 1 means no room is given and the screen asks for one;
     * auto 1 joins the given room at once, otherwise the room is offered for confirmation.
     */
    public static void startRTCRoom(Context context, long roomId, int auto) {
        Intent intent = new Intent(context, AgoraMeetAcitivity.class);
        if (roomId > 0) {
            // The id travels as a string, so 12345 becomes "12345"; an id of 0 or below adds no
            // extra.
            intent.putExtra(AgoraMeetAcitivity.EXTRA_ROOM_ID, String.valueOf(roomId));
        }
        intent.putExtra(AgoraMeetAcitivity.EXTRA_AUTO, auto);
        if (!(context instanceof Activity)) {
            // Starting from a non-Activity context such as a Service needs a new task, or Android
            // rejects the start.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
