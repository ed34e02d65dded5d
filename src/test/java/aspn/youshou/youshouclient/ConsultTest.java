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


import java.awt.image.BufferedImage;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

import javax.imageio.ImageIO;

import org.json.JSONObject;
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

/**
 * Consultations: the six-step wizard, direct consulting and a product's consultation, each sent to
 * the stand-in server (E3) and read back from the home call (E1).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE) // as on a device: picked photos are decoded with BitmapFactory
public class ConsultTest {
    private final android.content.Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    /** Job 15: slider "yes" -> part, budget, location (login asked), text, two photos -> upload. */
    @Test
    public void wizardUploadsAndTheConsultationHeadsHome() throws Exception {
        Const.cd_opt_1 = "02";
        Const.cd_opt_1_str = app.getString(R.string.yes_str);
        File photo = makePhoto();
        KJFirstActivity first = Robolectric.setupActivity(KJFirstActivity.class);
        first.findViewById(R.id.kjFirst1Ll).performClick();
        KJSecondActivity second = next(first, KJSecondActivity.class);
        second.findViewById(R.id.kjSecond2Img).performClick();
        KJThirdActivity third = next(second, KJThirdActivity.class);

        third.findViewById(R.id.kjThird2Img).performClick();
        assertTrue(Const.KJ_THIRD_LOGIN);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(third).getNextStartedActivity().getComponent().getClassName());
        TestSupport.login(third);
        third.findViewById(R.id.kjThirdNextBtn).performClick();

        KJFourthActivity fourth = next(third, KJFourthActivity.class);
        String memo = "想做双眼皮 " + System.nanoTime();
        ((EditText) fourth.findViewById(R.id.kjFourthEdt)).setText(memo);
        fourth.findViewById(R.id.kjFourthNextBtn).performClick();
        KJFifthActivity fifth = next(fourth, KJFifthActivity.class);
        pick(fifth, fifth.findViewById(R.id.faceCenterRl), 1, photo);
        pick(fifth, fifth.findViewById(R.id.face45Rl), 0, photo);
        fifth.findViewById(R.id.kjFifthCompleteBtn).performClick();
        KJSixActivity six = next(fifth, KJSixActivity.class);

        TestSupport.waitFor(() -> six.findViewById(R.id.kjsHTxt).getVisibility() == View.VISIBLE);
        NumberProgressBar bar = six.findViewById(R.id.numberProgress);
        assertEquals((int) ReflectionHelpers.getField(bar, "max"), (int) ReflectionHelpers.getField(bar, "current"));
        assertEquals(R.drawable.popup6_sel_hospital_icon,
                shadowOf(((ImageView) six.findViewById(R.id.hospitalImg)).getBackground()).getCreatedFromResId());
        assertTrue(first.isFinishing() && six.findViewById(R.id.kjsCloseBtn).isEnabled());

        JSONObject head = headOfHome();
        assertEquals(memo + "\n" + app.getString(R.string.condition_operation_yn_str) + " : " + app.getString(R.string.yes_str) + "\n"
                + app.getString(R.string.want_price_str) + " : " + app.getString(R.string.kj_second_price2_str) + "\n"
                + app.getString(R.string.want_location_str) + " : " + app.getString(R.string.gangnam_str),
                head.getString("MEMO"));
        assertEquals("3", head.getString("OPT_STR_1"));
        assertEquals("02", head.getString("CD_OPT_1"));
        assertEquals(2, head.getString("ATTACHES").split(",").length);
    }

    /** The wizard's steps wait for an answer: no pick, no text, no next step. */
    @Test
    public void wizardStepsWaitForAnAnswer() throws Exception {
        KJSecondActivity second = Robolectric.setupActivity(KJSecondActivity.class);
        second.findViewById(R.id.kjSecondNextBtn).performClick();
        assertNull(shadowOf(second).getNextStartedActivity());

        KJFourthActivity fourth = Robolectric.setupActivity(KJFourthActivity.class);
        EditText text = fourth.findViewById(R.id.kjFourthEdt);
        assertFalse(fourth.findViewById(R.id.kjFourthNextBtn).isEnabled());
        text.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(app.getString(R.string.kj_fourth_content_hint_str), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(fourth).getNextStartedActivity());
    }

    /** Job 16: a complete direct consultation uploads through the complete screen. */
    @Test
    public void directConsultingUploadsThroughTheCompleteScreen() throws Exception {
        TestSupport.login(app);
        File photo = makePhoto();
        DirectConsultingActivity dc = Robolectric.buildActivity(DirectConsultingActivity.class)
                .setup().windowFocusChanged(true).get();
        dc.findViewById(R.id.dSecondLl).performClick();
        dc.findViewById(R.id.directBreastLl).performClick();
        ViewGroup pics = dc.findViewById(R.id.consultingPicImgLl);
        pick(dc, ((ViewGroup) pics.getChildAt(0)).getChildAt(0), 1, photo);
        pick(dc, ((ViewGroup) pics.getChildAt(1)).getChildAt(0), 0, photo);
        String memo = "想咨询隆胸 " + System.nanoTime();
        ((EditText) dc.findViewById(R.id.directContentEdt)).setText(memo);
        String price = choose(dc, R.id.directPriceTxt, 2);
        String location = choose(dc, R.id.directLocationTxt, 2);
        dc.findViewById(R.id.directRegist).performClick();

        DirectConsultingCompleteActivity done = next(dc, DirectConsultingCompleteActivity.class);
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
        assertNull(shadowOf(dc).getNextStartedActivity());
    }

    /** Job 17: a web page's openConsult presets the product; the upload carries hospital and product. */
    @Test
    public void productConsultationCarriesHospitalAndProduct() throws Exception {
        TestSupport.login(app);
        Intent open = new Intent(app, DirectConsultingActivity.class).putExtra("opt_str_1", "3")
                .putExtra("sale", "101").putExtra("sale_nm", "双眼皮手术").putExtra("organization", "201");
        DirectConsultingActivity dc = Robolectric.buildActivity(DirectConsultingActivity.class, open).setup().get();
        TextView name = dc.findViewById(R.id.saleNameTxt);
        assertEquals(View.VISIBLE, name.getVisibility());
        assertEquals("(双眼皮手术)", name.getText().toString());
        assertEquals(View.GONE, dc.findViewById(R.id.conditionPartLl).getVisibility());
        dc.findViewById(R.id.directRegist).performClick();
        assertEquals(app.getString(R.string.direct_consulting_contents_input_str), ShadowToast.getTextOfLatestToast());

        String memo = "这个双眼皮手术适合我吗 " + System.nanoTime();
        ((EditText) dc.findViewById(R.id.directContentEdt)).setText(memo);
        dc.findViewById(R.id.directRegist).performClick();
        DirectConsultingCompleteActivity done = next(dc, DirectConsultingCompleteActivity.class);
        TestSupport.waitFor(() -> done.findViewById(R.id.dcFHTxt).getVisibility() == View.VISIBLE);
        JSONObject head = headOfHome();
        assertTrue(head.getString("MEMO").startsWith(memo + "\n"));
        assertEquals("3", head.getString("OPT_STR_1"));
        assertEquals("201", head.getString("ORGANIZATION"));
        assertEquals("101", head.getString("SALE"));
    }

    /** Lets the screen's delayed start run and opens the screen it started, as the system would. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(type, started).setup().windowFocusChanged(true).get();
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
        File dir = Environment.getExternalStorageDirectory();
        dir.mkdirs();
        File file = new File(dir, "pick.png");
        BufferedImage image = new BufferedImage(80, 60, BufferedImage.TYPE_INT_RGB);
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
        return new JSONObject(body).getJSONArray("myQuestionList").getJSONObject(0);
    }
}
