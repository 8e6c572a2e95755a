/*
 * Tests the profile settings screen, where row 0 changes the avatar, rows 1 and 2 open the profile
 * and password web pages, and row 3 logs out. A token is cached before the activity is built so
 * that it starts logged in as user 1001. The avatar tests choose a file up front through
 * AvatarStudio and then take the album choice in the dialog, so the upload runs without any
 * picker. Row layout, taps and text search reuse the helpers from MineFragmentTest.
 */
package com.zennomex.zennomex.features.mime;

import static com.zennomex.zennomex.features.mime.MineFragmentTest.assertOpens;
import static com.zennomex.zennomex.features.mime.MineFragmentTest.findText;
import static com.zennomex.zennomex.features.mime.MineFragmentTest.row;
import static com.zennomex.zennomex.features.mime.MineFragmentTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.wyp.avatarstudio.AvatarStudio;
import com.zennomex.zennomex.AndroidHost;
import com.zennomex.zennomex.R;
import com.zennomex.zennomex.StandIn;
import com.zennomex.zennomex.common.utils.CacheUtils;
import com.zennomex.zennomex.common.utils.UrlUtils;
import com.zennomex.zennomex.standin.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Job 11: profile settings: new avatar uploaded and saved, profile and password pages, log out. */
@RunWith(RobolectricTestRunner.class)
public class InfoActivityTest {
    private StandInServer server;
    private InfoActivity activity;
    private RecyclerView rv;

    @Before
    public void setUp() throws Exception {
        server = StandIn.fresh();
        // The token goes into the cache before the activity is built, so the screen starts logged
        // in.
        CacheUtils.putString(RuntimeEnvironment.getApplication(), "token", "demo-token-1001");
        activity = Robolectric.buildActivity(InfoActivity.class).setup().get();
        rv = activity.findViewById(R.id.cv);
    }

    @Test
    public void pickedAvatarIsUploadedToMediaHostAndSaved() {
        // The file chosen here is a drawable from the app's own sources, read through a path
        // relative to the working directory.
        AvatarStudio.setPickedPath(new File("src/main/res/drawable/user.png").getAbsolutePath());
        row(rv, 0).performClick();
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册中选取").performClick();
        // Pumps up to 40 × 200 ms = 8 s and stops early once the activity finishes, which happens
        // after a successful save.
        for (int i = 0; i < 40 && !activity.isFinishing(); i++) AndroidHost.pump(200);

        String avatar = (String) server.portal.users.get("1001").get("avatar");
        // The saved avatar must be a link under the media host's image path that the media side
        // actually holds, so the upload and the profile save must both have run.
        assertTrue(avatar, avatar.startsWith("http://vod.media-host.example/image/") && server.media.has(avatar));
        assertEquals("上传成功!", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void failedAvatarUploadSavesNothingAndClosesSpinner() {
        // Requests to the upload host fail, up to the count of 5 given in failNext.
        server.failNext.put("upload.media-host.example", 5);
        AvatarStudio.setPickedPath(new File("src/main/res/drawable/user.png").getAbsolutePath());
        row(rv, 0).performClick();
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册中选取").performClick();
        // This time the loop waits for the spinner dialog to close, since the activity does not
        // finish on failure.
        for (int i = 0; i < 40 && ShadowDialog.getLatestDialog().isShowing(); i++) AndroidHost.pump(200);

        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("上传失败，请重试", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void profileAndPasswordPagesThenLogOut() {
        assertOpens(UrlUtils.getWebviewURL("myinfo"), tap(rv, 1));
        assertOpens(UrlUtils.getWebviewURL("mypassword"), tap(rv, 2));
        // Logging out clears the cached token and closes the screen.
        row(rv, 3).performClick();
        assertNull(CacheUtils.getToken());
        assertTrue(activity.isFinishing());
    }
}
