/*
 * Tests the Meeting tab, found at tab position 3 under the class bar item: recent meetings with
 * their sign and live buttons, the meeting specials sub-tab, and paging. Row positions follow the
 * layout of 2 section rows then 20 list items, and every link is read back as the appurl of the
 * page a tap opens.
 */
package com.zennomex.zennomex.features.meeting;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.zennomex.zennomex.AndroidHost;
import com.zennomex.zennomex.R;
import com.zennomex.zennomex.StandIn;
import com.zennomex.zennomex.features.MainRig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 9: the Meeting tab, recent meetings with their two buttons and the meeting specials. */
@RunWith(RobolectricTestRunner.class)
public class MeetingFragmentTest {
    @Before
    public void setUp() throws Exception {
        StandIn.fresh();
    }

    /** The tab is opened after the start's appinfo answered: its sections must outlive the list's answer (MeetingFragment:208). */
    @Test
    public void meetingsWithTheirButtonsThenSpecials() {
        MainRig rig = new MainRig(new Intent());
        AndroidHost.pump(1500);
        // The 1.5 s pump before choosing the tab makes the start-up appinfo reply come before the
        // tab's list reply.
        Fragment meeting = rig.tab(R.id.menu_class, 3);
        // The first meeting sits at index 2, after the 2 section rows.
        assertEquals("学术会议 1", MainRig.awaitRows(meeting, 22).get(2));
        assertEquals(7, MainRig.rows(meeting).get(0).getType());

        View row = MainRig.row(meeting, 2);
        // A meeting row has two buttons, and each opens its own page, separate from the page the
        // whole row opens.
        Button sign = row.findViewById(R.id.btn1), live = row.findViewById(R.id.btn2);
        assertEquals("报名", sign.getText().toString());
        assertEquals("https://www.medical-portal.example/api/meeting/1/sign?webview=1", MainRig.open(sign));
        assertEquals("进入会场", live.getText().toString());
        assertEquals("https://www.medical-portal.example/api/meeting/1/live?webview=1", MainRig.open(live));
        assertEquals("https://www.medical-portal.example/api/meeting/1?webview=1", MainRig.open(row));

        ((TabLayout) meeting.getView().findViewById(R.id.tab)).getTabAt(1).select();
        // The specials list replaces the meetings while keeping the section rows in front, so 22
        // rows remain.
        MainRig.waitFor(() -> MainRig.titles(meeting).contains("会议专题 1"));
        assertEquals("会议专题 1", MainRig.awaitRows(meeting, 22).get(2));
        assertEquals("https://www.medical-portal.example/api/meetingspecial/1?webview=1", MainRig.open(MainRig.row(meeting, 2)));
    }

    /** A further page's meetings are added once, and the offset follows them. */
    @Test
    public void furtherPageAddsEachMeetingOnce() {
        // Here the tab is opened without the extra pump, so the list and appinfo replies may come
        // in either order.
        Fragment meeting = new MainRig(new Intent()).tab(R.id.menu_class, 3);
        MainRig.awaitRows(meeting, 22);
        MainRig.scrollToEnd(meeting);
        // Paging adds meetings 21 to 25, giving 22 + 5 = 27 rows with the last at index 26, and
        // each added once.
        assertEquals("学术会议 25", MainRig.awaitRows(meeting, 27).get(26));
    }
}
