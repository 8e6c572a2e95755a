/*
 * Tests for the logged-in user's article list, the article page, and PublishSettingActivity, all
 * running against a server seeded with one article. openArticle loads the list, taps the first
 * row, and builds PublishEditActivity from the intent that tap started. Each test then drives a
 * menu item of that page: settings, delete or edit. Row access comes from PublishActivityTest.row,
 * and the assertions read the shared article map to see what the server changed.
 */
package com.zennomex.zennomex.features.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zennomex.zennomex.AndroidHost;
import com.zennomex.zennomex.R;
import com.zennomex.zennomex.StandIn;
import com.zennomex.zennomex.common.bean.ListItem;
import com.zennomex.zennomex.common.utils.CacheUtils;
import com.zennomex.zennomex.standin.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.LinkedHashMap;
import java.util.Map;

/** Job 14: my articles, the article page with delete, edit and settings, and the settings screen. */
@RunWith(RobolectricTestRunner.class)
public class PublishListActivityTest {
    private StandInServer server;
    /**
     * The same map object is added to portal.articles, and later assertions read it directly. They
     * therefore rely on the server updating the stored map in place rather than replacing it.
     */
    private Map<String, Object> article = new LinkedHashMap<>();

    @Before
    public void setUp() throws Exception {
        server = StandIn.fresh();
        // This token belongs to user 1001, which matches the article's owner, so the list shows it
        // as the user's own.
        CacheUtils.putString(RuntimeEnvironment.getApplication(), "token", "demo-token-1001");
        article.put("id", "7");
        article.put("appurl", "https://www.medical-portal.example/api/article?id=7");
        article.put("src", 1);
        article.put("publish", 0);
        article.put("scope", 0);
        article.put("owner", "1001");
        article.put("title", "心衰病例");
        // Content is a JSON array of blocks; this one is a single text block titled 病史, which the
        // editor shows as row 1 under the title row.
        article.put("content", "[{\"title\":\"病史\",\"mediatype\":0}]");
        server.portal.articles.add(article);
    }

    private TextView firstRowTitle(PublishListActivity list) {
        return (TextView) PublishActivityTest.row(list.findViewById(R.id.cv), 0, R.id.item_title);
    }

    /** Opens my articles, taps the first row and opens the page it starts. */
    private PublishEditActivity openArticle(PublishListActivity list) {
        // The list loads from the server, so rows only exist after the pump.
        AndroidHost.pump(1500);
        assertEquals("心衰病例", firstRowTitle(list).getText().toString());
        PublishActivityTest.row(list.findViewById(R.id.cv), 0, 0).performClick();
        Intent page = shadowOf(list).getNextStartedActivity();
        // Opening from the list passes 0, so the page does not open its settings by itself, unlike
        // right after publishing.
        assertEquals(0, page.getIntExtra("publicsettingopen", -1));
        return Robolectric.buildActivity(PublishEditActivity.class, page).setup().get();
    }

    @Test
    public void listedArticleSettingsChangeScopeAndContribution() {
        PublishEditActivity page = openArticle(Robolectric.buildActivity(PublishListActivity.class).setup().get());

        shadowOf(page).clickMenuItem(R.id.i_pub_setting);
        // Settings are started for a result so the page can take back the changed article.
        ShadowActivity.IntentForResult forResult = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(43232, forResult.requestCode);
        PublishSettingActivity setting = Robolectric.buildActivity(PublishSettingActivity.class, forResult.intent).setup().get();
        ((Spinner) setting.findViewById(R.id.select_scope)).setSelection(1);
        ((Switch) setting.findViewById(R.id.switch_tougao)).setChecked(true);
        // Pumped so that the spinner and switch changes are delivered to their listeners before
        // i_done reads them.
        AndroidHost.pump(200);
        shadowOf(setting).clickMenuItem(R.id.i_done);
        AndroidHost.pump(1500);

        // Turning on the switch sets publish to 1, and spinner position 1 sets scope to 1.
        assertEquals(1, article.get("publish"));
        assertEquals(1, article.get("scope"));
        // The result code equals the request code, and the result carries the updated article as a
        // serialized ListItem.
        assertEquals(43232, shadowOf(setting).getResultCode());
        assertEquals(1, ((ListItem) shadowOf(setting).getResultIntent().getSerializableExtra("article")).getScope());
        assertTrue(setting.isFinishing());
    }

