/*
 * Robolectric tests of MagazineActivity's article grid. setUp waits for the first ten articles,
 * then tests page by scrolling, switch tag tabs and open an article. Results are read straight
 * from the grid's adapter through count() and item(). settle() advances the main looper by 100 ms
 * so posted UI work runs. holdTasks and finishTasks hold background loads, so taps and scroll
 * events land before any result arrives.
 */
package aspn.youshou.youshouclient;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;

import aspn.youshou.youshouclient.data.MZData;

/** Magazine tab: articles by tag, paging, opening one. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MagazineActivityTest {
    private MagazineActivity activity;
    private GridView grid;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        activity = Robolectric.buildActivity(MagazineActivity.class).setup().get();
        grid = activity.findViewById(R.id.mzGridView);
        // The first page holds ten articles; a load that returns fewer never ends this wait.
        TestSupport.waitFor(() -> count() == 10);
        settle();
    }

    // job 29: all articles first, a page more at the end (none past totalCnt), then one tag's articles
    @Test
    public void listsArticlesByTagAndPages() throws Exception {
        View cell = grid.getChildAt(0);
        assertEquals(item(0).getNAME(), ((TextView) cell.findViewById(R.id.mzNameTxt)).getText().toString());
        assertEquals(View.GONE, cell.findViewById(R.id.scrapCloseImg).getVisibility());

        scrollToEnd();
        // One paging scroll adds the remaining four articles (10 + 4 = 14). The second scroll, at
        // totalCnt, starts no load.
        TestSupport.waitFor(() -> count() == 14);
        scrollToEnd();
        assertEquals(View.GONE, activity.findViewById(R.id.viewLayout).getVisibility());

        activity.findViewById(R.id.eatLl).performClick();
        // The colour is compared as a full-alpha ARGB int, the form getCurrentTextColor returns.
        assertEquals(0xffe53873, ((TextView) activity.findViewById(R.id.eatLlTxt)).getCurrentTextColor());
        // The eat tab replaces the list with its five articles, each tagged "1".
        TestSupport.waitFor(() -> count() == 5);
        for (int i = 0; i < count(); i++) {
            assertEquals("1", item(i).getTAG());
        }
    }

    // job 29: an article opens its page
    @Test
    public void articleOpensItsPage() {
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(item(1).getDETAIL_INFO(), page.getStringExtra("detailUrl"));
        assertEquals("Y", page.getStringExtra("magazineDetail"));
    }

    // a tab tapped with the list at its end and flung back up; the scroll comes to rest, and the
    // fling goes on, before the tab's articles come
    @Test
    public void scrollWhileATabLoads() throws Exception {
        // Moves to the last row before tasks are held, as the scroll test in GoodsListTest does.
        grid.setSelection(count() - 1);
        settle();
        PausedExecutorService held = TestSupport.holdTasks();
        grid.fling(-3000);
        activity.findViewById(R.id.eatLl).performClick();
        activity.onScrollStateChanged(grid, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        settle();
        TestSupport.finishTasks(held);
        // The tab's five articles must be the whole list; neither a page load from the scroll nor
        // old rows may remain.
        assertEquals(5, count());
    }

    // two tabs tapped before the first one's articles come: only the last tab's articles show
    @Test
    public void onlyTheLastTappedTabsArticles() throws Exception {
        PausedExecutorService held = TestSupport.holdTasks();
        activity.findViewById(R.id.eatLl).performClick();
        activity.findViewById(R.id.playLl).performClick();
        TestSupport.finishTasks(held);
        // The play tab was tapped last, so its four articles tagged "2" must show whatever order
        // the loads finish in.
        assertEquals(4, count());
        for (int i = 0; i < count(); i++) {
            assertEquals("2", item(i).getTAG());
        }
    }

    private int count() {
        return grid.getAdapter().getCount();
    }

    private MZData item(int position) {
        return (MZData) grid.getAdapter().getItem(position);
    }

    /**
     * Does not wait for the load it may start; callers wait on count() themselves.
     */
    private void scrollToEnd() {
        grid.setSelection(count() - 1);
        settle();
        activity.onScrollStateChanged(grid, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
