/*
 * Checks that minimising a meeting puts an AgoraFloatingView in the window manager and that
 * tapping it, or opening the launcher screen, returns to the meeting and removes it. setUp joins
 * room 1003 through RTCUtils, builds the meeting from the intent that call started, opens the menu
 * and taps the minimise item. BaseApplication.isMeetSmall is static and is cleared after each test
 * so the next starts unminimised.
 */
package com.zennomex.zennomex.common.agora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.view.View;

import com.zennomex.zennomex.AndroidHost;
import com.zennomex.zennomex.R;
import com.zennomex.zennomex.StandIn;
import com.zennomex.zennomex.common.agora.activity.AgoraMeetAcitivity;
import com.zennomex.zennomex.common.base.BaseApplication;
import com.zennomex.zennomex.common.zoom.RTCUtils;
import com.zennomex.zennomex.features.SplashActivity;
import com.zennomex.zennomex.features.zegoui.AgoraFloatingView;
import com.zennomex.zennomex.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;

/** Job 19: the minimised meeting's floating window, and the launcher going back into the meeting. */
@RunWith(RobolectricTestRunner.class)
public class AgoraFloatingTest {
    private StandInServer server;
    private Application app;
    private ActivityController<AgoraMeetAcitivity> meeting;

    @Before
    public void setUp() throws Exception {
        // A fresh server per test gives room 1003 its shipped peers again.
        server = StandIn.fresh();
        AndroidHost.bindSocketService();
        app = RuntimeEnvironment.getApplication();
        RTCUtils.startRTCRoom(app, 1003, 1);
        // startRTCRoom only records a started intent, so the test builds the meeting from it.
        meeting = Robolectric.buildActivity(AgoraMeetAcitivity.class, shadowOf(app).getNextStartedActivity()).setup();
        AndroidHost.pump(1500);
        // btn4 opens the menu dialog, whose minimise item is tapped next.
        meeting.get().findViewById(R.id.btn4).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.agora_mimummeet_txt).performClick();
        AndroidHost.pump(300);
    }

    @After
    public void tearDown() {
        BaseApplication.isMeetSmall = false;
    }

    private List<View> floatingWindows() {
        // The floating view is added straight to the window manager, so it is found among that
        // manager's views, re-read on each call.
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        List<View> found = new ArrayList<>();
        for (View view : windows.getViews()) {
            if (view instanceof AgoraFloatingView) found.add(view);
        }
        return found;
    }

    @Test
    public void minimiseShowsFloatingWindowWhoseTapReopensMeeting() {
        assertTrue(BaseApplication.isMeetSmall);
        assertEquals(1, floatingWindows().size());

        floatingWindows().get(0).performClick();
        // The tap starts the meeting screen again and takes the window away at once.
        assertEquals(AgoraMeetAcitivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(floatingWindows().isEmpty());
        // The meeting is walked back to resumed, as when it comes to the front again, which clears
        // the minimised flag.
        meeting.pause().stop().restart().start().resume();
        assertFalse(BaseApplication.isMeetSmall);
        // The room's one shipped peer plus this client: minimising did not leave the room.
        assertEquals(2, server.meeting.peers("1003").size());
    }

    @Test
    public void launcherGoesBackIntoMinimisedMeetingAndDismissesWindow() {
        // With a meeting minimised, the launcher screen starts the meeting instead of its own
        // flow, finishes itself and removes the window.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AndroidHost.pump(300);
        assertEquals(AgoraMeetAcitivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertTrue(floatingWindows().isEmpty());
    }
}
