package aspn.youshou.youshouclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import aspn.youshou.youshouclient.util.PreferenceUtil;
import aspn.youshou.youshouclient.util.SessionControl;

/** Uses lin@youshou.example, a member no other test changes, and puts its profile back after. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ModifyInformationActivityTest {
    private static final String LIN = "lin@youshou.example";
    /**
     * The hash comes from the activity's own convertMD5, so the seeded preference and the restore
     * post hold exactly the value the app itself would send.
     */
    private static final String PWD = ModifyInformationActivity.convertMD5(TestSupport.PASSWORD);

    private PreferenceUtil pu;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        // PreferenceUtil is fetched from the application context, so the values set below are what
        // the activity finds when it is created.
        pu = PreferenceUtil.getInstance(RuntimeEnvironment.getApplication());
        pu.setUserId(LIN);
        pu.setUserNickname("小林");
        pu.setUserPwd(PWD);
        pu.setUserBirth("1988-11-02");
        pu.setUserSex("1");
        pu.setUserInterestPart("7");
        pu.setUserRoute("002");
    }

    @After
    public void restore() throws Exception {
        // Resets the app's shared HTTP client so a client swapped in by cutNetwork during a test
        // does not carry into the next one; the restore post below uses its own connection and
        // does not depend on it.
        SessionControl.setHttpClientClear();
        // The member is named by user_id in the query and every edited field is sent back, so the
        // server record matches setUp whatever the test saved.
        post("/sys/member/app/mbInfoUpdate.do?user_id=" + LIN, "user_pwd=" + PWD
                + "&birth=1988-11-02&sex_fm=1&cd_interest=7&cd_route=002");
    }

    /** A form post to the stand-in server, as a test's own look at what it stores. */
    private static JSONObject post(String path, String form) throws Exception {
        // No port is given, so the connection goes to port 80 on the loopback address.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // Closing the output stream in try-with-resources finishes the request body before the
        // response is read.
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            in.transferTo(body);
        }
        // A reply that is not a JSON object makes the JSONObject constructor throw, which fails
        // the calling test.
        return new JSONObject(body.toString("UTF-8"));
    }

    private ModifyInformationActivity open() {
        // setup() drives the activity through create, start and resume, so its views are bound and
        // its listeners set before a test taps anything.
        return Robolectric.buildActivity(ModifyInformationActivity.class).setup().get();
    }

    /** Taps the interest button that shows the given label, as a user picks it. */
    private static void tapLabel(ModifyInformationActivity a, int label) {
        ArrayList<View> found = new ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(found, a.getString(label), View.FIND_VIEWS_WITH_TEXT);
        // Exactly one match is required, so a label that appears twice or not at all fails here
        // rather than tapping the wrong button; the click then goes to the match's parent view.
        assertEquals(1, found.size());
        ((View) found.get(0).getParent()).performClick();
    }

    /**
     * Job 33: password (MD5), birth date, sex, route and interests (tapped by label: 抗衰老 is 8 and
     * 形体美容 10, as the rest of the app reads them) reach the server and the prefs.
     */
    @Test
    public void profileSavesOnServer() throws Exception {
        ModifyInformationActivity a = open();
        assertEquals(LIN, ((TextView) a.findViewById(R.id.miUserId)).getText().toString());
        assertEquals("1988-11-02", ((TextView) a.findViewById(R.id.birthTxt)).getText().toString());
        ((EditText) a.findViewById(R.id.pwdEdt)).setText("newpass1");
        ((EditText) a.findViewById(R.id.pwdCEdt)).setText("newpass1");
        a.findViewById(R.id.birthTxt).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so (2001, 2, 4) is 4 March 2001, which the activity
        // shows unpadded as "2001-3-4".
        picker.updateDate(2001, 2, 4);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs work the positive button posted to the main looper so the chosen date reaches
        // birthTxt before it is read.
        ShadowLooper.idleMainLooper();
        assertEquals("2001-3-4", ((TextView) a.findViewById(R.id.birthTxt)).getText().toString());
        a.findViewById(R.id.genderWomanImg).performClick();
        tapLabel(a, R.string.antiaging_str);
        tapLabel(a, R.string.beauty_str);
        a.findViewById(R.id.route4Ll).performClick();
        a.findViewById(R.id.miSaveLl).performClick();

        String md5 = ModifyInformationActivity.convertMD5("newpass1");
        // Waits until the preference holds the new password's hash, the sign that the background
        // save has finished.
        TestSupport.waitFor(() -> md5.equals(pu.getUserPwd()));
        assertEquals(a.getString(R.string.change_complete_str), ShadowToast.getTextOfLatestToast());
        assertEquals("2001-3-4", pu.getUserBirth());
        assertEquals("2", pu.getUserSex());
        // Interest was "7" from setUp; tapping the labels for 8 and 10 adds them in that order,
        // giving "7,8,10".
        assertEquals("7,8,10", pu.getUserInterestPart());
        assertEquals("004", pu.getUserRoute());

        // Logging in with the new hash only returns res_cd "0000" if the password changed on the
        // server too, and the reply carries the stored profile fields checked below.
        JSONObject member = post("/sys/member/app/loginAjax.do", "member=" + URLEncoder.encode(LIN, "UTF-8") + "&user_pwd=" + md5);
        assertEquals("0000", member.getString("res_cd"));
        assertEquals("2001-3-4", member.getString("BIRTH"));
        assertEquals("2", member.getString("SEX_FM"));
        assertEquals("7,8,10", member.getString("CD_INTEREST"));
        assertEquals("004", member.getString("CD_ROUTE"));
    }

    /** Unequal passwords are refused with a toast and nothing is sent; the marks follow the length. */
    @Test
    public void passwordRules() throws Exception {
        ModifyInformationActivity a = open();
        EditText pwd = a.findViewById(R.id.pwdEdt);
        View mark = a.findViewById(R.id.modifyPwdImg);
        // The mark stays hidden while the password field is empty.
        assertEquals(View.GONE, mark.getVisibility());
        pwd.setText("abc");
        assertEquals(View.VISIBLE, mark.getVisibility());
        // Three characters give the modify_pass_n drawable and seven give modify_pass_y, so the
        // mark changes with the length typed.
        assertEquals(R.drawable.modify_pass_n, shadowOf(mark.getBackground()).getCreatedFromResId());
        pwd.setText("abcdef1");
        assertEquals(R.drawable.modify_pass_y, shadowOf(mark.getBackground()).getCreatedFromResId());
        ((EditText) a.findViewById(R.id.pwdCEdt)).setText("abcdef2");

        a.findViewById(R.id.miSaveLl).performClick();
        assertEquals(a.getString(R.string.password_confirm_str), ShadowToast.getTextOfLatestToast());
        // The pause plus a looper idle gives any save that was wrongly started time to finish, so
        // the unchanged hash and open screen below show that none ran.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals(PWD, pu.getUserPwd());
        assertFalse(a.isFinishing());
    }

    /** Find 78: a password pasted whole into the empty fields gets its mark too. */
    @Test
    public void pastedPasswordIsMarked() {
        ModifyInformationActivity a = open();
        ((EditText) a.findViewById(R.id.pwdEdt)).setText("abcdef1");
        ((EditText) a.findViewById(R.id.pwdCEdt)).setText("abcdef1");
        // Both fields are filled by a single setText each, as a paste would, and both marks must
        // still become visible.
        assertEquals(View.VISIBLE, a.findViewById(R.id.modifyPwdImg).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.modifyPwdCImg).getVisibility());
    }

    /** Finds 15 and 70: a refused save and one with the network down are told as such; the screen stays. */
    @Test
    public void failedSaveIsNotShownAsDone() throws Exception {
        SessionControl.setHttpClientClear(); // no session cookie: the server knows the member by user_id only
        // A nanoTime-based id gives an address the server has no member for, so the save is
        // refused.
        pu.setUserId("nobody" + System.nanoTime() + "@youshou.example");
        ModifyInformationActivity a = open();
        a.findViewById(R.id.miSaveLl).performClick();
        TestSupport.waitFor(() -> ShadowToast.shownToastCount() > 0);
        // Advancing the main looper 1100 ms lets any toast queued after the refusal appear; the
        // count of exactly one then proves that no success toast followed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());
        assertFalse(a.isFinishing());

        // From here the app's requests go to a port where nothing listens, so the second save
        // fails at the connection.
        MyInfomationActivityTest.cutNetwork();
        a.findViewById(R.id.miSaveLl).performClick();
        TestSupport.waitFor(() -> ShadowToast.shownToastCount() > 1);
        assertEquals(a.getString(R.string.network_err_str), ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
    }
}
