/*
 * Drives MainActivity through Robolectric to check its bottom-bar and pager pairing, the meeting
 * button, back-press quitting, deep-link handling, the department switch and search. Each test
 * builds the screen through MainRig, and started screens are read back as intents from the
 * activity's shadow. The department test waits for the Home tab's first load before switching, so
 * the later reload can be told apart from it. The search test depends on which tab is current,
 * because the toolbar search item opens a different page per tab.
 */
package com.zennomex.zennomex.features;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;
import com.zennomex.zennomex.R;
import com.zennomex.zennomex.StandIn;
import com.zennomex.zennomex.common.agora.activity.AgoraMeetAcitivity;
import com.zennomex.zennomex.common.utils.CacheUtils;
import com.zennomex.zennomex.common.zegos.Beans.PartmentInfoBean;
import com.zennomex.zennomex.common.webview.BaseWebActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Jobs 2–4: the main shell (tabs, meeting button, deep links, double back), the department switch and search. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Before
    public void setUp() throws Exception {
        // Runs before every test so that each one starts from the state StandIn.fresh() sets up
        // rather than from what an earlier test left behind.
        StandIn.fresh();
    }

    private static Intent next(MainActivity main) {
        // Each call takes one intent off the queue of started activities, so a later call sees
        // only activities started after this one, and it returns null when nothing is queued.
        return shadowOf(main).getNextStartedActivity();
    }

    private static boolean back(MainActivity main) {
        // Only the ACTION_DOWN half of the key is sent; a press that quits shows up as the
        // activity finishing.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        return main.isFinishing();
    }

    @Test
    public void fiveTabsByBarAndSwipeMeetingButtonAndDoubleBackQuits() throws Exception {
        MainActivity main = new MainRig(new Intent()).main;
        ViewPager pager = main.findViewById(R.id.vp);
        BottomNavigationViewEx bar = main.findViewById(R.id.bnve);
        // Five pager pages back the five bar items, and choosing the Mine item moves the pager to
        // index 4, the last page.
        assertEquals(5, pager.getAdapter().getCount());
        bar.setSelectedItemId(R.id.menu_mine);
        assertEquals(4, pager.getCurrentItem());
        // The link also runs the other way: setting the pager to page 2 selects the matching bar
        // item and sets the toolbar title.
        pager.setCurrentItem(2);
        assertEquals(R.id.menu_zhuan, bar.getSelectedItemId());
        assertEquals("精选专栏", ((TextView) main.findViewById(R.id.tv_title)).getText().toString());

        main.findViewById(R.id.btnrtc).performClick();
        Intent meeting = next(main);
        assertEquals(AgoraMeetAcitivity.class.getName(), meeting.getComponent().getClassName());
        // The plain button opens the meeting screen with no room id, unlike the coursejoin deep
        // link below.
        assertFalse(meeting.hasExtra(AgoraMeetAcitivity.EXTRA_ROOM_ID));

        // The first back press does not finish the activity; it only shows the toast asked for on
        // the next line.
        assertFalse(back(main));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // Waiting 2.1 s lets the first press's window run out, so the next press counts as a new
        // first press, and only the third press, sent at once after it, quits.
        Thread.sleep(2100);
        assertFalse("backs 2 s apart do not quit", back(main));
        assertTrue(back(main));
    }

    @Test
    public void deepLinksOpenTheMeetingOrTheWebPageOnce() {
        // The query parameters become extras on the meeting intent: roomid=1003 becomes the room
        // id "1003" and auto=1 becomes the int 1.
        MainRig rig = new MainRig(new Intent(Intent.ACTION_VIEW, Uri.parse("zennomex://www.medical-portal.example/coursejoin?roomid=1003&auto=1")));
        Intent meeting = next(rig.main);
        assertEquals(AgoraMeetAcitivity.class.getName(), meeting.getComponent().getClassName());
        assertEquals("1003", meeting.getStringExtra(AgoraMeetAcitivity.EXTRA_ROOM_ID));
        assertEquals(1, meeting.getIntExtra(AgoraMeetAcitivity.EXTRA_AUTO, 0));
        // Pausing and resuming runs onResume again with the same intent, and no second meeting may
        // start, so the link must be used up when it is first handled.
        rig.controller.pause().resume();
        assertNull("handled once", next(rig.main));

        rig = new MainRig(new Intent(Intent.ACTION_VIEW, Uri.parse("zennomex://www.medical-portal.example/api/article?id=3")));
        Intent page = next(rig.main);
        assertEquals(BaseWebActivity.class.getName(), page.getComponent().getClassName());
        // A link with any other path opens the web page, with the scheme changed to https and
        // webview=1 added to the query.
        assertEquals("https://www.medical-portal.example/api/article?id=3&webview=1", page.getStringExtra("appurl"));

        // A link without a path (built by Uri.Builder) opens nothing, and the screen still starts.
        rig = new MainRig(new Intent(Intent.ACTION_VIEW, new Uri.Builder().scheme("zennomex").authority("x").path(null).build()));
        assertNull(next(rig.main));
    }

    @Test
    public void choosingADepartmentSwitchesTheHostAndReloadsTheListTabs() {
        MainRig rig = new MainRig(new Intent());
        List<Fragment> tabs = rig.main.getSupportFragmentManager().getFragments();
        // The 29 rows are the Home tab's first load: 9 section rows plus 20 news rows.
        MainRig.awaitRows(tabs.get(0), 29);
        ImageView change = rig.main.findViewById(R.id.changeView);
        change.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The department entry is found by its text anywhere in the dialog's view tree, picked,
        // and then confirmed with the sure button, which closes the dialog.
        MainRig.text(dialog.getWindow().getDecorView(), "心血管").performClick();
        dialog.findViewById(R.id.sureView).performClick();
        assertFalse(dialog.isShowing());

        // Confirming saves the host, its name and its type to the cache, where the list tabs read
        // them back.
        assertEquals("https://medical-portal.example/api/heart/", CacheUtils.getString(rig.main, "homeHost", null));
        assertEquals("心血管", CacheUtils.getString(rig.main, "hostName", null));
        assertEquals("1", CacheUtils.getString(rig.main, "hostType", null));
        assertEquals(R.drawable.heartpart, shadowOf(change.getDrawable()).getCreatedFromResId());
        rig.main.onSelectMeetInfo(new PartmentInfoBean()); // an entry without a type changes nothing
        assertEquals("1", CacheUtils.getString(rig.main, "hostType", null));
        // These are the rows expected first in the department's data for tabs 0 to 3, each
        // carrying the department's name as a prefix.
        String[] firstRows = {"心血管·业内要闻 第1期", "心血管·直播课程 1", "心血管·专题 1", "心血管·学术会议 1"};
        for (int i = 0; i < 4; i++) {
            Fragment tab = tabs.get(i);
            String first = firstRows[i];
            // The wait needs both the new title and a type-7 first row, so it ends only once the
            // section row is back in front of the reloaded list.
            MainRig.waitFor(() -> MainRig.titles(tab).contains(first) && MainRig.rows(tab).get(0).getType() == 7);
            assertTrue(MainRig.titles(tab).get(0).startsWith("心血管·"));
        }
    }

    @Test
    public void searchSubmitAndMenuItemOpenTheSearchPages() {
        MainRig rig = new MainRig(new Intent());
        // Passing true submits the query, which opens the search page with the keywords in its
        // URL.
        rig.main.searchView.setQuery("abc", true);
        assertEquals("http://medical-portal.example/search?keywords=abc&webview=1", next(rig.main).getStringExtra("appurl"));

        shadowOf(rig.main).clickMenuItem(R.id.ab_search);
        // On the Home tab the toolbar search item opens the general search page.
        assertEquals("https://www.medical-portal.example/api/search?webview=1&android=1", next(rig.main).getStringExtra("appurl"));
        // After switching to the tab at position 3, the same search item opens that tab's own
        // page.
        rig.tab(R.id.menu_class, 3);
        shadowOf(rig.main).clickMenuItem(R.id.ab_search);
        assertEquals("https://www.medical-portal.example/api/classes?webview=1&android=1", next(rig.main).getStringExtra("appurl"));
    }
}
