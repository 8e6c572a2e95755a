/*
 * Checks the special-column tab through MainRig: it opens the tab, waits for rows, checks the
 * first section header type and a special's title and link, then scrolls to the end to load the
 * next page.
 */
package com.zennomex.zennomex.features.zhuanlan;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.zennomex.zennomex.R;
import com.zennomex.zennomex.StandIn;
import com.zennomex.zennomex.features.MainRig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Job 8: the special-column tab, specials sort=zhuti under the appinfo {adplace=zhuanlan} sections. */
@RunWith(RobolectricTestRunner.class)
public class ZhuanFragmentTest {
    @Before
    public void setUp() throws Exception {
        StandIn.fresh();
    }

    @Test
    public void specialsUnderTheirSectionsPageOnAndOpen() {
        // Opens the tab behind menu_zhuan, the third tab at index 2, in a rig built from an empty
        // intent.
        Fragment zhuan = new MainRig(new Intent()).tab(R.id.menu_zhuan, 2);
        // 22 rows are expected on the first load, made up of section rows and specials.
        List<String> titles = MainRig.awaitRows(zhuan, 22);
        assertEquals(7, MainRig.rows(zhuan).get(0).getType());
        assertEquals("专题 1", titles.get(2));
        // Opening a special gives its page link with webview=1 added.
        assertEquals("https://www.medical-portal.example/api/special/3?webview=1", MainRig.open(MainRig.row(zhuan, 4)));

        MainRig.scrollToEnd(zhuan);
        // Scrolling to the end loads five more specials, so the count grows from 22 to 27.
        titles = MainRig.awaitRows(zhuan, 27);
        assertEquals("专题 21", titles.get(22));
        assertEquals("专题 25", titles.get(26));
    }
}
