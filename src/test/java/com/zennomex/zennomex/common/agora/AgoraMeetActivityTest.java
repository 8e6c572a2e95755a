/*
 * Drives AgoraMeetAcitivity against the StandInServer's meeting data and checks both sides: the
 * peers and fields the server records, and the RtcEngine's channel, canvases and mute sets. Each
 * test gets fresh server data and a bound socket service; start destroys any previous meeting
 * screen before building the next, and open goes through RTCUtils.startRTCRoom as the app does.
 * Server-side changes reach the screen only after AndroidHost.pump, so each is followed by one.
 * watchTiles records the tile list's inserts and removals for the tile tests, which also run in
 * landscape.
 */
package com.zennomex.zennomex.common.agora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zennomex.zennomex.AndroidHost;
import com.zennomex.zennomex.R;
import com.zennomex.zennomex.StandIn;
import com.zennomex.zennomex.common.agora.activity.AgoraMeetAcitivity;
import com.zennomex.zennomex.common.zegos.activity.ZegoJoinActivity;
import com.zennomex.zennomex.common.zegos.activity.ZegoMeetchatActivity;
import com.zennomex.zennomex.common.zoom.RTCUtils;
import com.zennomex.zennomex.features.MainActivity;
import com.zennomex.zennomex.standin.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.agora.rtc.RtcEngine;

/** Job 18: the meeting screen joins the stand-in's room, shows the tiles, toggles, acts on commands, leaves. */
@RunWith(RobolectricTestRunner.class)
public class AgoraMeetActivityTest {
    private StandInServer server;
    private ActivityController<AgoraMeetAcitivity> screen;

    @Before
    public void setUp() throws Exception {
        server = StandIn.fresh();
        AndroidHost.bindSocketService();
    }

    /** Starts the meeting screen; the last one ends first (there is one, launchMode singleTask), unbinding the socket. */
    private AgoraMeetAcitivity start(Intent intent) {
        // The screen is destroyed before the next is built, and the pump gives the unbinding time
        // to finish.
        if (screen != null) {
            screen.pause().stop().destroy();
            AndroidHost.pump(300);
        }
        screen = Robolectric.buildActivity(AgoraMeetAcitivity.class, intent).setup();
        AndroidHost.pump(1500);
        return screen.get();
    }

