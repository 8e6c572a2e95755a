/*
 * Exercises ZegoMeetAcitivity after a join. It checks the title, the two-page pager, the five bar
 * buttons, the mic and camera toggles, and the leave dialog. It then covers commands pushed by the
 * meeting host: camera and audio commands, mute-all, focus stream and kick. Finally it covers a
 * room password prompt and rooms that refuse entry. Each check waits on either the screen's views
 * or the host's peer record, since both change asynchronously.
 */
package com.zennomex.zennomex.common.zegos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zennomex.zennomex.R;
import com.zennomex.zennomex.common.zegos.activity.ZegoMeetAcitivity;
import com.zennomex.zennomex.features.zegoui.ZegoMeetFirstFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 24: the Zego meeting screen, its join, buttons, the server's commands and leaving. */
@RunWith(RobolectricTestRunner.class)
public class ZegoMeetAcitivityTest extends MeetingRig {

    /**
     * Reads the textView1 label nested inside a bottom-bar button.
     */
    private String text(int barButton) {
        return ((TextView) screen.findViewById(barButton).findViewById(R.id.textView1)).getText().toString();
    }

    /**
     * Treats the first fragment in the manager as pager page one; its nameTxt shows whose video is
     * in focus.
     */
    private ZegoMeetFirstFragment firstPage() {
        return (ZegoMeetFirstFragment) screen.getSupportFragmentManager().getFragments().get(0);
    }

    @Test
    public void joinsShowsPagesAndBarsTogglesMediaAndLeaves() {
        join("1003", "张医生");
        assertEquals("房间:1003", ((TextView) screen.findViewById(R.id.txt_title)).getText().toString());
        assertEquals(2, ((ViewPager) screen.findViewById(R.id.viewpager)).getAdapter().getCount());
        // Joins the labels of all five buttons so a single assert covers both their order and
        // their text.
        assertEquals("音频视频参会者聊天日程", text(R.id.btn1) + text(R.id.btn2) + text(R.id.btn3) + text(R.id.btn4) + text(R.id.btn5));
        assertEquals("王主任", firstPage().nameTxt.getText().toString());

        screen.findViewById(R.id.btn1).performClick();
        // Clicking btn1 turns our own mic off on the server.
        waitFor(() -> "false".equals(peer("1003", "张医生").get("canspeak")));
        screen.findViewById(R.id.btn2).performClick();
        waitFor(() -> "false".equals(peer("1003", "张医生").get("cancamera")));

        screen.findViewById(R.id.leaveRoom).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> screen.isFinishing() && peer("1003", "张医生").isEmpty());
    }

    @Test
    public void serverCommandsActOnTheScreen() {
        join("1003", "张医生");
        meeting.command("1003", me, "CMD_PEER_CAMERA");
        waitFor(() -> screen.findViewById(R.id.btn2).isSelected());
        meeting.command("1003", me, "CMD_PEER_AUDIO");
        waitFor(() -> screen.findViewById(R.id.btn1).isSelected());
        // Mute-all with false is followed at once by true, so only the state after true is
        // awaited: btn1 not selected.
        meeting.muteAll("1003", false);
        meeting.muteAll("1003", true);
        waitFor(() -> !screen.findViewById(R.id.btn1).isSelected());
        meeting.muteAll("1003", false);
        // After the final mute-all the peer's canspeak is "false" and btn1 is selected again, so a
        // selected btn1 goes with the mic being off.
        waitFor(() -> "false".equals(peer("1003", "张医生").get("canspeak")));
        assertTrue(screen.findViewById(R.id.btn1).isSelected());

        String li = (String) meeting.addPeer("1003", "李医生", false, false).get("id");
        meeting.media("1003", li, 0, 1, 0);
        // The focus stream id is "s-android-video-" plus the peer id, the same form the service
        // test posts; page one then switches to that peer.
        meeting.updateRoom("1003", "focusstream", "s-android-video-" + li);
        waitFor(() -> "李医生".equals(firstPage().nameTxt.getText().toString()));

        meeting.kick("1003", li);
        // Kicking another peer moves focus back to peer 101 and keeps the screen open; only
        // kicking our own peer id finishes it.
        waitFor(() -> "王主任".equals(firstPage().nameTxt.getText().toString()));
        assertFalse(screen.isFinishing());
        meeting.kick("1003", me);
        waitFor(() -> screen.isFinishing());
    }

    @Test
    public void focusStreamsAlreadyInPlaceKeepIt() {
        join("1003", "张医生");
        String li = (String) meeting.addPeer("1003", "李医生", false, false).get("id");
        meeting.media("1003", li, 0, 1, 0);
        String zhao = (String) meeting.addPeer("1003", "赵医生", false, false).get("id");
        meeting.media("1003", zhao, 0, 1, 0);
        ListView second = screen.findViewById(R.id.listview);
        waitFor(() -> second.getAdapter().getCount() == 2);
        // A comma-separated focus list of two streams: peer 101, already on page one, stays there,
        // and only the other focus stream moves to the top of the second page's list.
        meeting.updateRoom("1003", "focusstream", "s-android-video-101,s-android-video-" + zhao);
        waitFor(() -> "赵医生".equals(((ZegoMeetAcitivity.StreamidAndViewModel) second.getAdapter().getItem(0)).userName));
        assertEquals("王主任", firstPage().nameTxt.getText().toString());
    }

    @Test
    public void wrongPasswordAsksAgainUntilItFits() {
        open("2001", "张医生");
        // The dialog comes back after "1111" and stays closed after "8888", after which the peer
        // is seated with its camera on.
        for (String password : new String[]{"1111", "8888"}) {
            waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("请输入房间密码", shadowOf(dialog).getTitle().toString());
            ((EditText) shadowOf(dialog).getView()).setText(password);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Waiting for the dialog to close keeps the next round from seeing the old dialog
            // still showing.
            waitFor(() -> !dialog.isShowing());
        }
        waitFor(() -> "true".equals(peer("2001", "张医生").get("cancamera")));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void fullOrMissingRoomOrRefusedTokenLeaves() {
        // Rooms 3001 and 9999 each end the screen with their own toast; open tears down the
        // previous screen before starting the next.
        open("3001", "张医生");
        waitFor(() -> screen.isFinishing());
        assertEquals("房间已满!", ShadowToast.getTextOfLatestToast());
        open("9999", "张医生");
        waitFor(() -> screen.isFinishing());
        assertEquals("登录失败，房间号不存在!", ShadowToast.getTextOfLatestToast());

        // failNext makes the next accesstoken request fail once, so this open shows an alert
        // instead of joining; confirming the alert finishes the screen.
        server.failNext.put("accesstoken", 1);
        open("1003", "张医生");
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("加入房间失败请重新登录", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> screen.isFinishing());
    }
}
