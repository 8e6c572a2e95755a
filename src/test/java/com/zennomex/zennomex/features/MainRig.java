/*
 * Shared helpers that start MainActivity and work its list tabs: open a tab, poll until the list
 * holds rows, lay out rows, pull to refresh and tap. Every wait runs through AndroidHost.pump, so
 * queued main-thread work and network replies get a chance to land between checks. Lists are read
 * from the BaseQuickAdapter behind the tab's RecyclerView, whose data holds section rows followed
 * by content rows. Taps are read back as the next activity the application started, which each
 * read takes off the queue.
 */
package com.zennomex.zennomex.features;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;
import com.zennomex.zennomex.AndroidHost;
import com.zennomex.zennomex.R;
import com.zennomex.zennomex.common.bean.ListItem;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Drives MainActivity's list tabs for the tests: start, pick a tab, wait for rows, scroll, pull, tap. */
public final class MainRig {
    /**
     * Kept so that tests can drive lifecycle steps such as pause and resume on the same activity.
     */
    public final ActivityController<MainActivity> controller;
    public final MainActivity main;

    public MainRig(Intent intent) {
        // setup() runs create, start and resume, so the tabs' fragments exist as soon as the
        // constructor returns.
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        main = controller.get();
    }

    /** Picks a tab on the bottom bar and returns its fragment. */
    public Fragment tab(int menuId, int position) {
        ((BottomNavigationViewEx) main.findViewById(R.id.bnve)).setSelectedItemId(menuId);
        // The short pump lets the fragment switch and any load it starts get going before the
        // fragment is looked up by its position.
        AndroidHost.pump(100);
        return main.getSupportFragmentManager().getFragments().get(position);
    }

    public static void waitFor(BooleanSupplier done) {
        // Polls every 50 ms and fails once 10 s have gone by without the condition holding, so a
        // load that never arrives fails the test instead of hanging it.
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean(); AndroidHost.pump(50)) {
            if (System.currentTimeMillis() > end) fail("timed out");
        }
        // After the condition holds, a further 300 ms lets any work still queued behind it finish,
        // such as a second adapter update.
        AndroidHost.pump(300);
    }

    public static RecyclerView list(Fragment f) {
        RecyclerView rv = f.getView().findViewById(R.id.cv);
        // Tabs use either the cv or the rv id for their list; cv is tried first and rv is the
        // fallback.
        return rv != null ? rv : f.getView().findViewById(R.id.rv);
    }

    @SuppressWarnings("unchecked")
    public static List<ListItem> rows(Fragment f) {
        // The unchecked cast assumes every list tab's adapter is a BaseQuickAdapter of ListItem;
        // getData returns its rows, section rows included.
        return ((BaseQuickAdapter<ListItem, ?>) list(f).getAdapter()).getData();
    }

    public static List<String> titles(Fragment f) {
        List<String> titles = new ArrayList<>();
        // Type-3 rows carry their text in linktitle and every other row in title, so this list of
        // titles lines up one to one with rows().
        for (ListItem item : rows(f)) titles.add(item.getType() == 3 ? item.getLinktitle() : item.getTitle());
        return titles;
    }

    /** Waits until the tab holds n rows. */
    public static List<String> awaitRows(Fragment f, int n) {
        // The count must match exactly, so waiting for 29 will not end while the list holds 37.
        waitFor(() -> rows(f).size() == n);
        return titles(f);
    }

    /** Lays the list out with the given position in view and returns that row's view. */
    public static View row(Fragment f, int position) {
        RecyclerView rv = list(f);
        rv.scrollToPosition(position);
        // Without a measure and layout in the test, no view holder is bound, and
        // findViewHolderForAdapterPosition would return null on the next lines.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Scrolls to the footer, which asks for the next page. */
    public static void scrollToEnd(Fragment f) {
        // The last adapter position is the footer, which sits past the data, so binding it is what
        // asks for the next page.
        row(f, list(f).getAdapter().getItemCount() - 1);
    }

    /** The user's pull on the list: the refresh layout's listener, as its drag gesture would call it. */
    public static void pull(Fragment f) throws Exception {
        SwipeRefreshLayout swipe = f.getView().findViewById(R.id.v_content);
        // The listener is read through reflection from the private mListener field, because the
        // test cannot perform the drag gesture that would normally call it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // The refreshing state is set first, as a real drag would, so a test can later check that
        // the fragment clears it.
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    /** The view in v's tree showing text, or null. */
    public static View text(View v, String text) {
        // Searches depth first and returns the first TextView whose text equals the given string
        // exactly; contentEquals also matches styled CharSequence text.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = text(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Taps a view and returns the URL of the web page it opened (null if none). */
    public static String open(View v) {
        v.performClick();
        // The application's queue is read rather than an activity's, since rows live inside
        // fragments; this takes the intent off the queue, so a second tap can be checked alone.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next == null ? null : next.getStringExtra("appurl");
    }
}
