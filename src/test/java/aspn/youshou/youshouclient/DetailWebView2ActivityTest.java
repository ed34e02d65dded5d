package aspn.youshou.youshouclient;

import static aspn.youshou.youshouclient.DetailWebViewActivityTest.b64;
import static aspn.youshou.youshouclient.DetailWebViewActivityTest.command;
import static aspn.youshou.youshouclient.DetailWebViewActivityTest.title;
import static aspn.youshou.youshouclient.DetailWebViewActivityTest.twice;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.DatePicker;

import java.util.GregorianCalendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Child web page screen (job 36): the lumina-host page opened by openDocument or a deep link.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DetailWebView2ActivityTest {

    /**
     * TestSupport.reset runs before each test, as in DetailWebViewActivityTest, so both classes
     * start every test from the same state.
     */
    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    /**
     * Takes the activity through create, start and resume with only the detailUrl extra. Unlike
     * the other class's open, no flag extra is set. The path is relative, and the activity adds
     * the host itself, as the first test checks.
     */
    private static DetailWebView2Activity open(String detailUrl) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), DetailWebView2Activity.class);
        i.putExtra("detailUrl", detailUrl);
        return Robolectric.buildActivity(DetailWebView2Activity.class, i).setup().get();
    }

    @Test
    public void loadsItsPathOnTheLuminaHostAndTakesItsTitleFromThePage() throws Exception {
        DetailWebView2Activity a = open("/sys/vendor/web/doctorDetail.do?vendor=301");
        WebView w = a.findViewById(R.id.detailWebView2);
        // The relative path becomes an https URL on the other host, with the path and query
        // appended unchanged.
        assertEquals("https://www.lumina.example/sys/vendor/web/doctorDetail.do?vendor=301", shadowOf(w).getLastLoadedUrl());
        // twice matches the two decodes the name goes through, once by Uri and once by the client,
        // so the title shows the plain text.
        command(a, R.id.detailWebView2, "aspn://topName?name=" + twice("医生详情"));
        assertEquals("医生详情", title(a));
        // The close button stays hidden on this screen, while the personService page of the other
        // class shows it.
        assertEquals(View.GONE, a.findViewById(R.id.btnCloseImg).getVisibility());
        command(a, R.id.detailWebView2, "aspn://cancelBack");
        assertEquals(View.GONE, a.findViewById(R.id.btn_top_back).getVisibility());
        command(a, R.id.detailWebView2, "aspn://openBack");
        assertEquals(View.VISIBLE, a.findViewById(R.id.btn_top_back).getVisibility());
        // The value none hides the whole title row instead of showing the word.
        command(a, R.id.detailWebView2, "aspn://topName?name=none");
        assertEquals(View.GONE, a.findViewById(R.id.invisibleTitleLl).getVisibility());
    }

    @Test
    public void openDocumentOpensAnotherChildPageAndCloseDocumentCloses() throws Exception {
        DetailWebView2Activity a = open("/sys/vendor/web/doctorDetail.do?vendor=301");
        // actionUrl is base64 and then URL-encoded. Whatever the letter after the hyphen, the
        // child is another DetailWebView2Activity carrying the decoded path.
        command(a, R.id.detailWebView2, "aspn://openDocument-B?actionUrl=" + b64("/sys/organization/web/organizeDetail.do?organization=201"));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(DetailWebView2Activity.class.getName(), next.getComponent().getClassName());
        assertEquals("/sys/organization/web/organizeDetail.do?organization=201", next.getStringExtra("detailUrl"));
        // Opening a child leaves this screen running; only closeDocument finishes it.
        assertFalse(a.isFinishing());
        command(a, R.id.detailWebView2, "aspn://closeDocument-L");
        assertTrue(a.isFinishing());
    }

    @Test
    public void openLoginFormAndOpenSmsLeaveForTheirScreens() throws Exception {
        DetailWebView2Activity a = open("/sys/vendor/web/doctorDetail.do?vendor=301");
        // The SMS body is the decoded message, one space, then the decoded link.
        command(a, R.id.detailWebView2, "aspn://openSMS?messageUrl=" + b64("https://www.lumina.example/x.do") + "&message=" + twice("看看"));
        Intent sms = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("看看 https://www.lumina.example/x.do", sms.getStringExtra("sms_body"));
        command(a, R.id.detailWebView2, "aspn://openLoginForm?returnUrl=" + b64("/sys/vendor/web/doctorDetail.do?vendor=301"));
        Intent login = shadowOf(a).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("/sys/vendor/web/doctorDetail.do?vendor=301", login.getStringExtra("returnUrl"));
        // Starting the login screen also finishes this one.
        assertTrue(a.isFinishing());
    }

    /** The mended slip: organization now reaches DirectConsultingActivity, whose product mode needs it. */
    @Test
    public void openConsultPassesAllFourProductExtras() throws Exception {
        DetailWebView2Activity a = open("/sys/sale/web/saleDetail.do?sale=102");
        // Each query value is copied to an extra of the same name. Only sale_nm is double-encoded,
        // and organization must arrive along with the other three.
        command(a, R.id.detailWebView2, "aspn://openConsult?opt_str_1=3&sale=102&sale_nm=" + twice("开眼角手术") + "&organization=202");
        Intent consult = shadowOf(a).getNextStartedActivity();
        assertEquals(DirectConsultingActivity.class.getName(), consult.getComponent().getClassName());
        assertEquals("3", consult.getStringExtra("opt_str_1"));
        assertEquals("102", consult.getStringExtra("sale"));
        assertEquals("开眼角手术", consult.getStringExtra("sale_nm"));
        assertEquals("202", consult.getStringExtra("organization"));
    }

    @Test
    public void pickersAnswerThePageWithSetCalendarAndSetTime() {
        DetailWebView2Activity a = open("/sys/sale/web/saleDetail.do?sale=102");
        WebView w = command(a, R.id.detailWebView2, "aspn://openCalendar?minDate=19000101&maxDate=20991231&type=birth");
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months are zero-based, so 1990, 2, 5 is 5 March 1990. It is sent as 19900305 with the
        // display form 1990年 03月05日, and the page's type birth comes back as the third argument.
        d.updateDate(1990, 2, 5);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The date answer is posted to the main looper, so the looper is idled before the loaded
        // URL is read. The time answer below is read without idling.
        ShadowLooper.idleMainLooper();
        assertEquals("javascript: setCalendar('19900305','1990年 03月05日','birth');", shadowOf(w).getLastLoadedUrl());

        command(a, R.id.detailWebView2, "aspn://openTime");
        TimePickerDialog t = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // 13:05 is sent as 130500, in 24-hour form with seconds 00, and shown as 下午 1:05.
        t.updateTime(13, 5);
        t.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("javascript: setTime('130500','下午 1:05');", shadowOf(w).getLastLoadedUrl());
    }

    /** The page's date limits bound the picker; a booking date keeps the later of today and the page's first day. */
    @Test
    public void calendarKeepsToThePagesLimits() throws Exception {
        DetailWebView2Activity a = open("/sys/sale/web/saleDetail.do?sale=102");
        // minDate and maxDate in yyyyMMdd become the picker's bounds at local midnight, the same
        // instants GregorianCalendar builds.
        command(a, R.id.detailWebView2, "aspn://openCalendar?minDate=19500101&maxDate=20001231&type=birth");
        DatePicker p = ((DatePickerDialog) ShadowDialog.getLatestDialog()).getDatePicker();
        assertEquals(new GregorianCalendar(1950, 0, 1).getTimeInMillis(), p.getMinDate());
        assertEquals(new GregorianCalendar(2000, 11, 31).getTimeInMillis(), p.getMaxDate());
        // For type reserve the minimum is the later of today and minDate. A minDate in 2099 lies
        // after today, so it becomes the bound.
        command(a, R.id.detailWebView2, "aspn://openCalendar?minDate=20990101&maxDate=20991231&type=reserve");
        p = ((DatePickerDialog) ShadowDialog.getLatestDialog()).getDatePicker();
        assertEquals(new GregorianCalendar(2099, 0, 1).getTimeInMillis(), p.getMinDate());
    }
}
