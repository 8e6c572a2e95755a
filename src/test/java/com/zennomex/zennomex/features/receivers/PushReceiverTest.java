/*
 * Tests for PushReceiver handling an opened notification whose extra carries a JSON object with a
 * url. When MainActivity is running, the link opens in BaseWebActivity with a webview flag added.
 * With no running processes, the receiver starts SplashActivity instead, and the link is handed on
 * to MainActivity. next drains the started-activity queue and keeps only the last intent, so each
 * assertion sees the newest start.
 */
package com.zennomex.zennomex.features.receivers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Intent;

import com.zennomex.zennomex.AndroidHost;
import com.zennomex.zennomex.StandIn;
import com.zennomex.zennomex.common.webview.BaseWebActivity;
import com.zennomex.zennomex.features.MainActivity;
import com.zennomex.zennomex.features.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** Job 17: an opened push notification reaches the running app's Home tab, or launches the app with its link. */
@RunWith(RobolectricTestRunner.class)
public class PushReceiverTest {
    private static final String URL = "https://www.medical-portal.example/api/article?id=3";
    private Application app;

    @Before
    public void setUp() throws Exception {
        StandIn.fresh();
        app = RuntimeEnvironment.getApplication();
    }

    private Intent notificationOpened() {
        // The receiver reads the link from the url field of the JSON held in this extra.
        return new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").putExtra("cn.jpush.android.EXTRA", "{\"url\":\"" + URL + "\"}");
    }

    private Intent next() {
        Intent last = null;
        // Returns null when nothing was started, and discards every earlier intent.
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) last = i;
        return last;
    }

    @Test
    public void appInFrontOpensLinkFromHomeTab() {
        Robolectric.buildActivity(MainActivity.class).setup();
        AndroidHost.pump(1000);
        // Drains what MainActivity started during setup, so the next call sees only the receiver's
        // work.
        next();
        new PushReceiver().onReceive(app, notificationOpened());
        AndroidHost.pump(200);

        Intent page = next();
        assertEquals(BaseWebActivity.class.getName(), page.getComponent().getClassName());
        // The opened page gets an extra webview=1 parameter, joined with an ampersand because the
        // link already has a query.
        assertEquals(URL + "&webview=1", page.getStringExtra("appurl"));
    }

    @Test
    public void appInBackgroundIsLaunchedWithLink() {
        // An empty process list puts the app in the background for this test, which makes the
        // receiver launch the app instead.
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(new ArrayList<>());
        new PushReceiver().onReceive(app, notificationOpened());
        Intent launch = next();
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());

        // SplashActivity is built from the receiver's intent and, after its pump, starts
        // MainActivity carrying the original link unchanged, with no webview flag.
        Robolectric.buildActivity(SplashActivity.class, launch).setup();
        AndroidHost.pump(1500);
        Intent main = next();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(URL, main.getStringExtra("appurl"));
    }
}
