/*
 * Tests the Course tab's three sub-lists, live, hot and new, each shown below the appinfo section
 * rows, along with their row links and paging. The tab is opened only after the start-up appinfo
 * reply has arrived, so the list's reply lands second and must keep the section rows. The expected
 * hot and new rows are worked out from the server's own classes data, not fixed in the test. Rows
 * are counted as 2 section rows plus one page of 20 items.
 */
package com.zennomex.zennomex.features.course;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.zennomex.zennomex.AndroidHost;
import com.zennomex.zennomex.R;
import com.zennomex.zennomex.StandIn;
import com.zennomex.zennomex.features.MainRig;
import com.zennomex.zennomex.standin.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Comparator;
import java.util.List;

/** Job 7: the Course tab's live, hot and new lists under the appinfo {adplace=live} sections. */
@RunWith(RobolectricTestRunner.class)
public class CourseFragmentTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.fresh();
    }

    /** Opens the tab once the start's appinfo has answered, so the list's answer comes second. */
    private Fragment courseTab() {
        MainRig rig = new MainRig(new Intent());
        // This pump lets the start-up appinfo reply land before the tab is chosen.
        AndroidHost.pump(1500);
        return rig.tab(R.id.menu_course, 1);
    }

    @Test
    public void liveHotAndNewListsKeepTheSectionsAndOpenTheirPages() {
        Fragment course = courseTab();
        // 22 rows are 2 section rows plus the first 20 live courses, so the first course sits at
        // index 2.
        List<String> titles = MainRig.awaitRows(course, 22);
        assertEquals(7, MainRig.rows(course).get(0).getType());
        assertEquals("直播课程 1", titles.get(2));
        assertEquals("https://www.medical-portal.example/api/course/1?webview=1", MainRig.open(MainRig.row(course, 2)));

        TabLayout tabs = course.getView().findViewById(R.id.tab);
        tabs.getTabAt(1).select();
        MainRig.list(course).scrollBy(0, 800); // the user scrolls while the hot list loads (CourseFragment:98)
        // The expected top row of the hot list is the classes entry with the most views, parsing
        // views as an int, and its linktitle is what the row shows.
        String hot = (String) server.portal.list("", "classes").stream()
                .max(Comparator.comparingInt(r -> Integer.parseInt((String) r.get("views")))).get().get("linktitle");
        MainRig.waitFor(() -> MainRig.titles(course).contains(hot));
        // After the switch the list must still hold exactly 22 rows with the hot course first, so
        // the section rows were kept and the scroll added no extra page.
        assertEquals(hot, MainRig.awaitRows(course, 22).get(2));

        tabs.getTabAt(2).select();
        // The new list's row 27 is expected to show the class number and its view count in its
        // title.
        MainRig.waitFor(() -> MainRig.titles(course).contains("视频课 27（" + server.portal.list("", "classes").get(26).get("views") + "次播放）"));
        MainRig.awaitRows(course, 22);
        assertEquals("https://www.medical-portal.example/api/class/27?webview=1", MainRig.open(MainRig.row(course, 2)));
    }

    /** Page 2 starts after the 20 items held, not after the section rows too (CourseFragment:182). */
    @Test
    public void secondPageContinuesAfterTheTwentiethCourse() {
        Fragment course = courseTab();
        // The footer scroll comes only after the first page is fully in.
        MainRig.awaitRows(course, 22);
        MainRig.scrollToEnd(course);
        // 28 rows are the 22 from before plus live courses 21 to 26, so course 21 lands at index
        // 22 and course 26 at index 27.
        List<String> titles = MainRig.awaitRows(course, 28);
        assertEquals("直播课程 21", titles.get(22));
        assertEquals("直播课程 26", titles.get(27));
    }
}
