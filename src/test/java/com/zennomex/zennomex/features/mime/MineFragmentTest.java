/*
 * Tests the Mine tab: its header row by login state, its menu list from appmenu and cached, and
 * where each row leads. openMineTab builds MainActivity, picks the Mine item, pumps until appmenu
 * has answered and empties the queue of started activities, so each later tap() reads only its own
 * intent. Row 0 of the adapter data is the header, and the menu rows follow it. The helpers are
 * public or package-level so that InfoActivityTest can reuse them.
 */
package com.zennomex.zennomex.features.mime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;
import com.zennomex.zennomex.AndroidHost;
import com.zennomex.zennomex.R;
import com.zennomex.zennomex.StandIn;
import com.zennomex.zennomex.common.bean.ListMenu;
import com.zennomex.zennomex.common.utils.CacheUtils;
import com.zennomex.zennomex.common.utils.UrlUtils;
import com.zennomex.zennomex.common.webview.BaseWebActivity;
import com.zennomex.zennomex.features.MainActivity;
import com.zennomex.zennomex.features.publish.PublishListActivity;
import com.zennomex.zennomex.standin.StandInServer;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Job 10: the Mine tab's header by login state, its menu from appmenu (cached) and the menu's handlers. */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {
    private StandInServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = StandIn.fresh();
        app = RuntimeEnvironment.getApplication();
    }

    /** Starts the app's main screen, picks the Mine tab and returns its list once appmenu has answered. */
    public static RecyclerView openMineTab() {
        // The token must already be cached before this call, since the tab reads the login state
        // while it starts.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationViewEx) main.findViewById(R.id.bnve)).setSelectedItemId(R.id.menu_mine);
        // After the pump, the loop that follows drains every activity start-up queued, so tap()
        // sees only what its own row starts.
        AndroidHost.pump(1500);
        while (shadowOf(main).getNextStartedActivity() != null) ;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // The Mine fragment is found by type rather than by position, since the manager's
            // fragment order is not relied on here.
            if (f instanceof MineFragment) return f.getView().findViewById(R.id.cv);
        }
        throw new AssertionError("no Mine tab");
    }

    public static View row(RecyclerView rv, int position) {
        // A 4000-pixel-tall layout binds every menu row at once, so no scrolling is needed before
        // a lookup.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps a row and returns the activity it started. */
    public static Intent tap(RecyclerView rv, int position) {
        row(rv, position).performClick();
        // The application's queue is read, so a tap that starts nothing returns null, and each
        // call takes its own intent off the queue.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    public static View findText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = findText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * The adapter's data begins with the header row, followed by one ListMenu for each menu row.
     */
    static List<ListMenu> rows(RecyclerView rv) {
        return ((BaseQuickAdapter<ListMenu, ?>) rv.getAdapter()).getData();
    }

    static List<String> menuTitles(RecyclerView rv) {
        List<String> titles = new ArrayList<>();
        // Skips index 0, the header, so the result compares directly with SERVER_MENU.
        for (ListMenu m : rows(rv).subList(1, rows(rv).size())) titles.add(m.getTitle());
        return titles;
    }

    static void assertOpens(String url, Intent intent) {
        assertEquals(BaseWebActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(url, intent.getStringExtra("appurl"));
    }

    /**
     * Menu titles in the order the server's appmenu reply lists them.
     */
    private static final List<String> SERVER_MENU = Arrays.asList("我的收藏", "我的关注", "我要发声", "推荐给朋友", "检查更新", "联系我们");

    @Test
    public void loggedInTabShowsUserAndServerMenuWhoseItemsOpenTheirScreens() {
        CacheUtils.putString(app, "token", "demo-token-1001");
        RecyclerView rv = openMineTab();

        // Row 0 is the logged-in header, showing the name of user 1001.
        assertEquals(ListMenu.ITEM_TYPE_LOGINED, rows(rv).get(0).getType());
        assertEquals("李医生", ((TextView) row(rv, 0).findViewById(R.id.item_title)).getText().toString());
        assertEquals(SERVER_MENU, menuTitles(rv));
        // Adapter position n is menu entry n - 1: row 3 is the third entry and row 5 the fifth.
        assertEquals(InfoActivity.class.getName(), tap(rv, 0).getComponent().getClassName());
        assertOpens("https://www.medical-portal.example/api/myfavor?webview=1&android=1", tap(rv, 1));
        assertEquals(PublishListActivity.class.getName(), tap(rv, 3).getComponent().getClassName());
        assertEquals(UpdateActivity.class.getName(), tap(rv, 5).getComponent().getClassName());
    }

    @Test
    public void expiredLoginShowsLoggedOutHeaderAndSendsLoginItemsToLoginPage() {
        // The server does not know this token, so the tab must treat the user as logged out.
        CacheUtils.putString(app, "token", "stale-token");
        RecyclerView rv = openMineTab();

        assertEquals(ListMenu.ITEM_TYPE_UNLOGINED, rows(rv).get(0).getType());
        // The unknown token is cleared from the cache.
        assertNull(CacheUtils.getToken());
        String login = UrlUtils.getWebviewURL("login");
        // Both the header and login-only menu rows go to the login page, while the row at position
        // 6 still opens its own page.
        assertOpens(login, tap(rv, 0));
        assertOpens(login, tap(rv, 1));
        assertOpens("https://www.medical-portal.example/api/focus?webview=1&android=1", tap(rv, 6));
    }

    @Test
    public void failedMenuRequestKeepsCachedMenuAndUser() {
        CacheUtils.putString(app, "token", "demo-token-1001");
        // The first open fetches the menu and the user, which fills the cache.
        openMineTab();
        server.failNext.put("appmenu", 1);
        // The second open's appmenu request fails, so the menu and the header name must come from
        // what the first open cached.
        RecyclerView rv = openMineTab();

        assertEquals(SERVER_MENU, menuTitles(rv));
        assertEquals("李医生", rows(rv).get(0).getTitle());
    }
}
