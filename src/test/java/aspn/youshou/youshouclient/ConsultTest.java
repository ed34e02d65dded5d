/*
 * Drives the consultation screens under Robolectric: the six-step wizard, direct consulting, a
 * product's consultation and the consultation detail. Full runs send the upload to the server,
 * then read the member's newest consultation back through the home call and compare its memo,
 * parts and attachments. Other tests check the wizard's guards, photo slots, duplicate taps and
 * what the screens do when a call fails. For those, answerWith swaps the shared client in
 * SessionControl for one aimed at a local server; tearDown clears that client again. Helpers at
 * the end pick photos through the slot dialogs, open the next screen after its delayed start and
 * make a small picture file.
 */
package aspn.youshou.youshouclient;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;


import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.time.Duration;

import javax.imageio.ImageIO;

import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import aspn.youshou.youshouclient.property.Const;
import aspn.youshou.youshouclient.util.NumberProgressBar;
import aspn.youshou.youshouclient.util.SessionControl;

/**
 * Consultations: the six-step wizard, direct consulting and a product's consultation, each sent to
 * the stand-in server (E3) and read back from the home call (E1).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE) // as on a device: picked photos are decoded with BitmapFactory
public class ConsultTest {
    /**
     * The application context, used for string resources and to build intents.
     */
    private final android.content.Context app = RuntimeEnvironment.getApplication();
    /**
     * Kept only by tests whose local server must outlive the call, so tearDown can stop it.
     */
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so the static wizard lists and flags in Const start from the
        // same point.
        TestSupport.reset();
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop(0);
        }
        // With the shared client cleared, the next getHttpclient builds a standard one again,
        // undoing any client answerWith put there.
        SessionControl.setHttpClientClear(); // back to the stand-in server
    }

    /** Job 15: slider "yes" -> part, budget, location (login asked), text, two photos -> upload. */
    @Test
    public void wizardUploadsAndTheConsultationHeadsHome() throws Exception {
        // Presets the slider answer. "02" comes back as CD_OPT_1, and the "yes" text appears in
        // the memo's first line.
        Const.cd_opt_1 = "02";
        Const.cd_opt_1_str = app.getString(R.string.yes_str);
        File photo = makePhoto();
        KJFirstActivity first = Robolectric.setupActivity(KJFirstActivity.class);
        // The part picked here comes back in the upload as OPT_STR_1 "3".
        first.findViewById(R.id.kjFirst1Ll).performClick();
        KJSecondActivity second = next(first, KJSecondActivity.class);
        // This budget comes back in the memo as kj_second_price2_str.
        second.findViewById(R.id.kjSecond2Img).performClick();
        KJThirdActivity third = next(second, KJThirdActivity.class);

        // Picking a location while logged out raises Const.KJ_THIRD_LOGIN and asks for a login;
        // the dialog's positive button opens the login screen.
        third.findViewById(R.id.kjThird2Img).performClick();
        assertTrue(Const.KJ_THIRD_LOGIN);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(third).getNextStartedActivity().getComponent().getClassName());
        TestSupport.login(third);
        third.findViewById(R.id.kjThirdNextBtn).performClick();

        KJFourthActivity fourth = next(third, KJFourthActivity.class);
        // The nanoTime suffix ties the newest consultation on the server to this run.
        String memo = "想做双眼皮 " + System.nanoTime();
        ((EditText) fourth.findViewById(R.id.kjFourthEdt)).setText(memo);
        fourth.findViewById(R.id.kjFourthNextBtn).performClick();
        KJFifthActivity fifth = next(fourth, KJFifthActivity.class);
        // The centre slot is filled through the gallery (1) and the 45-degree slot through the
        // camera (0); both answers carry the same file.
        pick(fifth, fifth.findViewById(R.id.faceCenterRl), 1, photo);
        pick(fifth, fifth.findViewById(R.id.face45Rl), 0, photo);
        fifth.findViewById(R.id.kjFifthCompleteBtn).performClick();
        KJSixActivity six = next(fifth, KJSixActivity.class);

        // kjsHTxt becomes visible once the upload has ended.
        TestSupport.waitFor(() -> six.findViewById(R.id.kjsHTxt).getVisibility() == View.VISIBLE);
        NumberProgressBar bar = six.findViewById(R.id.numberProgress);
        // The progress bar's private max and current fields are read by reflection; equal values
        // mean the upload ran to the end.
        assertEquals((int) ReflectionHelpers.getField(bar, "max"), (int) ReflectionHelpers.getField(bar, "current"));
        assertEquals(R.drawable.popup6_sel_hospital_icon,
                shadowOf(((ImageView) six.findViewById(R.id.hospitalImg)).getBackground()).getCreatedFromResId());
        // By the end the wizard's first screen has finished and the close button works.
        assertTrue(first.isFinishing() && six.findViewById(R.id.kjsCloseBtn).isEnabled());

        JSONObject head = headOfHome();
        // The memo is the typed text followed by three "label : value" lines for condition, budget
        // and location, joined with "\n".
        assertEquals(memo + "\n" + app.getString(R.string.condition_operation_yn_str) + " : " + app.getString(R.string.yes_str) + "\n"
                + app.getString(R.string.want_price_str) + " : " + app.getString(R.string.kj_second_price2_str) + "\n"
                + app.getString(R.string.want_location_str) + " : " + app.getString(R.string.gangnam_str),
                head.getString("MEMO"));
        assertEquals("3", head.getString("OPT_STR_1"));
        assertEquals("02", head.getString("CD_OPT_1"));
        // ATTACHES lists the uploaded files separated by commas, one entry for each of the two
        // photos.
        assertEquals(2, head.getString("ATTACHES").split(",").length);
    }

    /** The wizard's steps wait for an answer: no pick, no text, no next step. */
    @Test
    public void wizardStepsWaitForAnAnswer() throws Exception {
        KJSecondActivity second = Robolectric.setupActivity(KJSecondActivity.class);
        // With no budget picked, next starts nothing.
        second.findViewById(R.id.kjSecondNextBtn).performClick();
        assertNull(shadowOf(second).getNextStartedActivity());

        KJFourthActivity fourth = Robolectric.setupActivity(KJFourthActivity.class);
        EditText text = fourth.findViewById(R.id.kjFourthEdt);
        assertFalse(fourth.findViewById(R.id.kjFourthNextBtn).isEnabled());
        // Pressing done on an empty text shows the hint as a toast and starts nothing, while next
        // stays disabled.
        text.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(app.getString(R.string.kj_fourth_content_hint_str), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(fourth).getNextStartedActivity());
    }

    /** Job 16: a complete direct consultation uploads through the complete screen. */
    @Test
    public void directConsultingUploadsThroughTheCompleteScreen() throws Exception {
        TestSupport.login(app);
        File photo = makePhoto();
        // Gives the window focus, as after the screen is first shown on a device.
        DirectConsultingActivity dc = Robolectric.buildActivity(DirectConsultingActivity.class)
                .setup().windowFocusChanged(true).get();
        // These two taps give a consultation that comes back as OPT_STR_1 "6".
        dc.findViewById(R.id.dSecondLl).performClick();
        dc.findViewById(R.id.directBreastLl).performClick();
        ViewGroup pics = dc.findViewById(R.id.consultingPicImgLl);
        // Each child of the photo row wraps its slot; the first slot is filled through the gallery
        // and the second through the camera.
        pick(dc, ((ViewGroup) pics.getChildAt(0)).getChildAt(0), 1, photo);
        pick(dc, ((ViewGroup) pics.getChildAt(1)).getChildAt(0), 0, photo);
        String memo = "想咨询隆胸 " + System.nanoTime();
        ((EditText) dc.findViewById(R.id.directContentEdt)).setText(memo);
        // The shown text of each choice is kept, because the memo repeats exactly that text.
        String price = choose(dc, R.id.directPriceTxt, 2);
        String location = choose(dc, R.id.directLocationTxt, 2);
        dc.findViewById(R.id.directRegist).performClick();

        DirectConsultingCompleteActivity done = next(dc, DirectConsultingCompleteActivity.class);
        // dcFHTxt becomes visible once the complete screen's upload has ended.
        TestSupport.waitFor(() -> done.findViewById(R.id.dcFHTxt).getVisibility() == View.VISIBLE);
        assertTrue(dc.isFinishing() && done.findViewById(R.id.dcCloseBtn).isEnabled());
        JSONObject head = headOfHome();
        assertEquals(memo + "\n" + app.getString(R.string.condition_operation_yn_str) + " : " + app.getString(R.string.yes_str) + "\n"
                + app.getString(R.string.want_price_str) + " : " + price + "\n"
                + app.getString(R.string.want_location_str) + " : " + location, head.getString("MEMO"));
        assertEquals("6", head.getString("OPT_STR_1"));
        assertEquals("02", head.getString("CD_OPT_1"));
        assertEquals(2, head.getString("ATTACHES").split(",").length);
    }

    /** Direct consulting names each missing field, in the order it checks them. */
    @Test
    public void directConsultingNamesEachMissingField() throws Exception {
        TestSupport.login(app);
        DirectConsultingActivity dc = Robolectric.setupActivity(DirectConsultingActivity.class);
        View regist = dc.findViewById(R.id.directRegist);
        // Each press names only the first missing field: part, then content, then price, then
        // location.
        regist.performClick();
        assertEquals(app.getString(R.string.direct_consulting_part_str), ShadowToast.getTextOfLatestToast());
        dc.findViewById(R.id.directEyeLl).performClick();
        regist.performClick();
        assertEquals(app.getString(R.string.direct_consulting_contents_input_str), ShadowToast.getTextOfLatestToast());
        ((EditText) dc.findViewById(R.id.directContentEdt)).setText("眼部咨询");
        regist.performClick();
        assertEquals(app.getString(R.string.direct_consulting_price_empty_str), ShadowToast.getTextOfLatestToast());
        choose(dc, R.id.directPriceTxt, 1);
        regist.performClick();
        assertEquals(app.getString(R.string.direct_consulting_location_empty_str), ShadowToast.getTextOfLatestToast());
        // Not one of the four refused presses started a screen.
        assertNull(shadowOf(dc).getNextStartedActivity());
    }

    /** Job 17: a web page's openConsult presets the product; the upload carries hospital and product. */
    @Test
    public void productConsultationCarriesHospitalAndProduct() throws Exception {
        TestSupport.login(app);
        // The opening extras preset the part, the product, its name and the hospital, as a web
        // page's openConsult would.
        Intent open = new Intent(app, DirectConsultingActivity.class).putExtra("opt_str_1", "3")
                .putExtra("sale", "101").putExtra("sale_nm", "双眼皮手术").putExtra("organization", "201");
        DirectConsultingActivity dc = Robolectric.buildActivity(DirectConsultingActivity.class, open).setup().get();
        TextView name = dc.findViewById(R.id.saleNameTxt);
        assertEquals(View.VISIBLE, name.getVisibility());
        assertEquals("(双眼皮手术)", name.getText().toString());
        // With the part preset, its picker is hidden and the product name shows in parentheses, so
        // content is the first field checked.
        assertEquals(View.GONE, dc.findViewById(R.id.conditionPartLl).getVisibility());
        dc.findViewById(R.id.directRegist).performClick();
        assertEquals(app.getString(R.string.direct_consulting_contents_input_str), ShadowToast.getTextOfLatestToast());

        String memo = "这个双眼皮手术适合我吗 " + System.nanoTime();
        ((EditText) dc.findViewById(R.id.directContentEdt)).setText(memo);
        dc.findViewById(R.id.directRegist).performClick();
        DirectConsultingCompleteActivity done = next(dc, DirectConsultingCompleteActivity.class);
        TestSupport.waitFor(() -> done.findViewById(R.id.dcFHTxt).getVisibility() == View.VISIBLE);
        JSONObject head = headOfHome();
        // Only the start is compared, since the lines after the typed text depend on the screen's
        // own defaults.
        assertTrue(head.getString("MEMO").startsWith(memo + "\n"));
        assertEquals("3", head.getString("OPT_STR_1"));
        // ORGANIZATION and SALE carry the hospital and product given in the opening intent.
        assertEquals("201", head.getString("ORGANIZATION"));
        assertEquals("101", head.getString("SALE"));
    }

    /** A camera given no output file answers with its photo in the "data" extra: both screens keep it. */
    @Test
    public void cameraPhotoWithoutUriIsAttached() throws Exception {
        DirectConsultingActivity dc = Robolectric.buildActivity(DirectConsultingActivity.class)
                .setup().windowFocusChanged(true).get();
        dc.findViewById(R.id.directEyeLl).performClick();
        // shoot answers with a bitmap in "data" and no Uri, and the slot must still end up holding
        // the photo.
        shoot(dc, slot(dc, 0));
        assertTrue(holdsPhoto(slot(dc, 0)));

        KJFifthActivity fifth = Robolectric.buildActivity(KJFifthActivity.class).setup().windowFocusChanged(true).get();
        shoot(fifth, fifth.findViewById(R.id.faceCenterRl));
        assertTrue(holdsPhoto(fifth.findViewById(R.id.faceCenterRl)));
    }

    /** A screen narrower than 720 px still makes thumbnails and attaches the photo. */
    @Test
    @Config(qualifiers = "w320dp-h480dp-hdpi")
    public void narrowScreenAttachesPhotos() throws Exception {
        // 320 dp at hdpi, which scales by 1.5, is 480 px wide, below 720.
        pickInBoth(makePhoto(), true);
    }

    /** Where the photo cannot be saved (the save folder's name is taken by a file), the slot stays empty. */
    @Test
    public void photoThatCannotBeSavedIsNotAttached() throws Exception {
        File photo = makePhoto();
        File folder = new File(Environment.getExternalStorageDirectory(), "YouShou");
        // A plain file named YouShou in external storage keeps a folder of that name from being
        // made, so the picked photo cannot be saved.
        assertTrue(folder.createNewFile());
        pickInBoth(photo, false);
    }

    /** Picking a file that is no picture for a slot that holds a photo keeps that photo's file. */
    @Test
    public void unreadablePickKeepsTheSlotsPhoto() throws Exception {
        DirectConsultingActivity dc = Robolectric.buildActivity(DirectConsultingActivity.class)
                .setup().windowFocusChanged(true).get();
        dc.findViewById(R.id.directEyeLl).performClick();
        pick(dc, slot(dc, 0), 1, makePhoto());
        // The file holds text, not image data, so the second pick into the filled slot cannot be
        // decoded.
        File notes = new File(Environment.getExternalStorageDirectory(), "notes.txt");
        java.nio.file.Files.write(notes.toPath(), "no picture".getBytes(UTF_8));
        pick(dc, slot(dc, 0), 1, notes);
        // The file saved for the slot's first photo is still there and not empty.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "YouShou/A_1.jpeg").length() > 0);
    }

    /** Pressing complete or register again (after coming back) queues each photo once. */
    @Test
    public void pressingAgainQueuesEachPhotoOnce() throws Exception {
        File photo = makePhoto();
        // Stands in for a part chosen at the wizard's first step, which the shown tests see land
        // in KJ_FIRST_SELECT.
        Const.KJ_FIRST_SELECT.add("3");
        KJFifthActivity fifth = Robolectric.buildActivity(KJFifthActivity.class).setup().windowFocusChanged(true).get();
        pick(fifth, fifth.findViewById(R.id.faceCenterRl), 1, photo);
        fifth.findViewById(R.id.kjFifthCompleteBtn).performClick();
        // The second press must not add the slot's photo a second time to the shared file list.
        fifth.findViewById(R.id.kjFifthCompleteBtn).performClick();
        assertEquals(1, Const.KJ_FIFTH_FILE_LIST.size());

        TestSupport.login(app);
        DirectConsultingActivity dc = Robolectric.buildActivity(DirectConsultingActivity.class)
                .setup().windowFocusChanged(true).get();
        dc.findViewById(R.id.directEyeLl).performClick();
        pick(dc, slot(dc, 0), 1, photo);
        ((EditText) dc.findViewById(R.id.directContentEdt)).setText("眼部咨询");
        choose(dc, R.id.directPriceTxt, 1);
        choose(dc, R.id.directLocationTxt, 1);
        dc.findViewById(R.id.directRegist).performClick();
        // Pressing register twice also leaves one entry in the shared file list.
        dc.findViewById(R.id.directRegist).performClick();
        assertEquals(1, Const.KJ_FIFTH_FILE_LIST.size());
    }

    /** An extra slot's photo stays attached when a body part is tapped afterwards. */
    @Test
    public void extraSlotKeepsItsPhotoAfterAPartTap() throws Exception {
        DirectConsultingActivity dc = Robolectric.buildActivity(DirectConsultingActivity.class)
                .setup().windowFocusChanged(true).get();
        ViewGroup pics = dc.findViewById(R.id.consultingPicImgLl);
        // The first row entry is tapped before any part is picked, and its slot then gets a photo.
        pics.getChildAt(0).performClick();
        View extra = slot(dc, 0);
        pick(dc, extra, 1, makePhoto());
        // Tapping a part after that must not empty the slot already filled.
        dc.findViewById(R.id.directEyeLl).performClick();
        assertTrue(holdsPhoto(extra));
    }

    /** Two quick taps start the next step once; a tap followed by back starts none. */
    @Test
    public void wizardStepsStartTheNextScreenOnce() throws Exception {
        TestSupport.login(app);
        KJFirstActivity first = Robolectric.setupActivity(KJFirstActivity.class);
        first.findViewById(R.id.kjFirst1Ll).performClick();
        // Two taps before the delayed start runs start one screen and keep one selection.
        first.findViewById(R.id.kjFirst2Ll).performClick();
        assertEquals(1, starts(first));
        assertEquals(1, Const.KJ_FIRST_SELECT.size());
        first = Robolectric.setupActivity(KJFirstActivity.class);
        first.findViewById(R.id.kjFirst1Ll).performClick();
        // Back before the delay runs cancels the pending start, so nothing opens.
        first.findViewById(R.id.kjFirstBackBtn).performClick();
        assertEquals(0, starts(first));

        KJSecondActivity second = Robolectric.setupActivity(KJSecondActivity.class);
        // The same image tapped twice starts one screen; a tap then back starts none.
        second.findViewById(R.id.kjSecond1Img).performClick();
        second.findViewById(R.id.kjSecond1Img).performClick();
        assertEquals(1, starts(second));
        second.findViewById(R.id.kjSecond2Img).performClick();
        second.findViewById(R.id.kjSecondBackBtn).performClick();
        assertEquals(0, starts(second));

        KJThirdActivity third = Robolectric.setupActivity(KJThirdActivity.class);
        third.findViewById(R.id.kjThird1Img).performClick();
        third.findViewById(R.id.kjThird2Img).performClick();
        assertEquals(1, starts(third));
        third.findViewById(R.id.kjThird2Img).performClick();
        third.findViewById(R.id.kjThirdBackBtn).performClick();
        assertEquals(0, starts(third));
    }

    /** With no answer from the network both upload screens can be closed; direct consulting says why. */
    @Test
    public void uploadWithoutAnswerCanBeClosed() throws Exception {
        // Swapping in the local server and stopping it at once leaves the client pointed at a
        // closed port, so every call fails to connect.
        answerWith("").stop(0);
        KJSixActivity six = Robolectric.setupActivity(KJSixActivity.class);
        // The wizard's upload screen shows "No Response" and still enables its close button.
        TestSupport.waitFor(() -> "No Response".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(six.findViewById(R.id.kjsCloseBtn).isEnabled());

        DirectConsultingCompleteActivity done = Robolectric.setupActivity(DirectConsultingCompleteActivity.class);
        TestSupport.waitFor(() -> done.findViewById(R.id.dcCloseBtn).isEnabled());
        assertEquals(app.getString(R.string.network_err_str), ShadowToast.getTextOfLatestToast());
    }

    /** A reply that is no JSON (an error page) lets the direct consulting upload screen close. */
    @Test
    public void uploadAnsweredWithAnErrorPageCanBeClosed() throws Exception {
        // The error page comes with status 200 and a body that is no JSON, so only parsing the
        // body can fail.
        server = answerWith("<html><body>502 Bad Gateway</body></html>");
        DirectConsultingCompleteActivity done = Robolectric.setupActivity(DirectConsultingCompleteActivity.class);
        TestSupport.waitFor(() -> done.findViewById(R.id.dcCloseBtn).isEnabled());
        assertEquals(app.getString(R.string.network_err_str), ShadowToast.getTextOfLatestToast());
    }

    /** The consultation detail says so when the network fails. */
    @Test
    public void consultationDetailTellsOfANetworkFailure() throws Exception {
        // A closed port again, so the detail call fails and the screen shows network_err_str.
        answerWith("").stop(0);
        Robolectric.buildActivity(KJDetailActivity.class, new Intent(app, KJDetailActivity.class)
                .putExtra("detailInfo", "/sys/contents/web/liveQaDetail.do?contents=1").putExtra("contents", "1")).setup();
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(app.getString(R.string.network_err_str), ShadowToast.getTextOfLatestToast());
    }

    /** Exactly six parts are all shown, with no "..." as if some were cut. */
    @Test
    public void consultationDetailShowsSixPartsWhole() throws Exception {
        // The part list has exactly six codes, and the text must join all six names with commas.
        server = answerWith("{\"res_cd\":\"0000\",\"liveQaItem\":{\"OPT_STR_1\":\"3,4,5,6,7,8\",\"commentList\":[]}}");
        KJDetailActivity d = Robolectric.buildActivity(KJDetailActivity.class, new Intent(app, KJDetailActivity.class)
                .putExtra("detailInfo", "/sys/contents/web/liveQaDetail.do?contents=1").putExtra("contents", "1")).setup().get();
        TextView parts = d.findViewById(R.id.kjdPartTxt);
        TestSupport.waitFor(() -> parts.length() > 0);
        assertEquals(app.getString(R.string.eye_str) + "," + app.getString(R.string.nose_str) + ","
                + app.getString(R.string.face_str) + "," + app.getString(R.string.breast_str) + ","
                + app.getString(R.string.skin_str) + "," + app.getString(R.string.antiaging_str), parts.getText().toString());
    }

    /** Lets the screen's delayed start run and opens the screen it started, as the system would. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // Idling 300 ms of main-looper time lets a posted start run. The built screen gets the
        // started intent, so its extras carry over.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(type, started).setup().windowFocusChanged(true).get();
    }

    /** Lets the screen's delayed starts run; returns how many screens it started. */
    private static int starts(Activity from) {
        // After the delayed starts have run, each started intent is consumed and counted; zero
        // means none was started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        int n = 0;
        while (shadowOf(from).getNextStartedActivity() != null) {
            n++;
        }
        return n;
    }

    /** Direct consulting's photo slot at {@code index} of its photo row. */
    private static View slot(Activity dc, int index) {
        // Each child of the photo row is a container whose first child is the tappable slot.
        return ((ViewGroup) ((ViewGroup) dc.findViewById(R.id.consultingPicImgLl)).getChildAt(index)).getChildAt(0);
    }

    /** Taps a photo slot, picks the camera and answers as a camera given no output file: the photo in "data". */
    private static void shoot(Activity activity, View slot) {
        slot.performClick();
        // Item 0 of the slot's dialog is the camera.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
        // An 80 x 60 bitmap in the "data" extra with no Uri is how this camera answer differs from
        // pick.
        shadowOf(activity).receiveResult(asked, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888)));
    }

    /** Picks the photo into the first slot of the consultation screen and of the wizard's photo step, and checks that each holds it as {@code held} says. */
    private static void pickInBoth(File photo, boolean held) {
        DirectConsultingActivity dc = Robolectric.buildActivity(DirectConsultingActivity.class)
                .setup().windowFocusChanged(true).get();
        dc.findViewById(R.id.directEyeLl).performClick();
        // Both screens get the same gallery pick, and each must match held.
        pick(dc, slot(dc, 0), 1, photo);
        assertEquals(held, holdsPhoto(slot(dc, 0)));

        KJFifthActivity fifth = Robolectric.buildActivity(KJFifthActivity.class).setup().windowFocusChanged(true).get();
        pick(fifth, fifth.findViewById(R.id.faceCenterRl), 1, photo);
        assertEquals(held, holdsPhoto(fifth.findViewById(R.id.faceCenterRl)));
    }

    /** Whether the slot holds a photo: its dialog then offers delete as a third item. */
    private static boolean holdsPhoto(View slot) {
        // Tapping opens the slot's dialog. It has three items when a photo is held, delete being
        // the third, and fewer when empty.
        slot.performClick();
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems().length == 3;
    }

    /** Sends the app's https calls to a local server answering each with {@code body}; stopped, it is a network failure. */
    private static HttpServer answerWith(String body) throws Exception {
        // Port 0 lets the system pick a free port, read back through getAddress.
        HttpServer local = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        local.createContext("/", exchange -> {
            byte[] bytes = body.getBytes(UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        local.start();
        SchemeRegistry registry = new SchemeRegistry();
        // https is registered with plain sockets and the local server's port, so an https call
        // without its own port lands on that port unencrypted.
        registry.register(new Scheme("https", PlainSocketFactory.getSocketFactory(), local.getAddress().getPort()));
        // Writing the private static field works because getHttpclient returns any client already
        // stored there.
        ReflectionHelpers.setStaticField(SessionControl.class, "httpclient", new DefaultHttpClient(
                new ThreadSafeClientConnManager(new BasicHttpParams(), registry), new BasicHttpParams()));
        return local;
    }

    /** Taps a photo slot, picks camera (0) or gallery (1) and answers with the given file. */
    private static void pick(Activity activity, View slot, int item, File photo) {
        slot.performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(item == 0 ? MediaStore.ACTION_IMAGE_CAPTURE : Intent.ACTION_PICK, asked.getAction());
        shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
    }

    /** Picks item {@code index} of a choice dialog; returns the text the field then shows. */
    private static String choose(Activity activity, int field, int index) {
        TextView view = activity.findViewById(field);
        view.performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
        return view.getText().toString();
    }

    /** A small PNG in external storage, where a gallery's picture would be. */
    private static File makePhoto() throws Exception {
        // Makes sure the external storage folder exists before the picture is written into it.
        File dir = Environment.getExternalStorageDirectory();
        dir.mkdirs();
        File file = new File(dir, "pick.png");
        BufferedImage image = new BufferedImage(80, 60, BufferedImage.TYPE_INT_RGB);
        // An 80 x 60 picture whose left 40 columns take one colour and the rest another, so it
        // decodes as a real image.
        for (int x = 0; x < 80; x++) {
            for (int y = 0; y < 60; y++) {
                image.setRGB(x, y, x < 40 ? 0xf15484 : 0x3366cc);
            }
        }
        ImageIO.write(image, "png", file);
        return file;
    }

    /** The member's newest consultation as the home call (E1) lists it. */
    private static JSONObject headOfHome() throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(
                "http://www.app-server.example/sys/main/app/appHome.do?user_id=" + TestSupport.USER).openConnection();
        c.setRequestMethod("POST");
        String body = new String(c.getInputStream().readAllBytes(), UTF_8);
        // The first entry of myQuestionList is taken as the member's newest consultation.
        return new JSONObject(body).getJSONArray("myQuestionList").getJSONObject(0);
    }
}
