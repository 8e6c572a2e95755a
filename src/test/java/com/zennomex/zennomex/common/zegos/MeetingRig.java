/*
 * Base class for the meeting tests. Before each test it creates a fresh StandIn server and its
 * meeting host. open and join start ZegoMeetAcitivity the way the app does, binding the socket
 * service by hand so tests can drive it directly. waitFor and tick advance the main looper and the
 * background work pumped by AndroidHost until a condition holds or simulated seconds pass. The
 * fields are package-visible so subclasses can read server, meeting, screen, service and their own
 * peer id after joining.
 */
package com.zennomex.zennomex.common.zegos;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.zennomex.zennomex.AndroidHost;
import com.zennomex.zennomex.StandIn;
import com.zennomex.zennomex.common.zegos.activity.ZegoMeetAcitivity;
import com.zennomex.zennomex.common.zegos.wsSocket.ZWebSocketClientService;
import com.zennomex.zennomex.standin.MeetingHost;
import com.zennomex.zennomex.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** What the meeting tests share: a fresh stand-in, and the meeting screen opened as the app opens it. */
abstract class MeetingRig {
    StandInServer server;
    MeetingHost meeting;
    /**
     * Set either by open or by a test directly; closeSocket destroys it after every test so no
     * socket outlives its test.
     */
    ZWebSocketClientService service;
    ZegoMeetAcitivity screen;
    private ActivityController<ZegoMeetAcitivity> screenController;
    /**
     * Server-side peer id of the joined user; stays null until join has seen the peer seated.
     */
    String me;

    @Before
    public void freshServer() throws Exception {
        server = StandIn.fresh();
        meeting = server.meeting;
    }

    @After
    public void closeSocket() {
        if (service != null) service.onDestroy();
    }

    /**
     * Ends the last screen and its socket service, as Android does once it left, and opens the screen by actionStart.
     * As on Android, the bound service is created after the screen's onCreate, once the screen binds it; the rig keeps
     * it to drive and end it.
     */
    ZegoMeetAcitivity open(String room, String name) {
        // The previous screen goes through pause, stop and destroy before a new one opens, so one
        // test can open several rooms in turn.
        if (screenController != null) screenController.pause().stop().destroy();
        closeSocket();
        Application app = RuntimeEnvironment.getApplication();
        Activity from = Robolectric.setupActivity(Activity.class);
        ServiceController<ZWebSocketClientService> bound = Robolectric.buildService(ZWebSocketClientService.class);
        // Registers this service's binder for that component, so the screen's bindService during
        // setup receives it.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, ZWebSocketClientService.class), bound.get().onBind(new Intent()));
        ZegoMeetAcitivity.actionStart(from, room, name);
        screenController = Robolectric.buildActivity(ZegoMeetAcitivity.class, shadowOf(from).getNextStartedActivity()).setup();
        // create runs only after the screen's setup, matching the order described above.
        service = bound.create().get();
        return screen = screenController.get();
    }

    /** Opens the screen and waits until the server has seated name by the socket with mic and camera on. */
    void join(String room, String name) {
        open(room, name);
        // Both flags are compared with the string "true" because the host's peer maps hold them as
        // strings.
        waitFor(() -> "true".equals(peer(room, name).get("canspeak")) && "true".equals(peer(room, name).get("cancamera")));
        AndroidHost.pump(300);
        me = (String) peer(room, name).get("id");
    }

    /**
     * Returns the first peer in the room with that displayname, or an empty map if there is none.
     * Callers can then test isEmpty() to detect that a peer left, and get() yields null instead of
     * throwing.
     */
    Map<String, Object> peer(String room, String name) {
        for (Map<String, Object> p : meeting.peers(room)) if (name.equals(p.get("displayname"))) return p;
        return new HashMap<>();
    }

    /**
     * Polls done, pumping 50 ms between checks, and fails with "timed out" after 10 s of
     * wall-clock time; a condition that turns true on the third check costs two pumps.
     */
    static void waitFor(BooleanSupplier done) {
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean(); AndroidHost.pump(50)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
        }
    }

    /** Lets simulated seconds pass on the main looper (the socket's heartbeat runs every 5 s). */
    static void tick(int seconds) {
        // Advances one simulated second at a time so delayed tasks fire in order, pumping 100 ms
        // after each second to let socket threads answer; tick(5) covers exactly one heartbeat
        // period.
        for (int i = 0; i < seconds; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            AndroidHost.pump(100);
        }
    }
}
