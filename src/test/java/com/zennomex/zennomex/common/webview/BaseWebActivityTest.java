package com.zennomex.zennomex.common.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.zennomex.zennomex.R;
import com.zennomex.zennomex.common.utils.UrlUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 5: UrlUtils.openURL leads to BaseWebActivity, which shows the page with its title and reloads on login. */
@RunWith(RobolectricTestRunner.class)
public class BaseWebActivityTest {
    private final Activity from = Robolectric.buildActivity(Activity.class).setup().get();

    private String open(String url) {
        UrlUtils.openURL(from, url);
        Intent next = shadowOf(from).getNextStartedActivity();
        return next == null ? null : next.getStringExtra("appurl");
    }

    @Test
    public void showsThePageWithItsTitleReloadsOnLoginAndBackCloses() {
        UrlUtils.openURL(from, "https://www.medical-portal.example/api/news/3");
        BaseWebActivity web = Robolectric.buildActivity(BaseWebActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        WebView page = web.findViewById(R.id.web_view);
        assertEquals("https://www.medical-portal.example/api/news/3?webview=1", shadowOf(page).getLastLoadedUrl());
        shadowOf(page).getWebChromeClient().onReceivedTitle(page, "业内要闻 第3期");
        assertEquals("业内要闻 第3期", ((TextView) web.findViewById(R.id.tv_title)).getText().toString());

        web.sendBroadcast(new Intent("BROADCAST_NOTIFICATION_LOGIN").setPackage(web.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf(page).getReloadInvocations());

        web.onBackPressed();
        assertTrue(web.isFinishing());
    }

    @Test
    public void openUrlMarksTheLinkAsInAppOnceAndSkipsEmptyLinks() {
        assertEquals("https://x.example/a?b=1&webview=1", open("https://x.example/a?b=1"));
        assertEquals("https://x.example/a?webview=1&android=1", open("https://x.example/a?webview=1&android=1"));
        assertNull(open(""));
        assertNull(open(null));
    }
}
