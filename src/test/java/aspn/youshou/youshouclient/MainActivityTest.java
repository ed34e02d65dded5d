/*
 * Robolectric tests of MainActivity, the home screen. They cover a guest's sample card and a
 * member's latest consultation, the swipe-up list and answer carousel, the events panel, deep
 * links, a pushed URL, the bottom tabs and back handling. start() builds the activity, waits for
 * its text area to show, then runs the main looper for three seconds so flip-digit animations
 * finish. Assertions read the views and the static Const.staticKJList that the activity fills from
 * the server. Some tests first create a member and consultations through post(), so the card shows
 * known data.
 */
package aspn.youshou.youshouclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import aspn.youshou.youshouclient.baidu.MyPushMessageReceiver;
import aspn.youshou.youshouclient.data.EVData;
import aspn.youshou.youshouclient.data.KJData;
import aspn.youshou.youshouclient.property.Const;
import aspn.youshou.youshouclient.util.PreferenceUtil;

/** Jobs 7-14: the home screen against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainActivityTest {

    /**
     * A drawable's index in this list is the digit it draws: number3 is at index 3.
     */
    private static final List<Integer> DIGITS = Arrays.asList(R.drawable.number0, R.drawable.number1,
            R.drawable.number2, R.drawable.number3, R.drawable.number4, R.drawable.number5,
            R.drawable.number6, R.drawable.number7, R.drawable.number8, R.drawable.number9);
    /**
     * The query the app appends to member page URLs, with "@" percent-encoded in the user id.
     */
    private static final String USER_QUERY = "&user_id=" + TestSupport.USER.replace("@", "%40") + "&transfer_type=alive";

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    /** Starts the home screen and waits until the server's answer is shown. */
    private MainActivity start(Intent intent) throws Exception {
        MainActivity a = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // textLl turning visible marks that the server's answer has been shown.
        TestSupport.waitFor(() -> a.findViewById(R.id.textLl).getVisibility() == View.VISIBLE);
        settle();
        return a;
    }

    private MainActivity start() throws Exception {
        return start(new Intent(context, MainActivity.class));
    }

    /** Lets layout and animations (the flip digits) run to their end. */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    private static int drawable(View v) {
        // Returns 0 for a view with no background, otherwise the resource id its background
        // drawable was created from.
        return v.getBackground() == null ? 0 : shadowOf(v.getBackground()).getCreatedFromResId();
    }

    /** The digit a flip counter stands at. */
    private static int digit(View parent, int flipId) {
        // Gives -1 when the background is not a digit drawable, so a blank counter fails a digit
        // assertion.
        return DIGITS.indexOf(drawable(parent.findViewById(flipId).findViewById(R.id.numberFl)));
    }

    private static int digit(MainActivity a, int flipId) {
        // Searching from the decor view lets the same lookup serve the activity and a single list
        // row.
        return digit(a.getWindow().getDecorView(), flipId);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String text(MainActivity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static void swipe(View v, float fromY, float toY) {
        // Touch down, move and up at 0, 10 and 20 ms at x=50. A fromY above toY, such as 200 →
        // 100, is a swipe up.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, fromY, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 50, toY, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 50, toY, 0));
        settle();
    }

    /**
     * Finds a consultation by its CONTENTS value, failing the test with a message if none matches.
     */
    private static int positionOf(String contents) {
        for (int i = 0; i < Const.staticKJList.size(); i++) {
            if (Const.staticKJList.get(i).getCONTENTS().equals(contents)) {
                return i;
            }
        }
        throw new AssertionError("consultation " + contents + " not listed");
    }

    private static Intent started(MainActivity a, Class<?> screen) {
        // getNextStartedActivity consumes the intent, so each started screen can be checked only
        // once.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(screen.getName(), i.getComponent().getClassName());
        return i;
    }

    /**
     * Job 7: a guest's home, then login: the card shows the member's latest consultation (lin's: skin,
     * one answer) with only its own part icons and answer thumbnails, none left from the sample card.
     */
    @Test
    public void dashboardShowsLatestConsultationOfMember() throws Exception {
        start();
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((TextView) login.findViewById(R.id.emailEdt)).setText("lin@youshou.example");
        ((TextView) login.findViewById(R.id.passwordEdt)).setText(TestSupport.PASSWORD);
        login.findViewById(R.id.loginBtn).performClick();
        // The login screen finishes after a successful login; its next started intent opens the
        // member's home.
        TestSupport.waitFor(login::isFinishing);
        MainActivity a = start(shadowOf(login).getNextStartedActivity());
        // Waits until the sample card (DATA_CHECK "2") has been replaced by the member's own data.
        TestSupport.waitFor(() -> !Const.staticKJList.get(0).getDATA_CHECK().equals("2"));
        settle();

        KJData latest = Const.staticKJList.get(0);
        assertEquals("2", latest.getCONTENTS());
        assertEquals(latest.getMEMO(), text(a, R.id.mainMemoTxt));
        assertEquals(latest.getDATE_C(), text(a, R.id.mainTimeTxt));
        // One answer shows on the two flip digits as 0 and 1.
        assertEquals(0, digit(a, R.id.firstFlip));
        assertEquals(1, digit(a, R.id.secondFlip));
        assertEquals(View.GONE, a.findViewById(R.id.sampleSignatureImg).getVisibility());
        assertEquals(R.drawable.icon_skin, drawable(a.findViewById(R.id.optStr1Img)));
        int[] shown = {R.id.optStr1Img, R.id.mainSampleImgLl1};
        int[] hidden = {R.id.optStr2Img, R.id.optStr3Img, R.id.mainSampleImgLl2, R.id.mainSampleImgLl3, R.id.mainSampleImgMoreLl};
        for (int id : shown) assertEquals(View.VISIBLE, a.findViewById(id).getVisibility());
        for (int id : hidden) assertEquals(View.GONE, a.findViewById(id).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.ecEmptyHiddenLl).getVisibility());
        assertEquals(Const.ANSWER_TOTAL_CNT, text(a, R.id.mainTotalTxt));
        assertEquals("3", text(a, R.id.eventTxt));
    }

    /** A guest gets the sample consultation: badge, 8 on the flip, a card that opens nothing, no list. */
    @Test
    public void guestSeesSampleItem() throws Exception {
        MainActivity a = start();

        assertEquals(1, Const.staticKJList.size());
        assertEquals("2", Const.staticKJList.get(0).getDATA_CHECK());
        assertEquals(View.VISIBLE, a.findViewById(R.id.sampleSignatureImg).getVisibility());
        assertEquals(8, digit(a, R.id.secondFlip));
        a.findViewById(R.id.fmItemRl).performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
        // For a guest an upward swipe leaves the card animation shown; the list does not open.
        swipe(a.findViewById(R.id.gesTLl), 200, 100);
        assertEquals(View.VISIBLE, a.findViewById(R.id.animationRl).getVisibility());
    }

    /** Job 8: a swipe up opens the list of all consultations, a swipe down closes it. */
    @Test
    public void swipeOpensAndClosesAllConsultations() throws Exception {
        TestSupport.login(context);
        MainActivity a = start();
        ListView list = a.findViewById(R.id.mainListView);

        swipe(a.findViewById(R.id.gesTLl), 200, 100);
        assertEquals(View.GONE, a.findViewById(R.id.animationRl).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.descriptionTxtLl).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.eBottomAnimationLl).getVisibility());
        assertEquals(Const.staticKJList.size(), list.getCount());
        // ListView only holds children for visible rows, so the child index is the position minus
        // the first visible position.
        int five = positionOf("5");
        list.setSelection(five);
        settle();
        View row = list.getChildAt(five - list.getFirstVisiblePosition());
        assertTrue(text(row, R.id.mainMemoTxt).startsWith("双眼皮和隆鼻"));
        assertEquals(0, digit(row, R.id.firstFlip));
        assertEquals(5, digit(row, R.id.secondFlip));

        swipe(a.findViewById(R.id.gesSLl), 100, 200);
        assertEquals(View.VISIBLE, a.findViewById(R.id.animationRl).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.descriptionTxtLl).getVisibility());
    }

    /** Job 9: a consultation with answers opens the carousel; a page opens its answer's page. */
    @Test
    public void consultationOpensAnswersCarousel() throws Exception {
        TestSupport.login(context);
        MainActivity a = start();
        ListView list = a.findViewById(R.id.mainListView);

        int position = positionOf("5");
        list.performItemClick(null, position, position);
        // The overlay is ready once the pager exists and the loading layout has hidden.
        TestSupport.waitFor(() -> a.mainKjDetailViewPager != null
                && a.findViewById(R.id.swipeViewLayout).getVisibility() == View.GONE);
        settle();

        assertEquals(View.VISIBLE, a.findViewById(R.id.mainHiddenKjDetailRl).getVisibility());
        assertEquals(R.drawable.icon_cate_eye, drawable(a.findViewById(R.id.mainKjDetailIcon)));
        assertTrue(text(a, R.id.mainKjDetailComment).startsWith("双眼皮和隆鼻"));
        ViewPager pager = a.mainKjDetailViewPager;
        assertEquals(5, pager.getAdapter().getCount());
        // Pages are found by the "android:switcher:<pagerId>:<position>" tag that a
        // FragmentPagerAdapter gives its fragments.
        View first = a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":0").getView();
        View second = a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":1").getView();
        // The current page is drawn at full scale and its neighbour at 0.7.
        assertEquals(1f, first.findViewById(R.id.root_container).getScaleX(), 0.01f);
        assertEquals(0.7f, second.findViewById(R.id.root_container).getScaleX(), 0.01f);

        first.findViewById(R.id.kjDetailMoreRl).performClick();
        Intent page = started(a, DetailWebViewActivity.class);
        assertEquals(MainActivity.kjdList.get(0).getDETAIL_INFO(), page.getStringExtra("detailUrl"));
        assertTrue(page.getStringExtra("detailUrl").startsWith("/sys/contents/web/liveQaAnswer.do?answer="));

        a.findViewById(R.id.swipeCloseImg).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.mainHiddenKjDetailRl).getVisibility());
    }

    /** Job 10: the card opens the latest consultation's detail screen. */
    @Test
    public void cardOpensConsultationDetail() throws Exception {
        TestSupport.login(context);
        MainActivity a = start();

        a.findViewById(R.id.fmItemRl).performClick();
        Intent detail = started(a, KJDetailActivity.class);
        assertEquals(Const.staticKJList.get(0).getDETAIL_INFO(), detail.getStringExtra("detailInfo"));
        assertEquals(Const.staticKJList.get(0).getCONTENTS(), detail.getStringExtra("contents"));
    }

    /** Job 11: the event button lists the running events; a row opens its page. */
    @Test
    public void eventsPanelListsEvents() throws Exception {
        TestSupport.login(context);
        MainActivity a = start();
        ListView events = a.findViewById(R.id.hiddenEventListView);

        a.findViewById(R.id.eventLl).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.eventRl).getVisibility());
        TestSupport.waitFor(() -> events.getAdapter() != null);
        settle();
        assertEquals(3, events.getCount());
        EVData first = (EVData) events.getItemAtPosition(0);
        assertEquals(first.getTITLE(), text(events.getChildAt(0), R.id.eventTitleTxt));

        events.performItemClick(events.getChildAt(0), 0, 0);
        Intent page = started(a, DetailWebViewActivity.class);
        // The member query is appended to the event's own detail URL.
        assertEquals(first.getDETAIL_INFO() + USER_QUERY, page.getStringExtra("detailUrl"));
        assertEquals("Y", page.getStringExtra("eventDetail"));

        a.findViewById(R.id.hiddenEventCloseImg).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.eventRl).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.eventLl).getVisibility());
    }

    /** A tapped youshou:// link carrying path as its base64 actionUrl, resolved as Android does. */
    private Intent deepLink(String path) {
        // The path's bytes go base64-encoded with NO_WRAP, so the query value has no line breaks.
        Uri link = Uri.parse("youshou://open").buildUpon()
                .appendQueryParameter("actionUrl", Base64.encodeToString(path.getBytes(), Base64.NO_WRAP)).build();
        Intent view = new Intent(Intent.ACTION_VIEW, link).addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo target = context.getPackageManager().resolveActivity(view, 0);
        return view.setClassName(target.activityInfo.packageName, target.activityInfo.name);
    }

    /** Job 12: a tapped link carrying a base64 actionUrl resolves to the home screen, which opens that path. */
    @Test
    public void deepLinkOpensActionUrl() throws Exception {
        String path = "/project/event/web/eventDetail.do?event=801";
        MainActivity a = start(deepLink(path));

        // The decoded path reaches DetailWebView2Activity unchanged, with no member query added.
        assertEquals(path, started(a, DetailWebView2Activity.class).getStringExtra("detailUrl"));
    }

    /** A path without its leading "/" would run into the page host's name: the link opens nothing. */
    @Test
    public void deepLinkWithoutLeadingSlashOpensNothing() throws Exception {
        MainActivity a = start(deepLink("sys/sale/web/saleDetail.do?sale=101"));

        assertNull(shadowOf(a).getNextStartedActivity());
    }

    /** Job 13: a tapped notification restarts the home screen, which opens the pushed page. */
    @Test
    public void pushedUrlOpensOnStart() throws Exception {
        TestSupport.login(context);
        String url = "/project/event/web/eventDetail.do?event=802";
        MyPushMessageReceiver receiver = new MyPushMessageReceiver();
        // The custom content is JSON whose key1 holds the URL-encoded page path. The click then
        // restarts the home screen.
        receiver.onNotificationArrived(context, "t", "d", "{\"key1\":\"" + URLEncoder.encode(url, "UTF-8") + "\"}");
        receiver.onNotificationClicked(context, "t", "d", null);
        Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();

        MainActivity a = start(restart);
        assertEquals(url + USER_QUERY, started(a, DetailWebViewActivity.class).getStringExtra("detailUrl"));
        // The stored pushed URL is empty after the page opens.
        assertEquals("", Const.BAIDU_PUSH_URL);
    }

    /** Job 14: tabs start the other screens, "My" asks a guest to log in, two backs leave. */
    @Test
    public void tabsSwitchScreensAndTwoBacksLeave() throws Exception {
        int[] tabs = {R.id.bottomGDLl, R.id.bottomRVLl, R.id.bottomMZLl};
        Class<?>[] screens = {GoodsListActivity.class, ReviewActivity.class, MagazineActivity.class};
        for (int i = 0; i < tabs.length; i++) {
            // Each tab gets a fresh home screen, because tapping a tab finishes the one it was
            // tapped on.
            MainActivity a = start();
            a.findViewById(tabs[i]).performClick();
            started(a, screens[i]);
            assertTrue(a.isFinishing());
        }

        MainActivity a = start();
        a.findViewById(R.id.bottomMILl).performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
        AlertDialog login = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(login.isShowing());
        // The dialog shows the app's login prompt text.
        assertEquals("请先登录", shadowOf(login).getMessage().toString());

        // The first back only warns; the second finishes the screen.
        a.onBackPressed();
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());

        TestSupport.login(context);
        MainActivity member = start();
        member.findViewById(R.id.bottomMILl).performClick();
        started(member, MyInfomationActivity.class);
    }

    /** Posts to the stand-in server as the screens that write there do. */
    private static void post(String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://www.app-server.example" + path).openConnection();
        c.setRequestMethod("POST");
        // Posts with no body and requires the reply to contain the quoted string 0000.
        assertTrue(new String(c.getInputStream().readAllBytes(), "UTF-8").contains("\"0000\""));
    }

    /**
     * A consultation without answers only toasts; the answers overlay takes its icon from the first
     * part code, also when that code has two digits (11: hair).
     */
    @Test
    public void noAnswerToastAndTwoDigitPartIcon() throws Exception {
        // nanoTime makes the e-mail unique on every run, so the join never meets an existing
        // member.
        String email = URLEncoder.encode("home" + System.nanoTime() + "@youshou.example", "UTF-8");
        post("/sys/member/app/memberJoinAjax.do?member=" + email + "&user_nm=h" + System.nanoTime() + "&user_pwd=x");
        // opt_str_1 is "11,3": the first part code has two digits and the second is a single 3.
        post("/sys/contents/app/liveQaInsert.do?user_id=" + email + "&cd_opt_1=01&opt_str_1=11%2C3&memo=hair");
        // Stores the decoded id as the logged-in user, so the home screen loads this member's
        // consultations.
        PreferenceUtil.getInstance(context).setUserId(java.net.URLDecoder.decode(email, "UTF-8"));
        MainActivity a = start();
        ListView list = a.findViewById(R.id.mainListView);
        assertEquals(R.drawable.icon_hair, drawable(a.findViewById(R.id.optStr1Img)));
        assertEquals(R.drawable.icon_eye, drawable(a.findViewById(R.id.optStr2Img)));

        list.performItemClick(null, 0, 0);
        // With no answers the tap only shows a toast, and the overlay stays hidden.
        assertEquals("暂无咨询回复", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, a.findViewById(R.id.mainHiddenKjDetailRl).getVisibility());

        // Changes only the static list entry, so the next tap takes the answered path without a
        // server answer.
        Const.staticKJList.get(0).setANSWER_CNT("1"); // as once a hospital has answered
        list.performItemClick(null, 0, 0);
        ImageView icon = a.findViewById(R.id.mainKjDetailIcon);
        TestSupport.waitFor(() -> icon.getVisibility() == View.VISIBLE);
        // Code 11 must pick the hair icon, not the icon for its first digit.
        assertEquals(R.drawable.icon_cate_hair, drawable(icon));
    }

    /**
     * The card's counter drops the tens digit when a refresh brings a one-digit count; a count the
     * server sent as null (stored as "") shows 00 on the card and its row and taps as no answers.
     */
    @Test
    public void answerCountShorterOrEmpty() throws Exception {
        TestSupport.login(context);
        start();
        // Set before the second activity is built, so its card's tens digit shows 1.
        Const.staticKJList.get(0).setANSWER_CNT("12");
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = home.get();
        settle();
        assertEquals(1, digit(a, R.id.firstFlip));
        Const.doMainRefresh = true; // as after a new consultation
        // With doMainRefresh set, pause and resume reload the list from the server, which gives
        // back a one-digit count.
        home.pause().resume();
        TestSupport.waitFor(() -> a.findViewById(R.id.viewLayout).getVisibility() == View.GONE);
        settle();
        String count = Const.staticKJList.get(0).getANSWER_CNT();
        assertEquals(1, count.length());
        // The tens digit drops from 1 to 0 rather than keeping the earlier value.
        assertEquals(0, digit(a, R.id.firstFlip));
        assertEquals(Integer.parseInt(count), digit(a, R.id.secondFlip));

        // An empty count must show 0 on both digits and tap like zero answers.
        Const.staticKJList.get(0).setANSWER_CNT("");
        MainActivity b = start();
        assertEquals(0, digit(b, R.id.secondFlip));
        swipe(b.findViewById(R.id.gesTLl), 200, 100);
        ListView list = b.findViewById(R.id.mainListView);
        View row = list.getChildAt(0);
        assertEquals(0, digit(row, R.id.firstFlip));
        assertEquals(0, digit(row, R.id.secondFlip));
        list.performItemClick(null, 0, 0);
        assertEquals("暂无咨询回复", ShadowToast.getTextOfLatestToast());
    }

    /** Part code 0 and a consultation without parts leave their slot empty, on the card and in the list. */
    @Test
    public void partCodeZeroAndNoPartsShowNoIcon() throws Exception {
        String email = URLEncoder.encode("zero" + System.nanoTime() + "@youshou.example", "UTF-8");
        post("/sys/member/app/memberJoinAjax.do?member=" + email + "&user_nm=z" + System.nanoTime() + "&user_pwd=x");
        // Two consultations are created: one without parts, then one with codes "0,3". The later
        // one is the card and row 0.
        post("/sys/contents/app/liveQaInsert.do?user_id=" + email + "&cd_opt_1=01&opt_str_1=&memo=none");
        post("/sys/contents/app/liveQaInsert.do?user_id=" + email + "&cd_opt_1=01&opt_str_1=0%2C3&memo=zero");
        PreferenceUtil.getInstance(context).setUserId(java.net.URLDecoder.decode(email, "UTF-8"));
        MainActivity a = start();
        // Code 0 leaves slot 1 empty, while code 3 in slot 2 still shows its icon.
        assertEquals(View.GONE, a.findViewById(R.id.optStr1Img).getVisibility());
        assertEquals(R.drawable.icon_eye, drawable(a.findViewById(R.id.optStr2Img)));

        swipe(a.findViewById(R.id.gesTLl), 200, 100);
        ListView list = a.findViewById(R.id.mainListView);
        assertEquals("none", Const.staticKJList.get(1).getMEMO());
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.optStr1Img).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.optStr2Img).getVisibility());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.optStr1Img).getVisibility());
    }

    /** The event button tapped while a consultation's answers still wait their turn: each gets its own answer. */
    @Test
    public void eventsTappedWhileAnswersWaitLoadBoth() throws Exception {
        TestSupport.login(context);
        MainActivity a = start();
        ListView events = a.findViewById(R.id.hiddenEventListView);
        // Both the answer load and the event load are queued before either runs; each must reach
        // its own view.
        PausedExecutorService held = TestSupport.holdTasks();
        int five = positionOf("5");
        ((ListView) a.findViewById(R.id.mainListView)).performItemClick(null, five, five);
        a.findViewById(R.id.eventLl).performClick();
        TestSupport.finishTasks(held);
        TestSupport.waitFor(() -> a.mainKjDetailViewPager != null && events.getAdapter() != null);
        settle();
        assertEquals(5, a.mainKjDetailViewPager.getAdapter().getCount());
        assertEquals(3, events.getAdapter().getCount());
        // Closes the overlay the held answer load opened.
        a.findViewById(R.id.swipeCloseImg).performClick();
    }
}
