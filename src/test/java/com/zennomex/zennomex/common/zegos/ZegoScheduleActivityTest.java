/*
 * Checks two side screens of the meeting. btn5 opens ZegoScheduleActivity, which loads the room's
 * periods page, keyed by the room's server id, and closes on its close button. InterpretActivity
 * shows a three-language list in which only the last clicked row carries the tick.
 */
package com.zennomex.zennomex.common.zegos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.zennomex.zennomex.R;
import com.zennomex.zennomex.common.zegos.activity.InterpretActivity;
import com.zennomex.zennomex.common.zegos.activity.ZegoScheduleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 23: the schedule button opens the room's periods page; the interpretation language list. */
@RunWith(RobolectricTestRunner.class)
public class ZegoScheduleActivityTest extends MeetingRig {

    @Test
    public void scheduleOpensTheRoomsPeriodsPage() {
        join("1003", "张医生");
        screen.findViewById(R.id.btn5).performClick();
        ZegoScheduleActivity schedule = Robolectric.buildActivity(ZegoScheduleActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        assertEquals("日程", ((TextView) schedule.findViewById(R.id.text_title)).getText().toString());
        WebView page = schedule.findViewById(R.id.loadcontent_web);
        // The URL uses the room's "id" field from the host rather than the room number passed to
        // join.
        assertEquals("https://ws.meeting-host.example/rooms/" + meeting.room("1003").get("id") + "/periods",
                shadowOf(page).getLastLoadedUrl());
        schedule.findViewById(R.id.zego_closebtn).performClick();
        assertTrue(schedule.isFinishing());
    }

    @Test
    public void interpretationListMovesTheTickToTheChosenLanguage() {
        InterpretActivity languages = Robolectric.setupActivity(InterpretActivity.class);
        ListView list = languages.findViewById(R.id.languages_list);
        assertEquals(3, list.getAdapter().getCount());
        // Row views are fetched again through getView after the click, so they reflect the
        // adapter's current choice.
        shadowOf(list).performItemClick(2);
        View english = list.getAdapter().getView(2, null, list);
        assertEquals("英文", ((TextView) english.findViewById(R.id.languageTxt)).getText().toString());
        assertEquals(View.VISIBLE, english.findViewById(R.id.selectIndicate).getVisibility());
        // The unchosen row 0 hides its indicator as INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, list.getAdapter().getView(0, null, list).findViewById(R.id.selectIndicate).getVisibility());
        languages.findViewById(R.id.zego_closebtn).performClick();
        assertTrue(languages.isFinishing());
    }
}
