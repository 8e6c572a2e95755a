/*
 * Drives ZWebSocketClientService against the StandIn meeting host. The service fetches an access
 * token and broadcasts it, joins a room, and reports media over EventBus. It also relays server
 * notices as app broadcasts, sends "ping" heartbeats, reconnects after a drop, and leaves. Checks
 * read what the service broadcast through the application shadow and what it sent through
 * server.wsReceived. They poll with waitFor because the socket runs on its own thread.
 */
package com.zennomex.zennomex.common.zegos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.zennomex.zennomex.AndroidHost;
import com.zennomex.zennomex.common.zegos.Beans.DrStreamInfo;
import com.zennomex.zennomex.common.zegos.wsSocket.ZWebSocketClientService;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** Job 20: the meeting socket service, its token, connection, heartbeat, reconnect, join/leave, media and broadcasts. */
@RunWith(RobolectricTestRunner.class)
public class ZWebSocketClientServiceTest extends MeetingRig {

    /**
     * Returns the first recorded broadcast that carries the extra key, or null; when a key is
     * repeated, the oldest Intent wins.
     */
    private static Intent broadcast(String extra) {
        // A copy: the socket thread broadcasts while the test reads.
        for (Intent i : new ArrayList<>(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())) {
            if (i.hasExtra(extra)) return i;
        }
        return null;
    }

    /**
     * Counts received frames that contain the substring; a frame holding it twice still counts
     * once.
     */
    private int count(String sent) {
        int n = 0;
        for (String frame : server.wsReceived) if (frame.contains(sent)) n++;
        return n;
    }

    @Test
    public void connectsJoinsSendsMediaAndBroadcastsTheServersNotices() {
        // The service is created directly rather than through open, so no screen is involved; the
        // rig's closeSocket still destroys it afterwards.
        service = Robolectric.buildService(ZWebSocketClientService.class).create().get();
        waitFor(() -> broadcast("tokenSuccess") != null);
        assertEquals(service.getAccessToken(), broadcast("tokenSuccess").getStringExtra("accessToken"));

        service.joinRoom("1003", "孙医生", null);
        waitFor(() -> broadcast("com.zegoSocket.response_socket_login") != null);
        // The login reply is JSON stored in the extra of the same name; its peer.id must equal the
        // seat the server holds for that name.
        String id = JSON.parseObject(broadcast("com.zegoSocket.response_socket_login")
                .getStringExtra("com.zegoSocket.response_socket_login")).getJSONObject("peer").getString("id");
        assertEquals(id, peer("1003", "孙医生").get("id"));

        DrStreamInfo video = new DrStreamInfo();
        video.setPeerid(id);
        video.setStreamId("s-android-video-" + id);
        video.setStreamType(DrStreamInfo.STREAM_TYPE_VIDEO);
        // Posting a video DrStreamInfo on the default EventBus is what makes the service report
        // the camera as on to the server.
        EventBus.getDefault().post(video);
        waitFor(() -> "true".equals(peer("1003", "孙医生").get("cancamera")));

        meeting.addPeer("1003", "李医生", false, false);
        meeting.sendMessage("1003", "101", "欢迎", "0");
        waitFor(() -> broadcast("com.zegoSocket.memberIn") != null && broadcast("com.zegoSocket.msg") != null);
        // Chat notices arrive under the action "com.zegocallback.contet", with the message in the
        // "com.zegoSocket.msg" extra.
        assertEquals("com.zegocallback.contet", broadcast("com.zegoSocket.msg").getAction());

        tick(5);
        // Five simulated seconds must yield exactly one ping, matching the 5 s heartbeat.
        waitFor(() -> count("\"ping\"") == 1);
        service.leaveRoom();
        waitFor(() -> peer("1003", "孙医生").isEmpty());
    }

    @Test
    public void afterADropItReconnectsSaysSoOnceAndKeepsOneHeartbeat() {
        join("1003", "张医生");
        // While waiting for the toast, each check ticks one simulated second so the reconnect
        // timers can fire.
        meeting.dropSocket(me);
        waitFor(() -> {
            tick(1);
            return "断线重连成功!".equals(ShadowToast.getTextOfLatestToast());
        });
        // The rejoin shows up as a frame naming the old peer id; the same id and a room size of 2
        // show the seat was reused rather than added again.
        waitFor(() -> count("\"peerid\":\"" + me + "\"") > 0);
        assertEquals(me, peer("1003", "张医生").get("id"));
        assertEquals(2, meeting.peers("1003").size());

        int toasts = ShadowToast.shownToastCount();
        server.wsReceived.clear();
        // At one ping per 5 s, 20 simulated seconds give 4 pings; more would mean a second
        // heartbeat survived the reconnect. An unchanged toast count means the reconnect message
        // shows only once.
        tick(20);
        AndroidHost.pump(300);
        assertEquals(4, count("\"ping\""));
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void destroyedBeforeItsTokenItOpensNoSocket() {
        ZWebSocketClientService early = Robolectric.buildService(ZWebSocketClientService.class).create().get();
        // Destroyed before its token request can finish; pumping 2 s lets that request complete,
        // and client must still be null.
        early.onDestroy();
        AndroidHost.pump(2000);
        assertNull(early.client);
    }
}