    /**
     * startRTCRoom only records the intent it starts; start builds the screen from it.
     */
    private AgoraMeetAcitivity open(long room) {
        RTCUtils.startRTCRoom(RuntimeEnvironment.getApplication(), room, 1);
        return start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /**
     * The join dialog's view is a LinearLayout whose first child is the room field.
     */
    private static AlertDialog joinDialog(String room) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) ((LinearLayout) shadowOf(dialog).getView()).getChildAt(0)).setText(room);
        return dialog;
    }

    /**
     * The newest peer on the server is taken as this client, since it joined last.
     */
    private String me(String room) {
        List<Map<String, Object>> peers = server.meeting.peers(room);
        return (String) peers.get(peers.size() - 1).get("id");
    }

    private String peerState(String room, String key) {
        List<Map<String, Object>> peers = server.meeting.peers(room);
        return (String) peers.get(peers.size() - 1).get(key);
    }

    /**
     * Waits long enough for the server round trip a button starts.
     */
    private static void tap(View view) {
        view.performClick();
        AndroidHost.pump(600);
    }

    @Test
    public void meetingButtonJoinsShowsTilesTogglesOpensPartsAndLeaves() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // btnrtc starts the meeting screen, which asks for a room in a dialog.
        main.findViewById(R.id.btnrtc).performClick();
        AgoraMeetAcitivity meet = start(shadowOf(main).getNextStartedActivity());
        joinDialog("1003").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AndroidHost.pump(1500);

        // Room 1003 holds one peer before joining, so two means this client is in.
        assertEquals(2, server.meeting.peers("1003").size());
        RtcEngine engine = meet.rtcEngine();
        // The channel is "ch" followed by the room number, and the room's other peer shows under
        // uid 101.
        assertEquals("ch1003", engine.channel);
        assertTrue(engine.localCanvas.view.isAttachedToWindow());
        assertTrue(engine.remoteCanvases.get(101).view.isAttachedToWindow());

        // btn1 and btn2 turn off the microphone and camera; the server keeps both flags as the
        // strings "false".
        tap(meet.findViewById(R.id.btn1));
        tap(meet.findViewById(R.id.btn2));
        assertEquals("false", peerState("1003", "canspeak"));
        assertEquals("false", peerState("1003", "cancamera"));
        assertTrue(engine.localAudioMuted && engine.localVideoMuted);

        meet.findViewById(R.id.btn3).performClick();
        assertEquals(ZegoJoinActivity.class.getName(), shadowOf(meet).getNextStartedActivity().getComponent().getClassName());
        meet.findViewById(R.id.btn4).performClick();
        // The share item stays hidden in this room and is shown to the only peer of room 2001.
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.agora_share_txt).getVisibility());
        ShadowDialog.getLatestDialog().findViewById(R.id.agora_chat_txt).performClick();
        assertEquals(ZegoMeetchatActivity.class.getName(), shadowOf(meet).getNextStartedActivity().getComponent().getClassName());

        meet.findViewById(R.id.leaveRoom).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AndroidHost.pump(800);
        // Leaving needs the confirm dialog's positive button and brings the room back to its one
        // peer.
        assertTrue(meet.isFinishing());
        assertEquals(1, server.meeting.peers("1003").size());
    }

    @Test
    public void joinedMeetingListOffersAndRejoinsRoom() throws Exception {
        // Joining 1003 first makes it a joined meeting, so a screen started without a room
        // prefills 1003.
        open(1003);
        AgoraMeetAcitivity meet = start(new Intent(RuntimeEnvironment.getApplication(), AgoraMeetAcitivity.class));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("1003", ((EditText) ((LinearLayout) shadowOf(dialog).getView()).getChildAt(0)).getText().toString());
        tap(dialog.getButton(AlertDialog.BUTTON_NEUTRAL));
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.joinedMeetList);
        // A ListView in Robolectric has no child views until populateItems lays them out.
        shadowOf(list).populateItems();
        assertEquals("心血管病例讨论会", ((TextView) list.getChildAt(0).findViewById(R.id.meetTitle)).getText().toString());
        shadowOf(list).performItemClick(0);
        // The rejoin after the item click is asynchronous, so it is polled for up to ten pumps of
        // 500.
        for (int i = 0; i < 10 && meet.rtcEngine().channel == null; i++) AndroidHost.pump(500);
        assertEquals("ch1003", meet.rtcEngine().channel);
    }

    @Test
    public void deepLinkJoinsPasswordRoomAsHostWhoSharesFullRoomCloses() throws Exception {
        // The link carries room 2001 and auto=1; MainActivity forwards it to the meeting screen,
        // which asks for the room's password.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.medical-portal.example/coursejoin?roomid=2001&auto=1"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, link).setup().get();
        AgoraMeetAcitivity meet = start(shadowOf(main).getNextStartedActivity());
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("请输入房间密码", shadowOf(ask).getTitle());
        ((EditText) shadowOf(ask).getView()).setText("8888");
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AndroidHost.pump(1500);
        assertEquals("ch2001", meet.rtcEngine().channel);
        // Being the room's only peer makes this client the host, which is why the share item is
        // visible.
        assertEquals(1, server.meeting.peers("2001").size());
        meet.findViewById(R.id.btn4).performClick();
        View share = ShadowDialog.getLatestDialog().findViewById(R.id.agora_share_txt);
        assertEquals(View.VISIBLE, share.getVisibility());
        tap(share);
        // The shared stream is recorded on the server with streamType=2.
        assertTrue(server.meeting.peers("2001").get(0).get("streams").toString().contains("streamType=2"));

        meet = open(3001);
        // Room 3001 is full: the screen shows a toast and finishes itself.
        assertEquals("房间已满!", ShadowToast.getTextOfLatestToast());
        assertTrue(meet.isFinishing());
    }

    @Test
    public void serverCommandsMuteFocusAndKick() throws Exception {
        AgoraMeetAcitivity meet = open(1003);
        String me = me("1003");
        // A mute command from the server sets btn1 selected and clears canspeak.
        server.meeting.command("1003", me, "CMD_PEER_AUDIO");
        AndroidHost.pump(800);
        assertTrue(meet.findViewById(R.id.btn1).isSelected());
        assertEquals("false", peerState("1003", "canspeak"));

        String other = (String) server.meeting.addPeer("1003", "张医生", true, true).get("id");
        AndroidHost.pump(800);
        // Another peer's video starts muted; only the stream named by the room's focusstream
        // field, made of s-android-video- and the peer's id, is unmuted, which also mutes peer
        // 101.
        assertTrue(meet.rtcEngine().mutedRemoteVideo.contains(Integer.parseInt(other)));
        server.meeting.updateRoom("1003", "focusstream", "s-android-video-" + other);
        AndroidHost.pump(800);
        assertFalse(meet.rtcEngine().mutedRemoteVideo.contains(Integer.parseInt(other)));
        assertTrue(meet.rtcEngine().mutedRemoteVideo.contains(101));

        server.meeting.kick("1003", me);
        AndroidHost.pump(800);
        // A kick closes the screen and leaves the room's other two peers.
        assertTrue(meet.isFinishing());
        assertEquals(2, server.meeting.peers("1003").size());
    }

    /** Shows the tile page and records the rows its list announces as inserted (+i) or removed (-i). */
    private static List<String> watchTiles(AgoraMeetAcitivity meet) {
        ((ViewPager) meet.findViewById(R.id.viewpager)).setCurrentItem(1);
        AndroidHost.pump(300);
        RecyclerView tiles = meet.findViewById(R.id.data_recycleview);
        final List<String> notes = new ArrayList<>();
        tiles.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notes.add("+" + positionStart);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notes.add("-" + positionStart);
            }
        });
        return notes;
    }

    @Test
    public void tileListInsertsJoiningPeersAtTheirRows() throws Exception {
        AgoraMeetAcitivity meet = open(1003);
        List<String> notes = watchTiles(meet);
        RecyclerView tiles = meet.findViewById(R.id.data_recycleview);
        server.meeting.addPeer("1003", "关摄像头", false, true);
        AndroidHost.pump(800);
        // A peer with its camera off is inserted at row 2.
        assertEquals("[+2]", notes.toString());
        server.meeting.addPeer("1003", "开摄像头", true, true);
        AndroidHost.pump(800);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < tiles.getChildCount(); i++) {
            names.add(((TextView) tiles.getChildAt(i).findViewById(R.id.user_nametext)).getText().toString());
        }
        // Row 0's name is not checked; a peer with its camera on is ordered above the one with it
        // off.
        assertEquals("[王主任, 开摄像头, 关摄像头]", names.subList(1, names.size()).toString());
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeGroupsInsertANewRowAndRemoveOnlyAnEmptiedOne() throws Exception {
        AgoraMeetAcitivity meet = open(1003);
        List<String> notes = watchTiles(meet);
        RecyclerView tiles = meet.findViewById(R.id.data_recycleview);
        List<String> ids = new ArrayList<>();
        for (String name : new String[]{"甲", "乙", "丙"}) {
            ids.add((String) server.meeting.addPeer("1003", name, true, true).get("id"));
            AndroidHost.pump(800);
        }
        server.meeting.removePeer("1003", ids.get(2));
        AndroidHost.pump(800);
        server.meeting.removePeer("1003", ids.get(1));
        AndroidHost.pump(800);
        // In landscape a row holds several tiles: three new peers announce one new row at 1, and
        // of the two removals only the one that empties that row announces -1.
        assertEquals("[+1, -1]", notes.toString());
        assertEquals(1, tiles.getAdapter().getItemCount());
    }

    @Test
    @Config(qualifiers = "land")
    public void aNewSharersSpeakerViewReplacesTheLastOne() throws Exception {
        AgoraMeetAcitivity meet = open(1003);
        server.meeting.media("1003", "101", 0, 2, 0);
        AndroidHost.pump(800);
        String other = (String) server.meeting.addPeer("1003", "张医生", true, true).get("id");
        AndroidHost.pump(800);
        server.meeting.media("1003", other, 0, 2, 0);
        AndroidHost.pump(800);
        ViewGroup speaker = meet.findViewById(R.id.screenThirdSpeaker);
        assertEquals(1, speaker.getChildCount());
        // After a second peer shares, the speaker area holds one view, the newer sharer's canvas.
        assertTrue(meet.rtcEngine().remoteCanvases.get(Integer.parseInt(other)).view == speaker.getChildAt(0));
    }

    @Test
    public void remoteScreenShareShowsAndEnds() throws Exception {
        AgoraMeetAcitivity meet = open(1003);
        server.meeting.media("1003", "101", 0, 2, 0);
        AndroidHost.pump(800);
        // The share's uid is the hash of its stream id with the sign bit cleared, so it is never
        // negative.
        View share = meet.rtcEngine().remoteCanvases.get("s-android-screen-101".hashCode() & 0x7fffffff).view;
        assertTrue(share.isAttachedToWindow());
        server.meeting.media("1003", "101", 2, 2, 0);
        AndroidHost.pump(800);
        // Calling media with 2 as the third argument detaches the share view.
        assertFalse(share.isAttachedToWindow());
    }
}
