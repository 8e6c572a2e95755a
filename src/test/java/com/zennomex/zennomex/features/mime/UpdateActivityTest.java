/*
 * Robolectric tests for the version screen, cache clearing and the update check, with every test
 * starting from a fresh server whose portal.update map decides what version is offered.
 * checkByHand opens UpdateActivity, taps btn_update and pumps so the reply can arrive.
 * updateButton then reads the update dialog that the check raised. The first test follows one
 * update all the way: version text, cache clear, dialog, permission request, granted result and
 * the install intent for the downloaded file. The other tests cover a failed check, an older
 * server version, and a version ignored at startup.
 */
package com.zennomex.zennomex.features.mime;

import static com.zennomex.zennomex.features.mime.MineFragmentTest.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.zennomex.zennomex.AndroidHost;
import com.zennomex.zennomex.R;
import com.zennomex.zennomex.StandIn;
import com.zennomex.zennomex.common.bean.ListMenu;
import com.zennomex.zennomex.common.utils.CacheUtils;
import com.zennomex.zennomex.common.utils.FileUtils;
import com.zennomex.zennomex.features.MainActivity;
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
import java.util.Collections;
import java.util.List;

/** Job 12: version, clear cache, and the update check through dialog, download and install. */
@RunWith(RobolectricTestRunner.class)
public class UpdateActivityTest {
    /**
     * Replaced before every test, so failNext counters and portal.update edits never leak between
     * tests.
     */
    private StandInServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = StandIn.fresh();
        app = RuntimeEnvironment.getApplication();
    }

    /** The button of the update dialog on screen, or null when none is showing. */
    static View updateButton(String text) {
        // A dismissed dialog stays the latest one, so isShowing is checked as well; this lets
        // tests assert that no new prompt came up after 忽略 or a failed check.
        return ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing() ? null
                : findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    /**
     * Builds the activity through setup so the version label is bound before the click. The pump
     * after the click is what lets the check finish before callers look at toasts or dialogs.
     */
    private UpdateActivity checkByHand() {
        UpdateActivity activity = Robolectric.buildActivity(UpdateActivity.class).setup().get();
        activity.findViewById(R.id.btn_update).performClick();
        AndroidHost.pump(1000);
        return activity;
    }

    @Test
    public void showsVersionClearsCacheAndInstallsDownloadedUpdate() throws Exception {
        // Seeds one cached menu entry so the clear-cache click has something to remove, and the
        // null read afterwards proves it was deleted.
        CacheUtils.setDataList("menulist", Collections.singletonList(new ListMenu("联系我们", "", "webview", 0)));
        UpdateActivity activity = checkByHand();
        assertEquals("当前版本 1.210702", ((TextView) activity.findViewById(R.id.tv_version)).getText().toString());
        activity.findViewById(R.id.btn_clearcache).performClick();
        assertNull(CacheUtils.getDataList("menulist", new TypeToken<List<ListMenu>>() {}.getType()));
        assertEquals("清理完成!", ShadowToast.getTextOfLatestToast());

        // The dialog shown is the one checkByHand's click raised, and its text comes from the
        // server's update entry.
        assertNotNull(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "新版本：会议体验优化与问题修复"));
        updateButton("马上更新").performClick();
        // The update button asks for storage permission before downloading. The request code is
        // only read back here. The loop after it drains earlier started activities, so the first
        // intent found by the polling loop below is the installer.
        assertEquals(6666, shadowOf(activity).getLastRequestedPermission().requestCode);
        while (shadowOf(app).getNextStartedActivity() != null) ;
        activity.onRequestPermissionsResult(6666, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent install = null;
        // Polls up to 100 times with 200 pumped each time, because the download finishes at an
        // unknown point and only then starts the install activity.
        for (int i = 0; i < 100 && install == null; i++) {
            AndroidHost.pump(200);
            install = shadowOf(app).getNextStartedActivity();
        }

        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.zennomex.zennomex.provider", install.getData().getAuthority());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The downloaded install.apk must be exactly as long as the size the server advertised,
        // which shows the whole body was written.
        assertEquals(((Number) server.portal.update.get("size")).longValue(), new File(FileUtils.getFilePath("install.apk")).length());
    }

    @Test
    public void failedCheckOrNoNewerVersionOnlySaysUpToDate() throws Exception {
        // One failed appupdate call: the check must fall back to the same up-to-date toast and
        // show no dialog, not an error.
        server.failNext.put("appupdate", 1);
        checkByHand();
        assertNull(updateButton("马上更新"));
        assertEquals("当前版本已经是最新!", ShadowToast.getTextOfLatestToast());

        // An older version on the server must also count as up to date. The toast is reset so the
        // second assertion cannot pass on the first toast.
        server.portal.update.put("version", "1.200000");
        ShadowToast.reset();
        checkByHand();
        assertNull(updateButton("马上更新"));
        assertEquals("当前版本已经是最新!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void versionIgnoredAtStartIsNotOfferedAgainUntilCheckedByHand() throws Exception {
        // Starting MainActivity runs the automatic check, which shows the same dialog as the
        // manual one.
        Robolectric.buildActivity(MainActivity.class).setup();
        AndroidHost.pump(1000);
        // Tapping 忽略 records this version, so the second MainActivity start below must not offer
        // it again.
        updateButton("忽略").performClick();
        assertNull(updateButton("马上更新"));

        Robolectric.buildActivity(MainActivity.class).setup();
        AndroidHost.pump(1000);
        assertNull(updateButton("马上更新"));

        // A manual check ignores the ignored version and shows the dialog again.
        checkByHand();
        assertNotNull(updateButton("马上更新"));
    }
}
