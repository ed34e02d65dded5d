package aspn.youshou.youshouclient;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Base64;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import aspn.youshou.youshouclient.property.Const;
import aspn.youshou.youshouclient.webview.DetailWebView2Client;
import aspn.youshou.youshouclient.webview.DetailWebViewClient;

/**
 * Web page screen (jobs 36, 17, 28): a page's aspn:// commands reach the app as the WebView client's
 * shouldOverrideUrlLoading, as they would when the page navigates.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DetailWebViewActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    /**
     * flag names an extra set to Y (noti, personService, goodsDetail, vWrite here), which picks
     * the screen's title and buttons; null adds none.
     */
    static DetailWebViewActivity open(String detailUrl, String flag) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), DetailWebViewActivity.class);
        i.putExtra("detailUrl", detailUrl);
        if (flag != null) i.putExtra(flag, "Y");
        return Robolectric.buildActivity(DetailWebViewActivity.class, i).setup().get();
    }

    /** The page navigates to url; the app takes it and its handler runs. */
    static WebView command(Activity a, int webViewId, String url) {
        WebView w = a.findViewById(webViewId);
        // Asserting true proves the client claimed the URL; a false return would let the WebView
        // load it as an ordinary link.
        assertTrue(shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, url));
        // Idling runs the handler messages the client posted. Without it the assertions would see
        // the screen as it was before the command.
        ShadowLooper.idleMainLooper();
        return w;
    }

    /** As a page writes a parameter the app URL-decodes twice (encodeURIComponent, twice). */
    static String twice(String s) throws Exception {
        // The inner encode gives the percent form, and the outer one encodes those percent signs
        // so they survive the first decode. For example, + becomes %2B and then %252B.
        return URLEncoder.encode(URLEncoder.encode(s, "UTF-8"), "UTF-8");
    }

    static String b64(String s) throws Exception {
        // URL-encoding the base64 text keeps any +, / or = it contains from being changed when the
        // query is decoded.
        return URLEncoder.encode(Base64.getEncoder().encodeToString(s.getBytes(UTF_8)), "UTF-8");
    }

    static String title(Activity a) {
        return ((TextView) a.findViewById(R.id.topTextTxt)).getText().toString();
    }

    @Test
    public void loadsItsPathOnTheServiceHostWithTheTitleOfItsExtra() {
        DetailWebViewActivity a = open("/sys/banner/web/noticeDetail.do?banner=1", "noti");
        WebView w = a.findViewById(R.id.detailWebView);
        // This screen loads on the service host, not the other host used by
        // DetailWebView2Activity.
        assertEquals("https://www.service.example/sys/banner/web/noticeDetail.do?banner=1", shadowOf(w).getLastLoadedUrl());
        assertEquals(a.getString(R.string.detail_webview_noti_detail_str), title(a));

        // personService hides the back button and shows the close button instead.
        a = open("/sys/banner/app/customPerson.do", "personService");
        assertEquals(a.getString(R.string.detail_webview_person_term_str), title(a));
        assertEquals(View.GONE, a.findViewById(R.id.btn_top_back).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.btnCloseImg).getVisibility());
    }

    @Test
    public void titleAndBackButtonFollowThePageUntilItCloses() throws Exception {
        DetailWebViewActivity a = open("/sys/sale/web/saleDetail.do?sale=101", "goodsDetail");
        // The name holds a space, a + and a %, and each must come through the double decode
        // intact.
        command(a, R.id.detailWebView, "aspn://topName?name=" + twice("双眼皮 A+B%"));
        assertEquals("双眼皮 A+B%", title(a));
        command(a, R.id.detailWebView, "aspn://cancelBack");
        assertEquals(View.GONE, a.findViewById(R.id.btn_top_back).getVisibility());
        command(a, R.id.detailWebView, "aspn://openBack");
        assertEquals(View.VISIBLE, a.findViewById(R.id.btn_top_back).getVisibility());
        command(a, R.id.detailWebView, "aspn://topName?name=none");
        assertEquals(View.GONE, a.findViewById(R.id.invisibleTitleLl).getVisibility());
        assertFalse(a.isFinishing());
        // The letter after closeDocument- is stored in Const.WLocation as the activity finishes.
        command(a, R.id.detailWebView, "aspn://closeDocument-B");
        assertTrue(a.isFinishing());
        assertEquals("B", Const.WLocation);
    }

    /** openDocument opens the lumina page; its reloadDocument (10001 since the mend) reloads this page. */
    @Test
    public void openDocumentOpensAChildPageWhoseReloadReloadsThisPage() throws Exception {
        DetailWebViewActivity a = open("/sys/sale/web/saleDetail.do?sale=101", "goodsDetail");
        WebView w = command(a, R.id.detailWebView, "aspn://openDocument-L?actionUrl=" + b64("/sys/vendor/web/doctorDetail.do?vendor=301"));
        // From this screen, openDocument starts the child for a result so that the child can
        // answer back.
        ShadowActivity.IntentForResult child = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(DetailWebView2Activity.class.getName(), child.intent.getComponent().getClassName());
        assertEquals("/sys/vendor/web/doctorDetail.do?vendor=301", child.intent.getStringExtra("detailUrl"));

        DetailWebView2Activity b = Robolectric.buildActivity(DetailWebView2Activity.class, child.intent).setup().get();
        command(b, R.id.detailWebView2, "aspn://reloadDocument-B");
        assertTrue(b.isFinishing());
        // Nothing reloads while the child only finishes. The reload happens once this activity
        // receives the child's result code and intent.
        assertEquals(0, shadowOf(w).getReloadInvocations());
        shadowOf(a).receiveResult(child.intent, shadowOf(b).getResultCode(), shadowOf(b).getResultIntent());
        assertEquals(1, shadowOf(w).getReloadInvocations());
    }

    @Test
    public void openLoginFormOpensLoginWithTheReturnUrlAndCloses() throws Exception {
        DetailWebViewActivity a = open("/sys/sale/web/saleDetail.do?sale=101", "goodsDetail");
        command(a, R.id.detailWebView, "aspn://openLoginForm?returnUrl=" + b64("/sys/sale/web/saleDetail.do?sale=101"));
        Intent login = shadowOf(a).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("/sys/sale/web/saleDetail.do?sale=101", login.getStringExtra("returnUrl"));
        // Starting the login screen finishes this one as well.
        assertTrue(a.isFinishing());
    }

    @Test
    public void openSmsStartsTheComposerWithMessageAndLink() throws Exception {
        DetailWebViewActivity a = open("/sys/sale/web/saleDetail.do?sale=101", "goodsDetail");
        String link = "http://www.service.example/sys/sale/web/saleDetail.do?sale=101";
        command(a, R.id.detailWebView, "aspn://openSMS?messageUrl=" + b64(link) + "&message=" + twice("推荐 双眼皮手术"));
        Intent sms = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // The composer gets a bare smsto: URI, which names no recipient.
        assertEquals("smsto:", sms.getDataString());
        // The decoded message and link are joined by one space.
        assertEquals("推荐 双眼皮手术 " + link, sms.getStringExtra("sms_body"));
    }

    /** Job 17: the product page's consult button presets the direct consultation. */
    @Test
    public void openConsultOpensDirectConsultingForTheProduct() throws Exception {
        DetailWebViewActivity a = open("/sys/sale/web/saleDetail.do?sale=101", "goodsDetail");
        command(a, R.id.detailWebView, "aspn://openConsult?opt_str_1=3&sale=101&sale_nm=" + twice("双眼皮手术") + "&organization=201");
        Intent consult = shadowOf(a).getNextStartedActivity();
        assertEquals(DirectConsultingActivity.class.getName(), consult.getComponent().getClassName());
        assertEquals("3", consult.getStringExtra("opt_str_1"));
        assertEquals("101", consult.getStringExtra("sale"));
        assertEquals("双眼皮手术", consult.getStringExtra("sale_nm"));
        assertEquals("201", consult.getStringExtra("organization"));
    }

    @Test
    public void openCalendarAnswersThePageWithSetCalendar() {
        DetailWebViewActivity a = open("/sys/contents/app/visitReviewFrm.do", "vWrite");
        WebView w = command(a, R.id.detailWebView, "aspn://openCalendar?minDate=20250101&maxDate=20991231&type=request");
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // maxDate 20991231 becomes 31 December 2099 (month index 11) at local midnight.
        assertEquals(new GregorianCalendar(2099, 11, 31).getTimeInMillis(), d.getDatePicker().getMaxDate());
        d.updateDate(2030, 5, 5);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // 2030, 5, 5 is 5 June 2030 (month index 5). Type request gets the short form 06月05日 with
        // the weekday 周三, unlike the year-first form used for birth.
        assertEquals("javascript: setCalendar('20300605','06月05日(周三)','request');", shadowOf(w).getLastLoadedUrl());
    }

    /** 12-hour display: morning hours are 上午 and keep their hour, minutes have two digits (mended slips). */
    @Test
    public void openTimeAnswersThePageWithSetTime() {
        DetailWebViewActivity a = open("/sys/contents/app/visitReviewFrm.do", "vWrite");
        WebView w = a.findViewById(R.id.detailWebView);
        // Each row is hour, minute and expected answer. The sent value is HHmm00 with both fields
        // padded, while the display uses a 12-hour clock with the hour unpadded. For example, 9:05
        // gives 090500 and 上午 9:05, 15:00 gives 下午 3:00, and 12:20 stays 下午 12:20.
        String[][] cases = {{"10", "30", "javascript: setTime('103000','上午 10:30');"},
                {"9", "45", "javascript: setTime('094500','上午 9:45');"},
                {"14", "15", "javascript: setTime('141500','下午 2:15');"},
                {"9", "5", "javascript: setTime('090500','上午 9:05');"},
                {"15", "0", "javascript: setTime('150000','下午 3:00');"},
                {"12", "20", "javascript: setTime('122000','下午 12:20');"}};
        for (String[] c : cases) {
            command(a, R.id.detailWebView, "aspn://openTime");
            TimePickerDialog t = (TimePickerDialog) ShadowDialog.getLatestDialog();
            t.updateTime(Integer.parseInt(c[0]), Integer.parseInt(c[1]));
            t.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            assertEquals(c[2], shadowOf(w).getLastLoadedUrl());
        }
        // 18:00 is refused: nothing new is loaded, so the URL is still the 12:20 answer from the
        // last row, and a toast names the bookable hours.
        command(a, R.id.detailWebView, "aspn://openTime");
        TimePickerDialog t = (TimePickerDialog) ShadowDialog.getLatestDialog();
        t.updateTime(18, 0);
        t.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(cases[5][2], shadowOf(w).getLastLoadedUrl());
        assertEquals("可预约的时间为  9:00~18:00 ", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Job 28: two photos picked from the gallery, the first dropped, the second uploaded (E22) under
     * the key of the page's own submit link; the page's form then stores the review with that photo.
     */
    @Test
    public void photosPickedDroppedAndSubmittedReachTheServer() throws Exception {
        // The form is first fetched from the server, so that the photoSubmit link and its contents
        // number come from the page's own HTML.
        String form = "/sys/contents/app/visitReviewFrm.do?user_id=" + TestSupport.USER + "&transfer_type=alive";
        // Group 1 is the whole aspn link, and group 2 is the contents number that later keys the
        // saved review.
        Matcher link = Pattern.compile("href=\"(aspn://photoSubmit\\?contents=(\\d+)[^\"]*)\"")
                .matcher(new String(get("http://www.service.example" + form), UTF_8));
        assertTrue(link.find());
        // MainActivity makes the app's photo folder when it starts.
        new File(Environment.getExternalStorageDirectory(), "YouShou").mkdirs();
        DetailWebViewActivity a = open(form, "vWrite");
        // The two picks use different colours so their JPEG bytes differ, which lets the stored
        // file be matched to the kept photo.
        String[] dropped = pick(a, Color.RED);
        String[] kept = pick(a, Color.BLUE);
        // photoDel drops a photo by the numeric key the page received for it.
        command(a, R.id.detailWebView, "aspn://photoDel?imgNm=" + dropped[1]);
        // The href escapes & as &amp;, so the escaping is undone before the link is played.
        WebView w = command(a, R.id.detailWebView, link.group(1).replace("&amp;", "&"));
        // The upload is not over when command returns, so waitFor polls until the app calls the
        // page's fnFileSubmitYn.
        TestSupport.waitFor(() -> "javascript: fnFileSubmitYn();".equals(shadowOf(w).getLastLoadedUrl()));

        // what the page's fnFileSubmitYn posts: its form (a WebView here runs no script)
        post("http://www.service.example/sys/contents/app/visitReviewSave.do", "contents", link.group(2),
                "user_id", TestSupport.USER, "organization", "201", "opt_str_1", "眼部", "topic", "面诊很顺利", "memo", "医生很耐心");
        // The review's detail page must show the topic and refer to its attachment by attach id.
        String review = new String(get("http://www.service.example/sys/contents/web/visitReviewDetail.do?contents=" + link.group(2)), UTF_8);
        assertTrue(review.contains("面诊很顺利"));
        Matcher photo = Pattern.compile("attach=(\\d+)").matcher(review);
        assertTrue(photo.find());
        byte[] stored = get("http://www.service.example/sys/attach/admin/fileDownload.do?attach=" + photo.group(1));
        // Finding a second attach id would mean the dropped photo was stored too.
        assertFalse(photo.find());
        // The stored bytes equal the base64 image the page received, so the upload is the same
        // image the page was shown.
        assertArrayEquals(Base64.getDecoder().decode(kept[0]), stored);
        Bitmap square = BitmapFactory.decodeByteArray(stored, 0, stored.length);
        // The source was 300 by 200, yet the stored image is square, so the app reshapes it before
        // encoding.
        assertEquals(square.getWidth(), square.getHeight());
    }

    /** aspn://photo, then "直接拍摄": a camera given no output file answers with the picture in its extras. */
    @Test
    public void cameraPictureWithoutUriReachesThePage() throws Exception {
        // The photo folder must exist before the camera path runs, as in the gallery test above.
        new File(Environment.getExternalStorageDirectory(), "YouShou").mkdirs();
        DetailWebViewActivity a = open("/sys/contents/app/visitReviewFrm.do", "vWrite");
        WebView w = command(a, R.id.detailWebView, "aspn://photo");
        // Item 0 of the chooser is the camera and item 1 the gallery.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowActivity.IntentForResult camera = shadowOf(a).getNextStartedActivityForResult();
        assertEquals("android.media.action.IMAGE_CAPTURE", camera.intent.getAction());
        Bitmap thumbnail = Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888);
        // The result carries no data URI, only a Bitmap under data, and the activity must still
        // turn it into an image for the page.
        shadowOf(a).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", thumbnail));
        assertTrue(shadowOf(w).getLastLoadedUrl().startsWith("javascript: fnMobileSetImg('"));
    }

    /** aspn://photo, then "从相册选择"; the gallery answers with an image file. Returns {base64, key} the page got. */
    private static String[] pick(DetailWebViewActivity a, int color) throws Exception {
        command(a, R.id.detailWebView, "aspn://photo");
        // Item 1 of the chooser is the gallery.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowActivity.IntentForResult gallery = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        // The gallery's answer is a file URI to a 300 by 200 JPEG filled with one colour.
        File f = File.createTempFile("gallery", ".jpg");
        Bitmap b = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Without the pause, two picks in the same millisecond could get the same key, and
        // photoDel could not tell them apart.
        Thread.sleep(5); // the page's key is the time in ms
        shadowOf(a).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        WebView w = a.findViewById(R.id.detailWebView);
        // The page's answer must be exactly one fnMobileSetImg call with the base64 image and a
        // numeric key; the anchors reject anything else.
        Matcher m = Pattern.compile("^javascript: fnMobileSetImg\\('([^']+)','(\\d+)'\\);$").matcher(shadowOf(w).getLastLoadedUrl());
        assertTrue(m.find());
        return new String[] {m.group(1), m.group(2)};
    }

    /**
     * Reads the whole response body; an HTTP error status makes openStream throw an IOException,
     * so the test fails there.
     */
    static byte[] get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    /** A form post of name, value pairs, as a page's form sends it. */
    private static byte[] post(String url, String... pairs) throws Exception {
        // Names go in as given and only values are URL-encoded. For example, the pair memo and "a
        // b" gives memo=a+b, with & between pairs.
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < pairs.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // setDoOutput gives the connection a request body, so it is sent as a POST.
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.toString().getBytes(UTF_8));
        }
        // Reading the response completes the request; the body is returned, although the photo
        // test ignores it.
        try (InputStream in = c.getInputStream()) {
            return in.readAllBytes();
        }
    }

    /** Both clients: parameters decoded once by Uri and again by the client; other links (tel: too) stay in the WebView. */
    @Test
    public void clientsDecodeParametersAndLeaveOtherLinksToTheWebView() throws Exception {
        List<String> seen = new ArrayList<>();
        // Records what, topText and actionUrl of each message a client posts, so both clients'
        // output can be compared as plain strings.
        Handler h = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(android.os.Message msg) {
                seen.add(msg.what + " " + msg.getData().getString("topText") + " " + msg.getData().getString("actionUrl"));
            }
        };
        WebView w = new WebView(RuntimeEnvironment.getApplication());
        // Both clients must behave the same; seen is cleared so each client is judged only on its
        // own messages.
        for (WebViewClient c : new WebViewClient[] {new DetailWebViewClient(h), new DetailWebView2Client(h)}) {
            seen.clear();
            // The command name matches whatever its letter case.
            assertTrue(c.shouldOverrideUrlLoading(w, "aspn://TOPNAME?name=" + twice("预约 A+B")));
            // The path holds ?, =, ~ and >, and all of them must come back unchanged after the
            // base64 step.
            assertTrue(c.shouldOverrideUrlLoading(w, "aspn://openDocument-B?actionUrl=" + b64("/a.do?q=~~~>")));
            assertFalse(c.shouldOverrideUrlLoading(w, "http://www.service.example/sys/banner/app/customFaq.do"));
            // A tel: link is not claimed either, so the WebView handles it.
            assertFalse(c.shouldOverrideUrlLoading(w, "tel:4001234567"));
            ShadowLooper.idleMainLooper();
            // Both commands post what 0 and are told apart by which key they fill; the other key
            // reads null.
            assertEquals(List.of("0 预约 A+B null", "0 null /a.do?q=~~~>"), seen);
        }
    }
}
