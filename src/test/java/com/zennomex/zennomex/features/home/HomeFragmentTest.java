/*
 * Tests the Home tab from the list data it shows: section rows from appinfo, then the news list,
 * paging, pull to refresh, opening sub-tabs, the update dialog and the error view that retries.
 * The tab is always the fragment at index 0 of MainActivity's fragment manager. The first load
 * yields 9 section rows plus 20 news rows, 29 in all, and the rest of the checks are indices into
 * that layout. The server's lists are changed in place to show that a refresh really fetches
 * again.
 */
package com.zennomex.zennomex.features.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;
import com.zennomex.zennomex.R;
import com.zennomex.zennomex.StandIn;
import com.zennomex.zennomex.common.bean.ListItem;
import com.zennomex.zennomex.features.MainRig;
import com.zennomex.zennomex.standin.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Job 6: the Home tab's sections and news list, paging, pull to refresh, error retry and the update check. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.fresh();
    }

    private Fragment home() {
        // Home is the first fragment the manager holds once MainActivity is set up.
        return new MainRig(new Intent()).main.getSupportFragmentManager().getFragments().get(0);
    }

    @Test
    public void sectionsNewsPagingRefreshAndUpdateCheck() throws Exception {
        Fragment home = home();
        List<String> titles = MainRig.awaitRows(home, 29);
        // The expected type of each of the 9 section rows, in order; the news starts at index 9.
        int[] sectionTypes = {7, 9, 8, 10, 8, 10, 11, 8, 8};
        List<ListItem> rows = MainRig.rows(home);
        for (int i = 0; i < sectionTypes.length; i++) assertEquals(sectionTypes[i], rows.get(i).getType());
        assertEquals("业内要闻 第1期", titles.get(9));
        TabLayout tabs = home.getView().findViewById(R.id.tab);
        assertEquals("推荐", tabs.getTabAt(0).getText().toString());
        assertTrue(tabs.getTabCount() > 1);

        // The banner's first child is taken as its pager, and that pager's first child is the
        // first focus slide.
        ViewGroup pager = (ViewGroup) ((ViewGroup) MainRig.row(home, 0).findViewById(R.id.banner)).getChildAt(0);
        assertEquals("https://www.medical-portal.example/api/focus/1?webview=1", MainRig.open(pager.getChildAt(0)));
        assertEquals("https://www.medical-portal.example/api/news/5?webview=1", MainRig.open(MainRig.row(home, 13)));
        // Row 8, the last section row, has no link, so tapping it starts no activity.
        assertNull("a row without a link opens nothing", MainRig.open(MainRig.row(home, 8)));

        // The update dialog shown at start-up is found through the text of the server's appintro.
        View update = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(MainRig.text(update, (String) server.portal.update.get("appintro")));

        MainRig.scrollToEnd(home);
        // The footer loads news 21 to 28, giving 29 + 8 = 37 rows with issue 28 last.
        assertEquals("业内要闻 第28期", MainRig.awaitRows(home, 37).get(36));

        // A copy of the first news item with a new title is put at the front of the server's list,
        // so a correct refresh must show it at index 9.
        Map<String, Object> extra = new LinkedHashMap<>(server.portal.list("", "news").get(0));
        extra.put("title", "业内要闻 号外");
        server.portal.list("", "news").add(0, extra);
        MainRig.pull(home);
        titles = MainRig.awaitRows(home, 29);
        assertEquals("业内要闻 号外", titles.get(9));
        assertEquals(7, MainRig.rows(home).get(0).getType());
        // After the refresh the sections are back in front, and the spinner that pull() turned on
        // has been turned off.
        assertFalse(((SwipeRefreshLayout) home.getView().findViewById(R.id.v_content)).isRefreshing());

        // Choosing sub-tab 2 opens its web page once and then puts the selection back on tab 0.
        tabs.getTabAt(2).select();
        assertEquals("https://www.medical-portal.example/api/cases?webview=1",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("appurl"));
        assertNull("a sub-tab opens its page once", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(0, tabs.getSelectedTabPosition());
    }

    @Test
    public void failedFirstLoadShowsErrorViewWhoseTapRetries() {
        // Both the news and the appinfo requests fail, so the first load has nothing to show.
        server.failNext.put("news", 1);
        server.failNext.put("appinfo", 1);
        Fragment home = home();
        // The only adapter item is then the error view, while the data list holds 0 rows.
        MainRig.waitFor(() -> MainRig.list(home).getAdapter().getItemCount() == 1);
        TextView error = (TextView) MainRig.text(MainRig.row(home, 0), "加载失败，点击重试");
        assertEquals(0, MainRig.rows(home).size());

        // Tapping the error text retries both requests and brings the full 29-row layout back.
        error.performClick();
        assertEquals("业内要闻 第1期", MainRig.awaitRows(home, 29).get(9));
    }
}
