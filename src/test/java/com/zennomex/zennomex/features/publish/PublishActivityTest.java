/*
 * Tests for publishing: the MainActivity fab, composing in PublishActivity, the upload, and the
 * submit to the server's portal.articles. setUp logs in with a token and places one small image
 * file in Album's picked files, so the fab leads straight to the composer holding that image.
 * clickFab, row, find and type are static because PublishListActivityTest and the other tests
 * reuse them to start the composer, reach RecyclerView rows and fill the title or text dialog.
 * compose chains them to open the composer and optionally set a title before a test taps i_done.
 */
package com.zennomex.zennomex.features.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.zennomex.zennomex.AndroidHost;
import com.zennomex.zennomex.R;
import com.zennomex.zennomex.StandIn;
import com.zennomex.zennomex.common.utils.CacheUtils;
import com.zennomex.zennomex.common.webview.BaseWebActivity;
import com.zennomex.zennomex.features.MainActivity;
import com.zennomex.zennomex.standin.StandInServer;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

/** Job 13: the fab's login check and album pick, composing in PublishActivity, upload and submit. */
@RunWith(RobolectricTestRunner.class)
public class PublishActivityTest {
    private StandInServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // A fresh server per test keeps articles and failNext empty at the start.
        server = StandIn.fresh();
        app = RuntimeEnvironment.getApplication();
        // This token makes the fab treat the user as logged in; the logged-out test blanks it
        // again.
        CacheUtils.putString(app, "token", "demo-token-1001");
        // A few arbitrary bytes are enough, because the tests only need a real file path that the
        // upload can read and the server can store.
        File image = new File(app.getFilesDir(), "case.jpg");
        Files.write(image.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9});
        AlbumFile file = new AlbumFile();
        file.setPath(image.getPath());
        // Album.setPickedFiles decides what the album pick returns, so the composer opens with
        // this one image row.
        Album.setPickedFiles(Collections.singletonList(file));
    }

    /** Clicks the fab of a fresh MainActivity and returns what it started. */
    static Intent clickFab() {
        // Earlier intents that MainActivity started during setup are drained first. That way the
        // fab click's intent is the only one returned, or null when the click starts nothing, as
        // in the logged-out test.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        while (shadowOf(main).getNextStartedActivity() != null) ;
        main.findViewById(R.id.fab).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    static View row(RecyclerView rv, int position, int id) {
        // A RecyclerView lays out no children until it is measured and laid out. A 1080 by 4000
        // pass is tall enough for the few rows these tests use, so
        // findViewHolderForAdapterPosition returns a holder instead of null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        View item = rv.findViewHolderForAdapterPosition(position).itemView;
        // An id of 0 means the caller wants the whole row view, for example to click the row
        // itself rather than a child.
        return id == 0 ? item : item.findViewById(id);
    }

    static <T extends View> T find(View v, Class<T> cls) {
        // Depth-first search that returns the first view of the requested class. It checks the
        // view itself before its children and returns null when nothing matches.
        if (cls.isInstance(v)) return cls.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), cls);
            if (found != null) return found;
        }
        return null;
    }

    /** Types text into the title/text dialog the tapped row opened and confirms it. */
    static void type(String text) {
        // The dialog is found by class rather than by id, because only its single EditText and its
        // positive button are needed.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        find(dialog.getWindow().getDecorView(), EditText.class).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles the main looper so the adapter applies the confirmed text before the caller reads
        // rows or taps i_done.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private PublishActivity compose(String title) {
        // The intent the fab started is passed to the activity, so the composer opens with the
        // picked image as in the real app. A null title leaves the title row empty for the
        // missing-title check.
        PublishActivity activity = Robolectric.buildActivity(PublishActivity.class, clickFab()).setup().get();
        if (title != null) {
            row(activity.findViewById(R.id.cv), 0, R.id.item_title).performClick();
            type(title);
        }
        return activity;
    }

    @Test
    public void pickedImageIsUploadedAndArticleSubmitted() throws Exception {
        PublishActivity activity = compose("心衰病例");
        // i_done uploads the image and then submits the article, so 4000 is pumped to cover both
        // calls.
        shadowOf(activity).clickMenuItem(R.id.i_done);
        AndroidHost.pump(4000);

        assertEquals(1, server.portal.articles.size());
        Map<String, Object> article = server.portal.articles.get(0);
        assertEquals("心衰病例", article.get("title"));
        // The owner comes from the user behind the setUp token, not from anything typed.
        assertEquals("1001", article.get("owner"));
        String image = (String) article.get("thumb");
        // The thumb must be an address the server's media store actually holds, which proves the
        // upload ran before the submit.
        assertTrue(image, image.startsWith("http://vod.media-host.example/") && server.media.has(image));
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "BROADCAST_NOTIFICATION_PUBLISHED".equals(i.getAction())));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PublishEditActivity.class.getName(), next.getComponent().getClassName());
        // A new article opens its page with publicsettingopen set to 1, and that page then opens
        // PublishSettingActivity at once; opening from the list passes 0 instead.
        assertEquals(1, next.getIntExtra("publicsettingopen", 0));
        assertEquals(article.get("appurl"), next.getStringExtra("appurl"));
        assertTrue(activity.isFinishing());
        PublishEditActivity page = Robolectric.buildActivity(PublishEditActivity.class, next).setup().get();
        assertEquals(PublishSettingActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loggedOutFabOffersLoginPageInsteadOfAlbum() {
        // A blank token counts as logged out, so the fab starts nothing and shows a dialog
        // instead.
        CacheUtils.putString(app, "token", "");
        assertNull(clickFab());
        Dialog dialog = ShadowDialog.getLatestDialog();
        ArrayList<View> buttons = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(buttons, "继续", View.FIND_VIEWS_WITH_TEXT);
        buttons.get(buttons.size() - 1).performClick(); // the content text also holds 继续
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(BaseWebActivity.class.getName(), login.getComponent().getClassName());
        // The login page opens in the generic web activity, with a login path in its appurl.
        assertTrue(login.getStringExtra("appurl"), login.getStringExtra("appurl").contains("/login?"));
    }

    @Test
    public void addedTextMovesAboveImageAndKeepsThatOrder() {
        // Rows start as title at 0 and image at 1; tapping the text button on row 2 adds a text
        // block, which lands at position 2 below the image.
        PublishActivity activity = compose("排序");
        RecyclerView rv = activity.findViewById(R.id.cv);
        row(rv, 2, R.id.item_text).performClick();
        type("病史");
        // Row 2 is now last, so its down arrow is hidden.
        assertEquals(View.INVISIBLE, row(rv, 2, R.id.item_down).getVisibility());
        // Moving up swaps it with the image, and the up arrow then hides at position 1, just below
        // the title row.
        row(rv, 2, R.id.item_up).performClick();
        assertEquals("病史", ((TextView) row(rv, 1, R.id.item_title)).getText().toString());
        assertEquals(View.INVISIBLE, row(rv, 1, R.id.item_up).getVisibility());

        shadowOf(activity).clickMenuItem(R.id.i_done);
        AndroidHost.pump(4000);
        String content = (String) server.portal.articles.get(0).get("content");
        // Order in the submitted content must follow the row order, so the text is found before
        // the image address.
        assertTrue(content, content.indexOf("病史") < content.indexOf("http://vod.media-host.example/"));
    }

    @Test
    public void noTitleOrFailedUploadStoresNothing() {
        // No title is set, so i_done must stop at the toast before any upload.
        PublishActivity activity = compose(null);
        shadowOf(activity).clickMenuItem(R.id.i_done);
        AndroidHost.pump(500);
        assertEquals("请添加标题", ShadowToast.getTextOfLatestToast());

        row(activity.findViewById(R.id.cv), 0, R.id.item_title).performClick();
        type("失败");
        // Making the uploadtoken call fail once shows that a failed upload stops the submit and
        // keeps the composer open for a retry.
        server.failNext.put("uploadtoken", 1);
        shadowOf(activity).clickMenuItem(R.id.i_done);
        AndroidHost.pump(3000);
        assertEquals("上传失败，请重试", ShadowToast.getTextOfLatestToast());
        assertTrue(server.portal.articles.isEmpty());
        assertFalse(activity.isFinishing());
    }
}
