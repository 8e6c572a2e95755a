/*
 * Checks the in-app web view path. UrlUtils.openURL starts an Intent that carries the marked URL
 * under "appurl". BaseWebActivity, built from that Intent, loads the URL, copies the page title
 * into its title bar, finishes on back, and swaps login data with the page through its "android"
 * JavaScript interface. The login test chains the MineFragmentTest and WXEntryActivityTest helpers
 * with the StandIn server, going from the Mine tab all the way to a stored token.
 */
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

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.zennomex.zennomex.R;
import com.zennomex.zennomex.StandIn;
import com.zennomex.zennomex.common.utils.CacheUtils;
import com.zennomex.zennomex.common.utils.UrlUtils;
import com.zennomex.zennomex.features.mime.MineFragmentTest;
import com.zennomex.zennomex.standin.StandInServer;
import com.zennomex.zennomex.wxapi.WXEntryActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Job 5: UrlUtils.openURL leads to BaseWebActivity, which shows the page with its title and reloads on login. */
@RunWith(RobolectricTestRunner.class)
public class BaseWebActivityTest {
    /**
     * Launching activity shared by every test; openURL starts from it, and its shadow records the
     * Intent that was started.
     */
    private final Activity from = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Returns the "appurl" extra of the Intent that openURL started, or null when nothing was
     * started, so the empty and null cases can both be asserted as null.
     */
    private String open(String url) {
        UrlUtils.openURL(from, url);
        Intent next = shadowOf(from).getNextStartedActivity();
        return next == null ? null : next.getStringExtra("appurl");
    }

    @Test
    public void showsThePageWithItsTitleAndBackCloses() {
        UrlUtils.openURL(from, "https://www.medical-portal.example/api/news/3");
        BaseWebActivity web = Robolectric.buildActivity(BaseWebActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        WebView page = web.findViewById(R.id.web_view);
        // A URL with no query gets "?webview=1" appended, so "?" is the separator here.
        assertEquals("https://www.medical-portal.example/api/news/3?webview=1", shadowOf(page).getLastLoadedUrl());
        // Calls the chrome client the way the WebView would when a title arrives; the title bar
        // text must then follow that title.
        shadowOf(page).getWebChromeClient().onReceivedTitle(page, "业内要闻 第3期");
        assertEquals("业内要闻 第3期", ((TextView) web.findViewById(R.id.tv_title)).getText().toString());

        web.onBackPressed();
        assertTrue(web.isFinishing());
    }

    /** Job 10a: the login page hands the app its token; its WeChat button asks WeChat, whose unionid goes back to the page. */
    @Test
    public void loginPageHandsOverTheTokenAndStartsWeChatLogin() throws Exception {
        StandInServer server = StandIn.fresh();
        List<BaseReq> sent = new ArrayList<>();
        WXEntryActivityTest.fakeWeChat(null, sent);
        Intent intent = MineFragmentTest.tap(MineFragmentTest.openMineTab(), 0);
        BaseWebActivity login = Robolectric.buildActivity(BaseWebActivity.class, intent).setup().get();
        WebView page = login.findViewById(R.id.web_view);
        // The page bridge is looked up by its registered name, and its methods are reached by
        // reflection on its runtime class; setAccessible lets the calls go through even if that
        // class is not public.
        Object android = shadowOf(page).getJavascriptInterface("android");
        Method weixinLogin = android.getClass().getMethod("weixinLogin"), handOver = android.getClass().getMethod("login", String.class);
        weixinLogin.setAccessible(true);
        handOver.setAccessible(true);

        weixinLogin.invoke(android);
        assertEquals("snsapi_userinfo", ((SendAuth.Req) sent.get(0)).scope);
        // The broadcast is limited to the app's own package and carries a "unionid" extra; idling
        // the main looper delivers it to the activity's receiver before the reload is checked.
        login.sendBroadcast(new Intent("BROADCAST_NOTIFICATION_LOGIN").setPackage(login.getPackageName()).putExtra("unionid", "union-demo-1001"));
        shadowOf(Looper.getMainLooper()).idle();
        // The reload is the login webview URL with the unionid joined by "&", so
        // getWebviewURL("login") must already carry a query.
        assertEquals(UrlUtils.getWebviewURL("login") + "&unionid=union-demo-1001", shadowOf(page).getLastLoadedUrl());

        // Fetches the reloaded page from the StandIn server and pulls the token out of its
        // android.login("...") call; the group captures everything up to the next quote.
        Matcher token = Pattern.compile("android\\.login\\(\"([^\"]+)\"\\)").matcher(StandIn.fetch(shadowOf(page).getLastLoadedUrl(), null));
        assertTrue(token.find());
        handOver.invoke(android, token.group(1));
        assertEquals(token.group(1), CacheUtils.getToken());
        // The server's token map must tie the handed-over token to user "1001", and the activity
        // finishes once the token is handed over.
        assertEquals("1001", server.portal.tokens.get(CacheUtils.getToken()));
        assertTrue(login.isFinishing());
    }

    @Test
    public void openUrlMarksTheLinkAsInAppOnceAndSkipsEmptyLinks() {
        // A URL with an existing query gets "&webview=1" appended.
        assertEquals("https://x.example/a?b=1&webview=1", open("https://x.example/a?b=1"));
        // A URL that already holds webview=1 passes through unchanged, so the marker is never
        // doubled.
        assertEquals("https://x.example/a?webview=1&android=1", open("https://x.example/a?webview=1&android=1"));
        // An empty or null link starts no activity at all.
        assertNull(open(""));
        assertNull(open(null));
    }
}
