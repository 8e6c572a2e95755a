/*
 * Tests the launch screen: its ad with a skip countdown, and each way it moves on to MainActivity,
 * whether by skip, ad tap, no ad, failed request or push link. The helper builds the activity and
 * then pumps 1.5 s so that the appinfo reply has arrived before the checks run. Server behaviour
 * is set on the returned StandInServer before launch, through its portal settings and the failNext
 * map.
 */
package com.zennomex.zennomex.features;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import com.zennomex.zennomex.AndroidHost;
import com.zennomex.zennomex.R;
import com.zennomex.zennomex.StandIn;
import com.zennomex.zennomex.standin.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** Job 1: the launch screen, its ad with the skip countdown, and the ways on to MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // The server handle is kept so tests can change the portal's answers before the activity
        // is built.
        server = StandIn.fresh();
    }

    private SplashActivity launch(Intent intent) {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        // 1.5 s is enough for the ad to show, yet the check at the start of the first test proves
        // the countdown has not yet opened MainActivity.
        AndroidHost.pump(1500);
        return activity;
    }

    @Test
    public void adShowsCountdownAndSkipOpensMainWithoutLink() throws Exception {
        SplashActivity activity = launch(new Intent());
        Button skip = activity.findViewById(R.id.sp_jump_btn);
        assertEquals(View.VISIBLE, skip.getVisibility());
        // The countdown text starts at 3 s.
        assertEquals("跳过(3s)", skip.getText().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Skipping opens MainActivity at once with no appurl extra and finishes the splash, so
        // back from Main does not return to it.
        skip.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertNull(next.getStringExtra("appurl"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backDuringCountdownOpensNothingLater() throws Exception {
        // The controller is kept here, unlike in launch(), because this test needs to drive the
        // rest of the lifecycle by hand.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, new Intent()).setup();
        AndroidHost.pump(1500);
        splash.get().onBackPressed();
        // Once the activity is destroyed, idling the main looper for 5 s runs past the countdown's
        // end; no start may follow, so the back press must cancel the pending switch.
        splash.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void tapOnAdOpensMainWithItsLink() throws Exception {
        SplashActivity activity = launch(new Intent());
        // Tapping the ad image passes the ad's link on to MainActivity as appurl.
        activity.findViewById(R.id.launchbg).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertTrue(next.getStringExtra("appurl").startsWith("https://"));
    }

    @Test
    public void noAdOrFailedRequestOpensMainAtOnce() throws Exception {
        // With no ad to show, MainActivity starts during the 1.5 s pump, with no countdown or skip
        // needed.
        server.portal.launchAd = false;
        SplashActivity activity = launch(new Intent());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The next appinfo request fails, and a failed request must also lead straight to
        // MainActivity rather than leave the splash stuck.
        server.failNext.put("appinfo", 1);
        activity = launch(new Intent());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pushLinkOpensMainWithItAfterASecond() throws Exception {
        // A push arrives as a Bundle stored under the appurl extra, and its own appurl string is
        // passed on to MainActivity unchanged.
        Bundle push = new Bundle();
        push.putString("appurl", "https://www.medical-portal.example/api/article?id=3");
        SplashActivity activity = launch(new Intent().putExtra("appurl", push));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://www.medical-portal.example/api/article?id=3", next.getStringExtra("appurl"));
    }
}
