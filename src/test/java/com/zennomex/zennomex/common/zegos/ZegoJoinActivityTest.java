/*
 * Checks ZegoJoinActivity, the participant list opened by the meeting screen's btn3. It verifies
 * the ordering with camera-on peers first, the head count in the title, and live updates as the
 * meeting host adds, removes or changes peers. It also checks that the list drops its receiver
 * when the lifecycle ends it.
 */
package com.zennomex.zennomex.common.zegos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import com.zennomex.zennomex.R;
import com.zennomex.zennomex.common.zegos.Beans.ZgJoinPeer;
import com.zennomex.zennomex.common.zegos.activity.ZegoJoinActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/** Job 22: the participant list, camera-on peers first, kept live on joins, leaves and changes. */
@RunWith(RobolectricTestRunner.class)
public class ZegoJoinActivityTest extends MeetingRig {

    /**
     * Joins the adapter items' displaynames with single spaces, in adapter order, to build the
     * string the ordering asserts compare.
     */
    private static String names(ListView list) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            b.append(((ZgJoinPeer) list.getAdapter().getItem(i)).displayname).append(' ');
        }
        return b.toString().trim();
    }

    @Test
    public void cameraOnFirstAndLiveJoinLeaveChange() {
        join("1003", "张医生");
        // Turning our own camera off first puts this peer behind peer 101, whose camera is on.
        screen.findViewById(R.id.btn2).performClick();
        waitFor(() -> "false".equals(peer("1003", "张医生").get("cancamera")));
        screen.findViewById(R.id.btn3).performClick();
        ZegoJoinActivity list = Robolectric.buildActivity(ZegoJoinActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        ListView rows = list.findViewById(R.id.zegojoin_listView);
        assertEquals("王主任 张医生", names(rows));
        assertEquals("参与者(2人)", ((TextView) list.findViewById(R.id.text_title)).getText().toString());

        // Added with mic and camera on, the new peer sorts into the camera-on group, ahead of the
        // camera-off joiner.
        String li = (String) meeting.addPeer("1003", "李医生", true, true).get("id");
        waitFor(() -> names(rows).equals("王主任 李医生 张医生"));
        meeting.removePeer("1003", li);
        waitFor(() -> names(rows).equals("王主任 张医生"));

        // After these two changes the joiner's camera is on and peer 101's is "false", as row 1
        // asserts, so the two swap places.
        meeting.media("1003", "101", 1, 1, 1);
        screen.findViewById(R.id.btn2).performClick();
        waitFor(() -> names(rows).equals("张医生 王主任"));
        assertEquals("false", ((ZgJoinPeer) rows.getAdapter().getItem(1)).cancamera);
    }

    @Test
    public void endedOtherThanByBackItStopsListening() {
        // Built with no Intent and ended through pause, stop and destroy rather than back; no
        // receiver may still be registered for "com.zegoJoinReceiver.contet".
        Robolectric.buildActivity(ZegoJoinActivity.class).setup().pause().stop().destroy();
        for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            assertFalse(w.getIntentFilter().hasAction("com.zegoJoinReceiver.contet"));
        }
    }
}
