/*
 * Tests for sharing to WeChat via the SDK's IWXAPI: recommending the app from the Mine tab, and
 * sharing an article from PublishEditActivity. fakeWeChat collects each request sent, and
 * assertSharedPage checks that the first one is a valid webpage message to the chat-session scene.
 * Without fakeWeChat, the share reports that WeChat is missing.
 */
package com.zennomex.zennomex.wxapi;

import static com.zennomex.zennomex.features.mime.MineFragmentTest.openMineTab;
import static com.zennomex.zennomex.features.mime.MineFragmentTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.zennomex.zennomex.R;
import com.zennomex.zennomex.StandIn;
import com.zennomex.zennomex.features.publish.PublishEditActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Job 15: recommend the app and share an article through WeChat's SDK. */
@RunWith(RobolectricTestRunner.class)
public class ShareUtilTest {
    /**
     * Filled by fakeWeChat's sendReq handling; a new list per test instance.
     */
    private final List<BaseReq> sent = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        StandIn.fresh();
    }

    private void assertSharedPage(String title, String url) {
        SendMessageToWX.Req req = (SendMessageToWX.Req) sent.get(0);
        // checkArgs is the SDK's own check that the request is complete enough to send.
        assertTrue(req.checkArgs());
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals(title, req.message.title);
        assertEquals(url, ((WXWebpageObject) req.message.mediaObject).webpageUrl);
    }

    @Test
    public void recommendFromMineTabSharesDownloadPage() {
        WXEntryActivityTest.fakeWeChat(null, sent);
        // Row 4 of the Mine tab is the recommend entry, which shares the app's download page.
        row(openMineTab(), 4).performClick();
        assertSharedPage("我正在使用医声网app，推荐给您!", "https://www.medical-portal.example/api/appdownload");
    }

    @Test
    public void articleShareSendsItsTitleAndPage() {
        WXEntryActivityTest.fakeWeChat(null, sent);
        Intent intent = new Intent().putExtra("appurl", "https://www.medical-portal.example/api/article?id=3").putExtra("title", "心衰病例");
        // The title and appurl extras are what the share uses for the message title and page.
        PublishEditActivity activity = Robolectric.buildActivity(PublishEditActivity.class, intent).setup().get();
        shadowOf(activity).clickMenuItem(R.id.i_pub_share);
        assertSharedPage("心衰病例", "https://www.medical-portal.example/api/article?id=3");
    }

    @Test
    public void withoutWeChatShareSaysSo() {
        // No fakeWeChat here, so the share cannot send and reports that WeChat is not installed.
        row(openMineTab(), 4).performClick();
        assertEquals("分享失败，请确认已安装微信", ShadowToast.getTextOfLatestToast());
    }
}
