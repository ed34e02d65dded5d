/*
 * Robolectric tests drive GoodsListActivity through its doctor, goods, hot-deal and hospital tabs
 * and their category, sort, condition, paging and row-tap controls. Each test compares the names a
 * list shows with names fetched straight from the server using the same query. setUp resets shared
 * test state, builds the activity and waits for its loading overlay to hide. The click, tab and
 * scrollToEnd helpers each end with that same wait and a main-looper idle, so assertions run only
 * after any load they started. server() collects a query's full result page by page, and shown()
 * reads every adapter item's getNAME, so all four lists are compared the same way.
 */
package aspn.youshou.youshouclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import aspn.youshou.youshouclient.data.DCData;
import aspn.youshou.youshouclient.data.GDData;
import aspn.youshou.youshouclient.data.OZData;
import aspn.youshou.youshouclient.property.Const;

/** Catalog: doctors, goods, hot deals and hospitals, with their filters, sorting and paging. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GoodsListTest {
    /**
     * Each list's request path. The module parameter selects the list, and tests append category,
     * whereKey and cd_ filters. server() adds the page parameter.
     */
    private static final String DOCTORS = "/sys/vendor/app/doctorList.do?module=1";
    private static final String GOODS = "/sys/sale/app/saleList.do?module=10";
    private static final String HOTDEALS = "/sys/sale/app/saleList.do?module=26";
    private static final String HOSPITALS = "/sys/organization/app/organizeList.do?module=23";

    /**
     * Set in setUp and replaced for every test; click() and tab() look up views through it.
     */
    private GoodsListActivity activity;
    /**
     * The loading overlay. Tests treat its visibility GONE as the sign that a list load has
     * finished.
     */
    private View loading;

    @Before
    public void setUp() throws Exception {
        // Runs before the activity is built, so the reset is in place when onCreate starts its
        // first load.
        TestSupport.reset();
        activity = Robolectric.buildActivity(GoodsListActivity.class).setup().get();
        loading = activity.findViewById(R.id.viewLayout);
        // The doctor tab's first page starts loading on creation; nothing can be asserted until
        // the overlay hides.
        TestSupport.waitFor(() -> loading.getVisibility() == View.GONE);
        // Runs adapter updates posted to the main looper, so grid children exist before tests call
        // getChildAt.
        ShadowLooper.idleMainLooper();
    }

    // job 18: the screen opens on the doctor tab with the server's first page of doctors
    @Test
    public void opensOnDoctors() throws Exception {
        AdapterView<?> grid = list(R.id.dcGridView);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.gdListView).getVisibility());
        assertEquals(Color.parseColor("#e53873"), text(R.id.doctorLlTxt).getCurrentTextColor());
        // The first page holds ten rows. subList(0, 10) expects the server's doctor result to have
        // at least ten names.
        assertEquals(server(DOCTORS).subList(0, 10), shown(grid));
        DCData first = (DCData) grid.getItemAtPosition(0);
        View cell = grid.getChildAt(0);
        assertEquals(first.getNAME(), ((TextView) cell.findViewById(R.id.nameTxt)).getText().toString());
        assertEquals(View.VISIBLE, cell.findViewById(R.id.i1).getVisibility());
        // The regex "[|]" matches a literal bar, because a bare "|" would be alternation. For
        // example, "a|b|c|d" gives 4 parts and the fourth slot is VISIBLE; two parts give GONE.
        assertEquals(first.getTOTAL_CATEGORY().split("[|]").length == 4 ? View.VISIBLE : View.GONE,
                cell.findViewById(R.id.i4).getVisibility());
    }

    // job 19: the goods tab lists goods; a price of 0 shows "price on request"
    @Test
    public void goodsTab() throws Exception {
        AdapterView<?> goods = tab(R.id.goodsLl, R.id.gdListView);
        assertEquals(View.GONE, activity.findViewById(R.id.dcGridView).getVisibility());
        assertEquals(server(GOODS).subList(0, 10), shown(goods));
        for (int i = 0; i < goods.getChildCount(); i++) {
            GDData gd = (GDData) goods.getItemAtPosition(i);
            View row = goods.getChildAt(i);
            // The price is compared as the string "0", so a value such as "0.00" counts as priced.
            boolean free = gd.getORDER_PRICE().equals("0");
            assertEquals(free ? View.VISIBLE : View.GONE, row.findViewById(R.id.requestPriceTxt).getVisibility());
            if (!free) {
                assertEquals("￥" + gd.getORDER_PRICE(), ((TextView) row.findViewById(R.id.orderPriceTxt)).getText().toString());
            }
        }
    }

    // job 20: the hot-deal list replaces the goods list and shows the discount
    @Test
    public void hotDealTab() throws Exception {
        // The goods tab is opened first, so the hot-deal tap must hide a list that is on screen.
        tab(R.id.goodsLl, R.id.gdListView);
        AdapterView<?> deals = tab(R.id.hotdealLl, R.id.hdListView);
        assertEquals(View.GONE, activity.findViewById(R.id.gdListView).getVisibility());
        assertEquals(server(HOTDEALS).subList(0, 10), shown(deals));
        GDData gd = (GDData) deals.getItemAtPosition(0);
        View row = deals.getChildAt(0);
        TextView was = row.findViewById(R.id.forPriceTxt);
        assertEquals("￥" + gd.getFOR_PRICE(), was.getText().toString());
        // Tests only the strike-through bit of the paint flags, so other flags the view sets don't
        // matter.
        assertTrue((was.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals(gd.getSALE_RATE() + "%", ((TextView) row.findViewById(R.id.saleRateTxt)).getText().toString());
    }

    // job 21: the hospital tab lists hospitals with their parts
    @Test
    public void hospitalTab() throws Exception {
        AdapterView<?> hospitals = tab(R.id.hospitalLl, R.id.hsListView);
        assertEquals(server(HOSPITALS).subList(0, 10), shown(hospitals));
        OZData oz = (OZData) hospitals.getItemAtPosition(0);
        View row = hospitals.getChildAt(0);
        assertEquals(oz.getFOR_LOCATION(), ((TextView) row.findViewById(R.id.hospitalLocationTxt)).getText().toString());
        // Only checks that the text is non-empty; sixPartsShowNoEllipsis checks its content.
        assertTrue(((TextView) row.findViewById(R.id.hospitalSubTxt)).getText().length() > 0);
    }

    // job 22: a category and a sort reload the list as the server filtered and sorted it;
    // switching tab drops them again
    @Test
    public void categoryAndSortReload() throws Exception {
        AdapterView<?> goods = tab(R.id.goodsLl, R.id.gdListView);
        // The category drop-down must be open (categoryHiddenLl visible) before a category chip
        // can be tapped.
        click(R.id.categoryRl);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.categoryHiddenLl).getVisibility());
        click(R.id.gkEyeLl);
        assertEquals("眼部", text(R.id.categoryCctTxt).getText().toString());
        // The whole filtered result is compared with no subList, so this holds only while category
        // 3 fits in the first page.
        assertEquals(server(GOODS + "&category=3"), shown(goods));
        click(R.id.orderbyRl);
        click(R.id.gdOrderShtLl);
        // The sort key is appended after the category, so filter and sort both apply.
        List<String> cheapest = server(GOODS + "&category=3&whereKey=order_price");
        assertEquals(cheapest, shown(goods));
        // Proves the sort changed the order; without it, the previous assertion could pass with no
        // sort applied.
        assertNotEquals(server(GOODS + "&category=3"), cheapest);

        AdapterView<?> hospitals = tab(R.id.hospitalLl, R.id.hsListView);
        // After a tab switch the category label shows the default text again and the hospital list
        // is unfiltered.
        assertEquals("分类", text(R.id.categoryCctTxt).getText().toString());
        assertEquals(server(HOSPITALS).subList(0, 10), shown(hospitals));
    }

    // job 22: detail conditions reach the server; a second tap on a chip clears its condition;
    // the doctor tab offers only its own two groups
    @Test
    public void detailConditions() throws Exception {
        // On the doctor tab the condition panel hides group 1 and shows group 6. The second tap
        // closes the panel again.
        click(R.id.hExceptionRl);
        assertEquals(View.GONE, activity.findViewById(R.id.ddDifferent1).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ddDifferent6).getVisibility());
        click(R.id.hExceptionRl);

        AdapterView<?> goods = tab(R.id.goodsLl, R.id.gdListView);
        click(R.id.hExceptionRl);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ddDifferent1).getVisibility());
        click(R.id.gdHaveLl);
        click(R.id.gdCEOLl);
        click(R.id.applyLl);
        // The label counts the chips applied: two here.
        assertEquals("2个条件", text(R.id.categoryCdtTxt).getText().toString());
        // The server expects both the gdHaveLl and gdCEOLl chips, as cd_remove=Y and
        // cd_position=001.
        List<String> both = server(GOODS + "&cd_remove=Y&cd_position=001");
        assertEquals(both, shown(goods));

        click(R.id.hExceptionRl);
        // A second tap on the same chip clears its condition, leaving only cd_position.
        click(R.id.gdHaveLl);
        click(R.id.applyLl);
        assertEquals("1个条件", text(R.id.categoryCdtTxt).getText().toString());
        List<String> ceo = server(GOODS + "&cd_position=001");
        // Math.min guards against a result shorter than one page.
        assertEquals(ceo.subList(0, Math.min(10, ceo.size())), shown(goods));
        // Dropping a filter must widen the result; equal sizes would mean cd_remove had not been
        // removed.
        assertTrue(ceo.size() > both.size());
    }

    // job 22: scrolling to the end loads the next page with the same sort, until totalCnt
    @Test
    public void pagingStopsAtTotalCnt() throws Exception {
        AdapterView<?> goods = tab(R.id.goodsLl, R.id.gdListView);
        click(R.id.orderbyRl);
        click(R.id.gdOrderShtLl);
        List<String> all = server(GOODS + "&whereKey=order_price");
        // More than 20 rows are needed so that paging runs twice before the end.
        assertTrue(all.size() > 20);
        // Each scroll to the end loads one more ten-row page. For example, 25 rows go 10 → 20 →
        // 25.
        scrollToEnd(goods);
        assertEquals(all.subList(0, 20), shown(goods));
        scrollToEnd(goods);
        // This holds only while the rows after the first 20 fit in a single page.
        assertEquals(all, shown(goods));
        // At totalCnt no load starts: the overlay stays hidden and the count does not grow.
        scrollToEnd(goods);
        assertEquals(View.GONE, loading.getVisibility());
        assertEquals(all.size(), goods.getCount());
    }

    // job 22: the top button shows once the list is scrolled down and takes it back up
    @Test
    public void topButton() throws Exception {
        AdapterView<?> grid = list(R.id.dcGridView);
        scrollToEnd(grid);
        // A single paging scroll brings all doctors, so the server's doctor list fits in two
        // pages.
        assertEquals(server(DOCTORS), shown(grid));
        View top = activity.findViewById(R.id.listTopImg);
        assertEquals(View.GONE, top.getVisibility());
        grid.setSelection(4);
        ShadowLooper.idleMainLooper();
        // setSelection reports no scroll state, so the idle state that drives the top button is
        // delivered by hand.
        activity.onScrollStateChanged((AbsListView) grid, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(View.VISIBLE, top.getVisibility());
        top.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, grid.getFirstVisiblePosition());
    }

    // job 23: a row opens its detail page with its tab's flag; not while a drop-down is open
    @Test
    public void rowOpensDetail() throws Exception {
        // Each pair is a tab button and its list. The 0 marks the doctor tab, which is already
        // shown at start and needs no tap.
        int[][] tabs = {{0, R.id.dcGridView}, {R.id.goodsLl, R.id.gdListView},
                {R.id.hotdealLl, R.id.hdListView}, {R.id.hospitalLl, R.id.hsListView}};
        String[] flags = {"doctorDetail", "goodsDetail", "goodsDetail", "hospitalDetail"};
        for (int i = 0; i < tabs.length; i++) {
            AdapterView<?> list = tabs[i][0] == 0 ? list(tabs[i][1]) : tab(tabs[i][0], tabs[i][1]);
            // Clicks row 1, passing its view, position 1 and id 1.
            list.performItemClick(list.getChildAt(1), 1, 1);
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(DetailWebViewActivity.class.getName(), intent.getComponent().getClassName());
            // The detail URL extra is the tapped item's own DETAIL_INFO.
            assertEquals(detailInfo(list.getItemAtPosition(1)), intent.getStringExtra("detailUrl"));
            assertEquals("Y", intent.getStringExtra(flags[i]));
        }
        // The hospital tab is still active from the loop. With its category drop-down open, a row
        // tap must start nothing.
        click(R.id.categoryRl);
        AdapterView<?> hospitals = list(R.id.hsListView);
        hospitals.performItemClick(hospitals.getChildAt(1), 1, 1);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    // job 24: the partner banner opens the partner's site in a browser
    @Test
    public void partnerBanner() {
        activity.findViewById(R.id.logoVHLl).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("https://www.partner-hospital.example/chinese/mobile/index.asp"), intent.getData());
    }

    // "My" asks a guest to log in first, and opens My page for a member
    @Test
    public void myTabNeedsLogin() {
        activity.findViewById(R.id.bottomMILl).performClick();
        // A guest gets a dialog instead of the My page; only after login does the same tap start
        // MyInfomationActivity.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        TestSupport.login(activity);
        activity.findViewById(R.id.bottomMILl).performClick();
        assertEquals(MyInfomationActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    // a second category tapped before the first one's goods come: only the second one's goods show
    @Test
    public void onlyTheLastTappedCategorysGoods() throws Exception {
        AdapterView<?> goods = tab(R.id.goodsLl, R.id.gdListView);
        // Holds background work, so both category taps are queued before either answer arrives.
        // finishTasks then runs them all.
        PausedExecutorService held = TestSupport.holdTasks();
        activity.findViewById(R.id.categoryRl).performClick();
        activity.findViewById(R.id.gkEyeLl).performClick();
        activity.findViewById(R.id.categoryRl).performClick();
        activity.findViewById(R.id.gkNoseLl).performClick();
        TestSupport.finishTasks(held);
        // Only category 4's goods may remain, whatever order the two answers come back in.
        assertEquals(server(GOODS + "&category=4"), shown(goods));
    }

    // a category tapped with the list at its end and flung back up; the scroll comes to rest, and
    // the fling goes on, before the category's goods come
    @Test
    public void scrollWhileACategoryLoads() throws Exception {
        AbsListView goods = (AbsListView) tab(R.id.goodsLl, R.id.gdListView);
        // Jumps to the last row before tasks are held, so the category load starts with the list
        // at its end.
        goods.setSelection(goods.getCount() - 1);
        ShadowLooper.idleMainLooper();
        PausedExecutorService held = TestSupport.holdTasks();
        // A negative velocity flings the list toward the top.
        goods.fling(-3000);
        activity.findViewById(R.id.categoryRl).performClick();
        activity.findViewById(R.id.gkEyeLl).performClick();
        // The scroll's rest and 100 ms of main-looper time both happen while the category load is
        // still held.
        activity.onScrollStateChanged(goods, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        TestSupport.finishTasks(held);
        assertEquals(server(GOODS + "&category=3"), shown(goods));
    }

    // a hospital with exactly six parts shows all six, with no "..." for parts left out
    @Test
    public void sixPartsShowNoEllipsis() throws Exception {
        AdapterView<?> hospitals = tab(R.id.hospitalLl, R.id.hsListView);
        OZData oz = (OZData) hospitals.getItemAtPosition(0);
        // Precondition: the first hospital has exactly six comma-separated part codes; the view
        // joins them with ", ".
        assertEquals(6, oz.getORGANIZE_CATEGORY_CD().split(",").length);
        String parts = ((TextView) hospitals.getChildAt(0).findViewById(R.id.hospitalSubTxt)).getText().toString();
        assertEquals(6, parts.split(", ").length);
        assertFalse(parts.endsWith("..."));
    }

    // a recycled cell or row keeps nothing of its last item: a doctor with fewer parts hides the
    // spare part slots, an item without an event code hides the event badge
    @Test
    public void recycledRowsKeepNothingOfTheirLastItem() throws Exception {
        AdapterView<?> grid = list(R.id.dcGridView);
        assertEquals(4, ((DCData) grid.getItemAtPosition(0)).getTOTAL_CATEGORY().split("[|]").length);
        assertEquals(2, ((DCData) grid.getItemAtPosition(2)).getTOTAL_CATEGORY().split("[|]").length);
        // A fresh cell is bound to item 0 (four parts), then the same cell is rebound to item 2
        // (two parts).
        View cell = grid.getAdapter().getView(0, null, grid);
        grid.getAdapter().getView(2, cell, grid);
        assertEquals(View.VISIBLE, cell.findViewById(R.id.i2).getVisibility());
        // Slots past the new item's part count must be hidden again, not left from item 0.
        assertEquals(View.GONE, cell.findViewById(R.id.i3).getVisibility());
        assertEquals(View.GONE, cell.findViewById(R.id.i4).getVisibility());

        int[][] tabs = {{R.id.goodsLl, R.id.gdListView}, {R.id.hotdealLl, R.id.hdListView}};
        for (int[] t : tabs) {
            AdapterView<?> list = tab(t[0], t[1]);
            // Precondition: item 2 carries event code "1", so its freshly built row shows the
            // badge.
            assertEquals("1", ((GDData) list.getItemAtPosition(2)).getCD_EVENT());
            View row = list.getAdapter().getView(2, null, list);
            assertEquals(View.VISIBLE, row.findViewById(R.id.eventYnLl).getVisibility());
            ((GDData) list.getItemAtPosition(0)).setCD_EVENT(null);
            // The row that showed item 2's badge is rebound to item 0, whose event code was just
            // set to null.
            list.getAdapter().getView(0, row, list);
            assertEquals(View.GONE, row.findViewById(R.id.eventYnLl).getVisibility());
        }
    }

    // ------------------------------------------------------------------------------------------

    private AdapterView<?> list(int id) {
        // The generic findViewById returns the type the caller asks for, so a wrong id type only
        // fails at the cast.
        return activity.findViewById(id);
    }

    private TextView text(int id) {
        return activity.findViewById(id);
    }

    /** Taps a view and waits for a list load it starts to finish. */
    private void click(int id) throws Exception {
        activity.findViewById(id).performClick();
        TestSupport.waitFor(() -> loading.getVisibility() == View.GONE);
        ShadowLooper.idleMainLooper();
    }

    private AdapterView<?> tab(int tabId, int listId) throws Exception {
        click(tabId);
        AdapterView<?> list = list(listId);
        // Fails at once if the tab tap did not switch the visible list.
        assertEquals(View.VISIBLE, list.getVisibility());
        return list;
    }

    /** Shows the last row and lets the list come to rest, as a user's scroll ends. */
    private void scrollToEnd(AdapterView<?> list) throws Exception {
        list.setSelection(list.getCount() - 1);
        ShadowLooper.idleMainLooper();
        activity.onScrollStateChanged((AbsListView) list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        TestSupport.waitFor(() -> loading.getVisibility() == View.GONE);
        ShadowLooper.idleMainLooper();
    }

    private static List<String> shown(AdapterView<?> list) throws Exception {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            Object row = list.getItemAtPosition(i);
            // Reflection works because each list's item type has getNAME; an item without it
            // throws NoSuchMethodException.
            names.add((String) row.getClass().getMethod("getNAME").invoke(row));
        }
        return names;
    }

    private static String detailInfo(Object row) throws Exception {
        return (String) row.getClass().getMethod("getDETAIL_INFO").invoke(row);
    }

    /** The names of the whole result the server gives for a query, page after page. */
    private static List<String> server(String pathAndQuery) throws Exception {
        List<String> names = new ArrayList<>();
        // The first request carries no page parameter.
        String page = "";
        while (true) {
            // Every page is a POST with an empty body to the same local server, on the default
            // port.
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1" + pathAndQuery + page).openConnection();
            c.setRequestMethod("POST");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = c.getInputStream()) {
                in.transferTo(out);
            }
            JSONObject json = new JSONObject(out.toString(StandardCharsets.UTF_8.name()));
            // The array key shows the kind of list: vendorList for doctors, organizeList for
            // hospitals, otherwise saleList.
            String key = json.has("vendorList") ? "vendorList" : json.has("organizeList") ? "organizeList" : "saleList";
            JSONArray rows = json.getJSONArray(key);
            for (int i = 0; i < rows.length(); i++) {
                names.add(rows.getJSONObject(i).getString("NAME"));
            }
            // Stops at totalCnt, or at an empty page, which keeps a totalCnt larger than the real
            // row count from looping forever.
            if (rows.length() == 0 || names.size() >= json.getInt("totalCnt")) {
                return names;
            }
            // The next page starts after the last row's RN. For example, rows with RN 1 to 10 give
            // "&page=10".
            page = "&page=" + rows.getJSONObject(rows.length() - 1).getString("RN");
        }
    }
}