    @Test
    public void deleteRemovesArticleOnServerAndListShowsPlaceholder() {
        // The controller is kept so the same list can be paused and resumed, which makes it reload
        // from the server.
        ActivityController<PublishListActivity> list = Robolectric.buildActivity(PublishListActivity.class).setup();
        PublishEditActivity page = openArticle(list.get());
        shadowOf(page).clickMenuItem(R.id.i_pub_delete);
        AndroidHost.pump(1500);
        assertTrue(server.portal.articles.isEmpty());
        assertTrue(page.isFinishing());

        list.pause().resume();
        AndroidHost.pump(1500);
        // An empty list still shows one placeholder row, and tapping it starts nothing.
        assertEquals("您尚未发布稿件", firstRowTitle(list.get()).getText().toString());
        PublishActivityTest.row(list.get().findViewById(R.id.cv), 0, 0).performClick();
        assertNull(shadowOf(list.get()).getNextStartedActivity());
    }

    @Test
    public void editReopensArticleAndResubmitUpdatesIt() {
        PublishEditActivity page = openArticle(Robolectric.buildActivity(PublishListActivity.class).setup().get());
        shadowOf(page).clickMenuItem(R.id.i_pub_edit2);
        // Editing opens PublishActivity with the existing article; row 1 holds its first content
        // block because row 0 is the title.
        PublishActivity editor = Robolectric.buildActivity(PublishActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        RecyclerView rv = editor.findViewById(R.id.cv);
        assertEquals("病史", ((TextView) PublishActivityTest.row(rv, 1, R.id.item_title)).getText().toString());

        PublishActivityTest.row(rv, 0, R.id.item_title).performClick();
        PublishActivityTest.type("心衰病例（修订）");
        shadowOf(editor).clickMenuItem(R.id.i_done);
        AndroidHost.pump(1500);
        // Still one article, so resubmitting updates the existing entry instead of adding a new
        // one.
        assertEquals(1, server.portal.articles.size());
        assertEquals("心衰病例（修订）", article.get("title"));
        assertTrue(((String) article.get("content")).contains("病史"));
        // An edit finishes without opening a new page, unlike a first publish.
        assertNull(shadowOf(editor).getNextStartedActivity());
        assertTrue(editor.isFinishing());

        // The page's copy of the article was refreshed, since editing again passes the new title.
        shadowOf(page).clickMenuItem(R.id.i_pub_edit2);
        assertEquals("心衰病例（修订）", ((ListItem) shadowOf(page).getNextStartedActivity().getSerializableExtra("article")).getTitle());
    }

    @Test
    public void articleListedAfterPlaceholderShowsThumbnail() {
        // The list starts empty, so the first load renders only the placeholder.
        server.portal.articles.clear();
        ActivityController<PublishListActivity> list = Robolectric.buildActivity(PublishListActivity.class).setup();
        AndroidHost.pump(1500);
        assertEquals("您尚未发布稿件", firstRowTitle(list.get()).getText().toString());

        server.portal.articles.add(article);
        list.pause().resume();
        AndroidHost.pump(1500);
        // After the resume reload the real row replaces the placeholder, and its thumbnail view
        // must be shown again.
        assertEquals(View.VISIBLE, PublishActivityTest.row(list.get().findViewById(R.id.cv), 0, R.id.item_thumb).getVisibility());
    }

    @Test
    public void settingsWithoutArticleJustFinish() {
        // Without an article extra the settings screen has nothing to edit, so it finishes during
        // setup.
        PublishSettingActivity setting = Robolectric.buildActivity(PublishSettingActivity.class).setup().get();
        assertTrue(setting.isFinishing());
    }
}
