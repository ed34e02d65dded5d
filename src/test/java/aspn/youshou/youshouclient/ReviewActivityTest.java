package aspn.youshou.youshouclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;

import aspn.youshou.youshouclient.data.RBestData;
import aspn.youshou.youshouclient.data.RReviewData;
import aspn.youshou.youshouclient.data.VReviewData;

/** Reviews tab: real reviews with the best strip, filters, paging, visit reviews, opening and writing one. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ReviewActivityTest {
    private ReviewActivity activity;
    private ListView real, visit;
    private AdapterView<?> best;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        TestSupport.login(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(ReviewActivity.class).setup().get();
        real = activity.findViewById(R.id.realReviewListView);
        visit = activity.findViewById(R.id.visitReviewListView);
        best = activity.findViewById(R.id.reviewBestList);
        TestSupport.waitFor(() -> rows(real) == 10 && best.getAdapter().getCount() > 0);
        settle();
    }

    // job 25: the real reviews come with the best strip above them; each row binds its review
    @Test
    public void realReviewsWithBestStrip() {
        assertEquals(0, real.getPositionForView(best));
        assertEquals(5, best.getAdapter().getCount());
        View cell = best.getChildAt(0);
        assertEquals("1", text(cell, R.id.seqCount));
        assertEquals(((RBestData) best.getItemAtPosition(0)).getTOPIC(), text(cell, R.id.bestTxt));
        RReviewData first = (RReviewData) real.getItemAtPosition(1);
        View row = real.getChildAt(1);
        assertEquals(first.getTOPIC(), text(row, R.id.topicTxt));
        assertEquals(first.getCNT_VIEW(), text(row, R.id.realReviewViewTxt));
        AdapterView<?> strip = row.findViewById(R.id.realReviewItemListView);
        assertEquals(first.getAttachInfo().size(), strip.getAdapter().getCount());
    }

    // job 25: a category and a sort order each reload the list from the server
    @Test
    public void filterAndSortReload() throws Exception {
        click(R.id.categoryRl);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.categoryHiddenLl).getVisibility());
        click(R.id.gkEyeLl);
        TestSupport.waitFor(() -> rows(real) == 3);
        assertEquals("眼部", text(activity.getWindow().getDecorView(), R.id.categoryCctTxt));
        assertEquals(View.GONE, activity.findViewById(R.id.categoryHiddenLl).getVisibility());
        String newest = ((RReviewData) real.getItemAtPosition(1)).getTOPIC();

        click(R.id.orderbyRl);
        click(R.id.gdOrderShtLl);
        TestSupport.waitFor(() -> rows(real) == 3 && !newest.equals(((RReviewData) real.getItemAtPosition(1)).getTOPIC()));
        int previous = Integer.MAX_VALUE;
        for (int i = 1; i <= 3; i++) {
            int likes = Integer.parseInt(((RReviewData) real.getItemAtPosition(i)).getLINK_CNT());
            assertTrue(likes <= previous);
            previous = likes;
        }
    }

    // job 25 paging, and its rule: scrolling to the end loads the next page until totalCnt is reached
    @Test
    public void pagingGrowsTheListAndStopsAtTotalCnt() throws Exception {
        scrollToEnd(real);
        TestSupport.waitFor(() -> rows(real) == 14);
        assertEquals("14", ((RReviewData) real.getItemAtPosition(14)).getRN());

        scrollToEnd(real);
        assertEquals(View.GONE, activity.findViewById(R.id.viewLayout).getVisibility());
        settle();
        assertEquals(14, rows(real));
    }

    // job 26: the visit tab lists visit reviews and pages
    @Test
    public void visitTabListsAndPages() throws Exception {
        click(R.id.visitReviewLl);
        assertEquals(View.GONE, real.getVisibility());
        assertEquals(View.VISIBLE, visit.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.hiddenVisitConditionLl).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.visitWriteImg).getVisibility());
        TestSupport.waitFor(() -> rows(visit) == 10);
        settle();
        VReviewData first = (VReviewData) visit.getItemAtPosition(0);
        View row = visit.getChildAt(0);
        assertEquals(first.getOPT_STR_1(), text(row, R.id.optStrTxt));
        assertEquals(first.getOPT_INT_1(), text(row, R.id.visitViewTxt));

        scrollToEnd(visit);
        TestSupport.waitFor(() -> rows(visit) == 12);
    }

    // rule: switching tabs drops the category and the sort order
    @Test
    public void switchingTabsResetsFilters() throws Exception {
        click(R.id.categoryRl);
        click(R.id.gkEyeLl);
        TestSupport.waitFor(() -> rows(real) == 3);
        click(R.id.visitReviewLl);
        TestSupport.waitFor(() -> rows(visit) == 10);
        click(R.id.realReviewLl);
        TestSupport.waitFor(() -> rows(real) == 10);
        assertEquals("分类", text(activity.getWindow().getDecorView(), R.id.categoryCctTxt));
        assertEquals(0xffe53873, ((TextView) activity.findViewById(R.id.gkAllLlTxt)).getCurrentTextColor());
        assertEquals(0xff666666, ((TextView) activity.findViewById(R.id.gkEyeLlTxt)).getCurrentTextColor());
    }

    // job 27: a best cell, a real row, an image in a row's strip and a visit row each open their page
    @Test
    public void reviewsOpenTheirPages() throws Exception {
        tap(best);
        Intent page = next();
        assertEquals(((RBestData) best.getAdapter().getItem(0)).getDETAIL_INFO(), page.getStringExtra("detailUrl"));

        String detail = ((RReviewData) real.getItemAtPosition(1)).getDETAIL_INFO();
        real.performItemClick(real.getChildAt(1), 1, 1);
        assertEquals(detail, next().getStringExtra("detailUrl"));
        tap(real.getChildAt(1).findViewById(R.id.realReviewItemListView));
        assertEquals(detail, next().getStringExtra("detailUrl"));

        click(R.id.visitReviewLl);
        TestSupport.waitFor(() -> rows(visit) == 10);
        settle();
        visit.performItemClick(visit.getChildAt(0), 0, 0);
        page = next();
        assertEquals(((VReviewData) visit.getItemAtPosition(0)).getDETAIL_INFO(), page.getStringExtra("detailUrl"));
        assertEquals("Y", page.getStringExtra("visitDetail"));
    }

    // rule: while a drop-down panel is open a row tap opens nothing
    @Test
    public void openPanelBlocksRowTaps() {
        click(R.id.orderbyRl);
        real.performItemClick(real.getChildAt(1), 1, 1);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    // job 28: the write button opens the visit review form with the member's id
    @Test
    public void writeButtonOpensTheForm() throws Exception {
        click(R.id.visitReviewLl);
        click(R.id.visitWriteImg);
        Intent form = next();
        assertEquals("/sys/contents/app/visitReviewFrm.do?user_id=" + TestSupport.USER.replace("@", "%40") + "&transfer_type=alive",
                form.getStringExtra("detailUrl"));
        assertEquals("Y", form.getStringExtra("vWrite"));
    }

    // a category tapped while the list is still moving from a fling, before the new reviews come
    @Test
    public void flingGoesOnWhileACategoryLoads() throws Exception {
        PausedExecutorService held = TestSupport.holdTasks();
        real.fling(3000);
        click(R.id.categoryRl);
        click(R.id.gkEyeLl);
        settle();
        TestSupport.finishTasks(held);
        assertEquals(3, rows(real));
    }

    // a category tapped with the list at its end, and the scroll comes to rest before the new reviews come
    @Test
    public void scrollRestsWhileACategoryLoads() throws Exception {
        real.setSelection(real.getCount() - 1);
        settle();
        click(R.id.categoryRl);
        click(R.id.gkEyeLl);
        activity.onScrollStateChanged(real, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        TestSupport.waitFor(() -> rows(real) == 3);
    }

    // the visit list's end reached twice before the next page comes: the page is asked for once
    @Test
    public void visitPageAskedOnce() throws Exception {
        click(R.id.visitReviewLl);
        TestSupport.waitFor(() -> rows(visit) == 10);
        settle();
        PausedExecutorService held = TestSupport.holdTasks();
        scrollToEnd(visit);
        scrollToEnd(visit);
        TestSupport.finishTasks(held);
        assertTrue(rows(visit) > 10);
        Set<String> rns = new HashSet<>();
        for (int i = 0; i < rows(visit); i++) {
            assertTrue(rns.add(((VReviewData) visit.getItemAtPosition(i)).getRN()));
        }
    }

    // the visit tab tapped just as the real reviews come: the best strip still loads its own list
    @Test
    public void bestStripKeepsItsRequest() throws Exception {
        click(R.id.categoryRl);
        click(R.id.gkEyeLl);
        PausedExecutorService held = TestSupport.holdTasks();
        TestSupport.waitFor(() -> rows(real) == 3);
        click(R.id.visitReviewLl);
        TestSupport.finishTasks(held);
        assertEquals(5, best.getAdapter().getCount());
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    private Intent next() {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailWebViewActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Scrolls the list to its last row and lets it come to rest there. */
    private void scrollToEnd(ListView list) {
        list.setSelection(list.getCount() - 1);
        settle();
        activity.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** A finger down and up on the first cell of a horizontal list. */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    private static int rows(ListView l) {
        return l.getAdapter().getCount() - l.getHeaderViewsCount();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Lets the pending layout passes run. */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
