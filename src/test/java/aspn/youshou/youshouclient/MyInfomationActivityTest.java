/*
 * Robolectric tests drive MyInfomationActivity's tabs for consultations, reservations and scraps,
 * where scraps has goods, hot-deal and magazine sub-tabs. They also cover the KJDetailActivity it
 * opens and MyInformationKJAdapter's row rendering. Each test logs in or sets a member id in
 * PreferenceUtil, opens the activity, waits with TestSupport.waitFor for lists filled by
 * background loads, then checks rows, started intents and toasts. Some tests hold background tasks
 * in a PausedExecutorService so several taps queue before any load or delete runs, then release
 * them with finishTasks. cutNetwork swaps the static client in SessionControl by reflection, and
 * reconnect clears it after every test.
 */
package aspn.youshou.youshouclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

import org.apache.http.HttpHost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import aspn.youshou.youshouclient.adapter.MyInformationKJAdapter;
import aspn.youshou.youshouclient.data.GDData;
import aspn.youshou.youshouclient.data.MKJData;
import aspn.youshou.youshouclient.data.MRVData;
import aspn.youshou.youshouclient.data.MZData;
import aspn.youshou.youshouclient.util.PreferenceUtil;
import aspn.youshou.youshouclient.util.SessionControl;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MyInfomationActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    @After
    public void reconnect() {
        // Clearing the shared client after each test undoes a proxy set by cutNetwork, so later
        // tests talk to the server again.
        SessionControl.setHttpClientClear();
    }

    /** Sends the app's requests through a proxy port where nothing listens, as with the network down. */
    static void cutNetwork() throws Exception {
        DefaultHttpClient down = new DefaultHttpClient();
        // A proxy on loopback port 1, where nothing listens, makes every request through this
        // client fail to connect.
        down.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, new HttpHost("127.0.0.1", 1));
        // The field is static, so reflection sets it with a null target;
        // ModifyInformationActivityTest calls this helper too.
        Field f = SessionControl.class.getDeclaredField("httpclient");
        f.setAccessible(true);
        f.set(null, down);
    }

    private MyInfomationActivity open() {
        return Robolectric.buildActivity(MyInfomationActivity.class).setup().get();
    }

    private static View row(ListView list, int position) {
        // A null convertView makes the adapter build a fresh row, which can be inspected and
        // clicked without the ListView having laid out any children.
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Jobs 30 and 10: my consultations list, a tap opens KJDetailActivity, whose answers load. */
    @Test
    public void consultationOpensDetailWithAnswers() throws Exception {
        TestSupport.login(RuntimeEnvironment.getApplication());
        MyInfomationActivity a = open();
        // The header shows the logged-in user's name read when the activity opens.
        assertEquals("tester", text(a.getWindow().getDecorView(), R.id.myInfoUserTxt));
        ListView list = a.findViewById(R.id.kjListView);
        // The list is filled by a background load, so the test waits for rows before reading them.
        TestSupport.waitFor(() -> list.getAdapter().getCount() > 0);
        int pos = 0;
        while (Integer.parseInt(((MKJData) list.getItemAtPosition(pos)).getCOMT_CNT()) == 0) pos++;
        MKJData kj = (MKJData) list.getItemAtPosition(pos);
        assertEquals(kj.getMEMO(), text(row(list, pos), R.id.myInformationKJMemo));

        list.performItemClick(row(list, pos), pos, pos);
        // Robolectric records the started intent instead of launching the activity, so its target
        // and extras can be checked directly.
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(KJDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(kj.getCONTENTS(), intent.getStringExtra("contents"));

        // The detail activity is built from the captured intent, so it gets exactly the extras the
        // list sent.
        KJDetailActivity d = Robolectric.buildActivity(KJDetailActivity.class, intent).setup().get();
        ListView answers = d.findViewById(R.id.kjdListView);
        TestSupport.waitFor(() -> answers.getAdapter().getCount() > 0);
        assertEquals(kj.getCOMT_CNT(), text(d.getWindow().getDecorView(), R.id.kjdAnswerTxt));
        // The answer count shown in the header and the number of answer rows loaded both equal the
        // consultation's COMT_CNT.
        assertEquals(Integer.parseInt(kj.getCOMT_CNT()), answers.getAdapter().getCount());
        assertEquals(kj.getMEMO(), text(d.getWindow().getDecorView(), R.id.kjdMemoTxt));
        assertTrue(text(row(answers, 0), R.id.kjdiValueTxt).startsWith("￥"));

        answers.performItemClick(row(answers, 0), 0, 0);
        Intent answer = shadowOf(d).getNextStartedActivity();
        assertEquals(DetailWebViewActivity.class.getName(), answer.getComponent().getClassName());
        assertEquals("Y", answer.getStringExtra("kjDetail"));
        // An answer opens the web page with a relative path starting with "/" and the kjDetail
        // flag set.
        assertTrue(answer.getStringExtra("detailUrl").startsWith("/"));
        d.findViewById(R.id.kjdMoreTxt).performClick();
        Intent more = shadowOf(d).getNextStartedActivity();
        assertEquals("Y", more.getStringExtra("kjText"));
        // The more link opens the consultation's DETAIL_INFO page with the kjText flag instead.
        assertEquals(kj.getDETAIL_INFO(), more.getStringExtra("detailUrl"));
    }

    /** Job 31: my reservations with their status; the button opens the review page, a row its detail. */
    @Test
    public void reservationsShowStatusAndOpenPages() throws Exception {
        TestSupport.login(RuntimeEnvironment.getApplication());
        MyInfomationActivity a = open();
        ListView kj = a.findViewById(R.id.kjListView);
        // The consultation load is awaited first, so the reservation tab is opened only after the
        // initial load has finished.
        TestSupport.waitFor(() -> kj.getAdapter().getCount() > 0);
        a.findViewById(R.id.mReservationLl).performClick();
        ListView list = a.findViewById(R.id.rvListView);
        // Waits for at least four reservations, enough rows for the status checks below to see
        // more than one status.
        TestSupport.waitFor(() -> list.getAdapter().getCount() >= 4);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, kj.getVisibility());

        // Status codes and their labels are matched by index; a code outside this list would give
        // index -1 and make the labels lookup throw, so every row must carry one of these four
        // codes.
        String[] codes = {"01", "02", "03", "99"};
        int[] labels = {R.string.reservation_request_str, R.string.reservation_complete_str,
                R.string.reservation_visit_complete_str, R.string.reservation_cancel_str};
        for (int p = 0; p < list.getAdapter().getCount(); p++) {
            MRVData rv = (MRVData) list.getItemAtPosition(p);
            int k = Arrays.asList(codes).indexOf(rv.getCD_RESERVE());
            View v = row(list, p);
            assertEquals(a.getString(labels[k]), text(v, R.id.myInformationRvStatusTxt));
            assertEquals("￥" + rv.getORDER_PRICE(), text(v, R.id.myInformationRvPriceTxt));
            View button = v.findViewById(R.id.visitCompleteImg);
            // The review button shows only for codes "02" and "03"; its intent carries WRITE_INFO,
            // and realVisit is "Y" only for "03" and absent for "02".
            assertEquals(k == 1 || k == 2, button.getVisibility() == View.VISIBLE);
            if (k == 1 || k == 2) {
                button.performClick();
                Intent review = shadowOf(a).getNextStartedActivity();
                assertEquals(rv.getWRITE_INFO(), review.getStringExtra("detailUrl"));
                assertEquals(k == 2 ? "Y" : null, review.getStringExtra("realVisit"));
            }
        }
        MRVData first = (MRVData) list.getItemAtPosition(0);
        list.performItemClick(row(list, 0), 0, 0);
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(DetailWebViewActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(first.getDETAIL_INFO(), detail.getStringExtra("detailUrl"));
        // A tap on the row itself opens the reservation's detail page with the rvDetail flag,
        // separate from the review button.
        assertEquals("Y", detail.getStringExtra("rvDetail"));
    }

    /** Job 32: scraps of goods, hot deals and magazine list and open; the X removes one, on the server too. */
    @Test
    public void scrapsListOpenAndRemove() throws Exception {
        TestSupport.login(RuntimeEnvironment.getApplication());
        MyInfomationActivity a = open();
        ListView kj = a.findViewById(R.id.kjListView);
        TestSupport.waitFor(() -> kj.getAdapter().getCount() > 0);
        a.findViewById(R.id.mScrapLl).performClick();
        ListView goods = a.findViewById(R.id.scListView);
        TestSupport.waitFor(() -> goods.getAdapter().getCount() > 0);
        GDData gd = (GDData) goods.getItemAtPosition(0);
        assertEquals(gd.getNAME(), text(row(goods, 0), R.id.nameTxt));
        goods.performItemClick(row(goods, 0), 0, 0);
        assertEquals(gd.getDETAIL_INFO(), shadowOf(a).getNextStartedActivity().getStringExtra("detailUrl"));

        // Hot deals reuse the same scListView as goods, so the same list variable is awaited again
        // after the switch.
        a.findViewById(R.id.hdLl).performClick();
        TestSupport.waitFor(() -> goods.getAdapter().getCount() > 0);
        GDData hd = (GDData) goods.getItemAtPosition(0);
        // Hot-deal rows show FOR_PRICE prefixed with "￥".
        assertEquals("￥" + hd.getFOR_PRICE(), text(row(goods, 0), R.id.forPriceTxt));
        goods.performItemClick(row(goods, 0), 0, 0);
        assertEquals(hd.getDETAIL_INFO(), shadowOf(a).getNextStartedActivity().getStringExtra("detailUrl"));

        a.findViewById(R.id.mzLl).performClick();
        GridView mz = a.findViewById(R.id.scGridView);
        TestSupport.waitFor(() -> mz.getAdapter().getCount() > 0);
        assertEquals(View.VISIBLE, mz.getVisibility());
        int before = mz.getAdapter().getCount();
        MZData first = (MZData) mz.getItemAtPosition(0);
        // The cell is built through the adapter so its close image has the same click handler as a
        // cell on screen.
        View cell = mz.getAdapter().getView(0, null, mz);
        mz.performItemClick(cell, 0, 0);
        Intent page = shadowOf(a).getNextStartedActivity();
        assertEquals(first.getDETAIL_INFO(), page.getStringExtra("detailUrl"));
        assertEquals("Y", page.getStringExtra("magazineDetail"));

        cell.findViewById(R.id.scrapCloseImg).performClick();
        TestSupport.waitFor(() -> mz.getAdapter().getCount() == before - 1);
        // The toast text is compared as the literal string the app shows after a delete.
        assertEquals("已删除收藏", ShadowToast.getTextOfLatestToast());
        // Switching to goods and back makes the magazine list load again from the server, so a
        // count still one lower proves the delete reached the server and not only the local list.
        a.findViewById(R.id.goodsLl).performClick();
        TestSupport.waitFor(() -> goods.getAdapter().getCount() > 0);
        a.findViewById(R.id.mzLl).performClick();
        TestSupport.waitFor(() -> mz.getAdapter().getCount() == before - 1);
        for (int i = 0; i < mz.getAdapter().getCount(); i++) {
            // The removed scrap's LINK must not appear anywhere in the reloaded magazines.
            assertFalse(first.getLINK().equals(((MZData) mz.getItemAtPosition(i)).getLINK()));
        }
    }

    /** Two scraps' X tapped before the first delete runs, goods then magazines: each delete removes its own scrap. */
    @Test
    public void twoQuickRemovesRemoveBoth() throws Exception {
        // This member's fixture holds exactly three goods scraps and two magazine scraps, the
        // counts the asserts below depend on.
        PreferenceUtil.getInstance(RuntimeEnvironment.getApplication()).setUserId("lin@youshou.example");
        MyInfomationActivity a = open();
        a.findViewById(R.id.mScrapLl).performClick();
        ListView goods = a.findViewById(R.id.scListView);
        TestSupport.waitFor(() -> goods.getAdapter().getCount() == 3);
        // Holding background tasks here queues both close taps before the first delete runs, so
        // each delete must keep its own row's data.
        PausedExecutorService held = TestSupport.holdTasks();
        row(goods, 0).findViewById(R.id.scrapCloseImg).performClick();
        row(goods, 1).findViewById(R.id.scrapCloseImg).performClick();
        TestSupport.finishTasks(held);
        // With the first two of three rows removed, only the third, whose LINK is "L9", stays at
        // the top.
        assertEquals("L9", ((GDData) goods.getItemAtPosition(0)).getLINK());
        a.findViewById(R.id.hdLl).performClick();
        // Leaving and reopening goods loads the list again from the server; a count of one shows
        // both deletes were applied there.
        a.findViewById(R.id.goodsLl).performClick();
        TestSupport.finishTasks(held);
        assertEquals(1, goods.getAdapter().getCount());

        a.findViewById(R.id.mzLl).performClick();
        GridView mz = a.findViewById(R.id.scGridView);
        TestSupport.finishTasks(held);
        // Magazines start with two scraps, and closing cells 0 and 1 before the deletes run must
        // empty the grid.
        assertEquals(2, mz.getAdapter().getCount());
        mz.getAdapter().getView(0, null, mz).findViewById(R.id.scrapCloseImg).performClick();
        mz.getAdapter().getView(1, null, mz).findViewById(R.id.scrapCloseImg).performClick();
        TestSupport.finishTasks(held);
        assertEquals(0, mz.getAdapter().getCount());
    }

    /** A scrap's X with the network down tells so and keeps the scrap, goods and magazines. */
    @Test
    public void removeWithNetworkDownIsTold() throws Exception {
        TestSupport.login(RuntimeEnvironment.getApplication());
        MyInfomationActivity a = open();
        a.findViewById(R.id.mScrapLl).performClick();
        ListView goods = a.findViewById(R.id.scListView);
        TestSupport.waitFor(() -> goods.getAdapter().getCount() > 0);
        // The goods row is built before switching tabs, so its close image still removes a goods
        // scrap after the grid is shown.
        View goodsRow = row(goods, 0);
        a.findViewById(R.id.mzLl).performClick();
        GridView mz = a.findViewById(R.id.scGridView);
        TestSupport.waitFor(() -> mz.getAdapter().getCount() > 0);
        int scraps = mz.getAdapter().getCount();
        cutNetwork();
        String err = a.getString(R.string.network_err_str);
        goodsRow.findViewById(R.id.scrapCloseImg).performClick();
        // Exactly one toast per failed delete: the goods delete gives the first and the magazine
        // delete the second.
        TestSupport.waitFor(() -> ShadowToast.shownToastCount() == 1);
        assertEquals(err, ShadowToast.getTextOfLatestToast());
        mz.getAdapter().getView(0, null, mz).findViewById(R.id.scrapCloseImg).performClick();
        TestSupport.waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals(err, ShadowToast.getTextOfLatestToast());
        // After the failed magazine delete the grid keeps every scrap it had.
        assertEquals(scraps, mz.getAdapter().getCount());
    }

    /** A member with nothing yet: each tab shows its empty message instead of a list. */
    @Test
    public void emptyTabsShowTheirMessages() throws Exception {
        PreferenceUtil pu = PreferenceUtil.getInstance(RuntimeEnvironment.getApplication());
        // A member id with no consultations, reservations or scraps on the server.
        pu.setUserId("new@youshou.example");
        MyInfomationActivity a = open();
        TextView msg = a.findViewById(R.id.myInformationemptyMsgTxt);
        TestSupport.waitFor(() -> msg.getVisibility() == View.VISIBLE);
        assertEquals(a.getString(R.string.kj_detail_no_data_str), msg.getText().toString());
        assertEquals(View.GONE, a.findViewById(R.id.kjListView).getVisibility());

        a.findViewById(R.id.mReservationLl).performClick();
        // The same message view is reused, so the reservation tab is recognized by the message
        // text changing.
        TestSupport.waitFor(() -> msg.getText().toString().equals(a.getString(R.string.myInformation_reservation_empty_str)));
        assertEquals(View.GONE, a.findViewById(R.id.rvListView).getVisibility());

        a.findViewById(R.id.mScrapLl).performClick();
        View scrapMsg = a.findViewById(R.id.myInformationemptyScrapMsgTxt);
        TestSupport.waitFor(() -> scrapMsg.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.findViewById(R.id.scListView).getVisibility());
    }

    /** Find 9: an address with "+" reaches the server as it is, so that member's own (empty) list loads. */
    @Test
    public void plusAddressLoadsOwnList() throws Exception {
        // With no session cookie the server can only tell the member by the address sent with each
        // request.
        SessionControl.setHttpClientClear(); // no session cookie to stand in for the address
        String email = "plus+" + System.nanoTime() + "@youshou.example";
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1/sys/member/app/memberJoinAjax.do").openConnection();
        c.setDoOutput(true);
        // URLEncoder turns "+" into %2B; sent raw in form data, a "+" would be read as a space and
        // name a different member.
        c.getOutputStream().write(("member=" + URLEncoder.encode(email, "UTF-8") + "&user_nm=p" + System.nanoTime()
                + "&user_pwd=x").getBytes(StandardCharsets.UTF_8));
        // "0000" in the join reply is the server's success code, so the member exists before the
        // activity opens.
        assertTrue(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("\"0000\""));
        PreferenceUtil.getInstance(RuntimeEnvironment.getApplication()).setUserId(email);
        MyInfomationActivity a = open();
        TextView msg = a.findViewById(R.id.myInformationemptyMsgTxt);
        TestSupport.waitFor(() -> msg.getVisibility() == View.VISIBLE);
        // No toast at all shows the load went through for this member instead of failing.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    /** Find 16: tabs tapped before their loads start: each load keeps its own address and list. */
    @Test
    public void quickTabTapsLoadTheirOwnLists() throws Exception {
        TestSupport.login(RuntimeEnvironment.getApplication());
        // Tasks are held before the activity opens, so its initial load is queued with the loads
        // from the four taps that follow.
        PausedExecutorService bg = TestSupport.holdTasks();
        MyInfomationActivity a = open();
        a.findViewById(R.id.mReservationLl).performClick();
        a.findViewById(R.id.mConsultingLl).performClick();
        a.findViewById(R.id.mScrapLl).performClick();
        a.findViewById(R.id.hdLl).performClick();
        TestSupport.finishTasks(bg);
        ListView goods = a.findViewById(R.id.scListView);
        assertTrue(((ListView) a.findViewById(R.id.rvListView)).getAdapter().getCount() > 0);
        // The hot-deal count from the raced loads is saved and compared after clean reloads of
        // goods then hot deals; equal counts show the raced load filled the list with hot deals
        // and not another tab's rows.
        int raced = goods.getAdapter().getCount();
        a.findViewById(R.id.goodsLl).performClick();
        TestSupport.finishTasks(bg);
        a.findViewById(R.id.hdLl).performClick();
        TestSupport.finishTasks(bg);
        assertEquals(goods.getAdapter().getCount(), raced);
    }

    /** Find 35: the scrap tab, opened again after the magazine sub-tab, shows goods only, their sub-tab marked. */
    @Test
    public void scrapTabReopensOnGoods() throws Exception {
        TestSupport.login(RuntimeEnvironment.getApplication());
        PausedExecutorService bg = TestSupport.holdTasks();
        MyInfomationActivity a = open();
        // Each tap's tasks are run before the next tap: scraps, then the magazine sub-tab, then
        // consultations, then scraps again.
        int[] taps = {R.id.mScrapLl, R.id.mzLl, R.id.mConsultingLl, R.id.mScrapLl};
        for (int tap : taps) {
            a.findViewById(tap).performClick();
            TestSupport.finishTasks(bg);
        }
        assertEquals(View.GONE, a.findViewById(R.id.scGridView).getVisibility());
        // The goods label must have the first asserted color and the magazine label the second,
        // marking goods as the chosen sub-tab.
        assertEquals(0xffe53873, ((TextView) a.findViewById(R.id.goodsLlTxt)).getCurrentTextColor());
        assertEquals(0xff444444, ((TextView) a.findViewById(R.id.mzLlTxt)).getCurrentTextColor());
    }

    /** Finds 79, 55 and 64: with the network down each list says so once, and keeps no rows it dropped. */
    @Test
    public void networkDownIsToldOnce() throws Exception {
        TestSupport.login(RuntimeEnvironment.getApplication());
        PausedExecutorService bg = TestSupport.holdTasks();
        MyInfomationActivity a = open();
        a.findViewById(R.id.mScrapLl).performClick();
        // Scrap goods and magazines load once while the network is up, so the later failures
        // replace lists that had been loaded.
        TestSupport.finishTasks(bg);
        a.findViewById(R.id.mzLl).performClick();
        TestSupport.finishTasks(bg);
        cutNetwork();
        String err = a.getString(R.string.network_err_str);
        a.findViewById(R.id.mConsultingLl).performClick();
        TestSupport.finishTasks(bg);
        // Each failed tab load adds exactly one toast, so the count climbs one per tap.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(err, ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.mScrapLl).performClick();
        TestSupport.finishTasks(bg);
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(err, ShadowToast.getTextOfLatestToast());
        // After the failed reload the goods list holds no rows at all.
        assertEquals(0, ((ListView) a.findViewById(R.id.scListView)).getCount());
        a.findViewById(R.id.mzLl).performClick();
        TestSupport.finishTasks(bg);
        assertEquals(3, ShadowToast.shownToastCount());
        assertEquals(0, ((GridView) a.findViewById(R.id.scGridView)).getCount());
    }

    /** A consultation row: part labels (six at most), the range, and up to four photos then "+N". */
    @Test
    public void consultationRowRules() {
        android.content.Context c = RuntimeEnvironment.getApplication();
        // Seven part codes, a price range, the new flag and six photos; the row shows six part
        // labels then "...", four photos and "+2" for the other two.
        MKJData full = data("3,4,5,6,7,8,9", "100", "900", "1", 6);
        // Part "12" alone, an empty range, no new flag and no photos, which the row shows as the
        // etc label with range, new mark and photos hidden.
        MKJData bare = data("12", "", "", "0", 0);
        MyInformationKJAdapter adapter = new MyInformationKJAdapter(c, new ArrayList<>(Arrays.asList(full, bare)));
        // The parent ListView is passed only so the adapter can inflate rows with list layout
        // parameters.
        ListView parent = new ListView(c);

        View v = adapter.getView(0, null, parent);
        String eye = c.getString(R.string.eye_str);
        // Codes 3 and 4 give the eye and nose labels, and code 8 gives the anti-aging label that
        // the sixth part ends with.
        assertTrue(text(v, R.id.myInformationKJPartTxt).startsWith(eye + "," + c.getString(R.string.nose_str)));
        assertTrue(text(v, R.id.myInformationKJPartTxt).endsWith(c.getString(R.string.antiaging_str) + "..."));
        assertEquals(View.VISIBLE, v.findViewById(R.id.alongTxt).getVisibility());
        assertEquals(View.VISIBLE, v.findViewById(R.id.myInformationKJNewLl).getVisibility());
        assertEquals(View.VISIBLE, v.findViewById(R.id.myInformationKJNILl4).getVisibility());
        assertEquals("+2", text(v, R.id.myInformationKJMoreTxt));
        assertEquals(View.GONE, v.findViewById(R.id.myInformationKJEmptyLl).getVisibility());

        v = adapter.getView(1, null, parent);
        assertEquals(c.getString(R.string.etc_str), text(v, R.id.myInformationKJPartTxt));
        assertEquals(View.GONE, v.findViewById(R.id.alongTxt).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.myInformationKJMaxValue).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.myInformationKJNewLl).getVisibility());
        assertEquals(View.VISIBLE, v.findViewById(R.id.myInformationKJEmptyLl).getVisibility());
        // With no photos the photo container is not shown, while the empty layout is.
        assertFalse(v.findViewById(R.id.myInformationKJHosImgLl).isShown());
    }

    /**
     * Builds a consultation with no answers and a fixed date and memo; only parts, range, new flag
     * and photo count vary, and the photo paths are "/img" plus their index.
     */
    private static MKJData data(String parts, String min, String max, String isNew, int photos) {
        MKJData d = new MKJData();
        d.setOPT_STR_1(parts);
        d.setMIN_VALUE(min);
        d.setMAX_VALUE(max);
        d.setNEW_BOARD(isNew);
        d.setCOMT_CNT("0");
        d.setDATE_C("2025-01-01");
        d.setMEMO("memo");
        ArrayList<String> p = new ArrayList<>();
        for (int i = 0; i < photos; i++) p.add("/img" + i);
        d.setAttachInfo(p);
        return d;
    }
}
