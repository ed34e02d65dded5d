/*
 * Drives the account screens under Robolectric: launch, tutorial, sign-up, login and password
 * recovery. Each test builds real activities, types into their fields, clicks their views and then
 * reads the intents they start and the toasts they show. Waits on TestSupport.waitFor stand
 * between a click and its assertions wherever the screen answers only after a server call. Sign-up
 * cases register fresh addresses made from System.nanoTime, so earlier registrations on the server
 * never collide with them. The private helpers at the end hold the shared steps, and each one
 * consumes what it reads.
 */
package aspn.youshou.youshouclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import aspn.youshou.youshouclient.property.Const;
import aspn.youshou.youshouclient.property.Globals;
import aspn.youshou.youshouclient.util.PreferenceUtil;

/**
 * Launch, tutorial, sign-up, login and find-password, through the screens and the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AccountTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so shared settings, the preferences and static flags such as
        // Const.KJ_THIRD_LOGIN start from the same point.
        TestSupport.reset();
    }

    // job 1
    @Test
    public void launchStoresPushIdsThenOpensTutorial() throws Exception {
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        // Peeks rather than gets here, so the started intent is still queued for started() on the
        // next line.
        TestSupport.waitFor(() -> shadowOf(intro).peekNextStartedActivity() != null);

        assertEquals(TutorialActivity.class.getName(), started(intro));
        assertTrue(intro.isFinishing());
        PreferenceUtil pu = PreferenceUtil.getInstance(intro);
        assertEquals(Globals.getInstance().baiduUserId, pu.getBaiduUserId());
        assertEquals(Globals.getInstance().baiduChannelId, pu.getBaiduChannelId());
        // Beyond the two ids matching the globals, this shows the launch really stored an id and
        // did not just copy two empty values.
        assertFalse(pu.getBaiduUserId().isEmpty());
    }

    // job 2
    @Test
    public void tutorialDotsFollowSwipesAndButtonsOpenScreens() throws Exception {
        TutorialActivity t = start(TutorialActivity.class);
        ViewPager vp = (ViewPager) t.findViewById(R.id.tutorialVp);
        // Two swipes move from page 0 to page 2, the third page.
        swipe(vp);
        swipe(vp);
        assertEquals(2, vp.getCurrentItem());
        // On page 2 the first dot shows dot_e and the third shows dot_f.
        assertDot(t, R.id.ftImg1, R.drawable.dot_e);
        assertDot(t, R.id.ftImg3, R.drawable.dot_f);

        // started() consumes one intent per call, so each click is checked against exactly the
        // screen it opened, in this order.
        t.findViewById(R.id.tLoginLl).performClick();
        assertEquals(LoginActivity.class.getName(), started(t));
        t.findViewById(R.id.tCreateLl).performClick();
        assertEquals(MemberJoinActivity.class.getName(), started(t));
        t.findViewById(R.id.tSkipLl).performClick();
        assertEquals(MainActivity.class.getName(), started(t));

        // once seen, the tutorial goes straight on to the main screen
        TutorialActivity again = start(TutorialActivity.class);
        // The tutorial was already seen in this test, so a new one forwards to the main screen and
        // finishes at once.
        assertEquals(MainActivity.class.getName(), started(again));
        assertTrue(again.isFinishing());
    }

    // job 3
    @Test
    public void signUpStoresMemberThenOpensLogin() throws Exception {
        // The nanoTime suffix makes the address and nickname new on every run.
        String email = "join" + System.nanoTime() + "@youshou.example";
        String nick = "陈雨桐" + System.nanoTime();
        MemberJoinActivity join = signUp(email, nick);
        assertEquals(LoginActivity.class.getName(), started(join));
        assertTrue(join.isFinishing());
        // "abc12345" is the password that signUp types, so this logs in as the member just
        // created.
        LoginActivity a = login(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class), email, "abc12345");
        assertEquals(nick, PreferenceUtil.getInstance(a).getUserNickname());
        assertEquals(MainActivity.class.getName(), started(a));

        // The same address with a different nickname must be refused with a toast, and no screen
        // may open.
        MemberJoinActivity again = signUp(email, "又一个" + System.nanoTime());
        assertEquals("该邮箱已被注册", ShadowToast.getTextOfLatestToast());
        assertNull(started(again));
    }

    @Test
    public void signUpChecksEmailPasswordsAndAgreements() throws Exception {
        MemberJoinActivity a = start(MemberJoinActivity.class);
        // This address fails the screen's check. The error text shows at once, and the join button
        // only shows the validation toast.
        type(a, R.id.emailEdt, "bad@mail");
        assertEquals(View.VISIBLE, a.findViewById(R.id.emEmailTxt).getVisibility());
        assertEquals(str(R.string.member_join_email_validation_err_str), toastOf(a, R.id.memberJoinBtn));

        type(a, R.id.emailEdt, "ok@youshou.example");
        type(a, R.id.nickEdt, "小明");
        type(a, R.id.passwordEdt, "abc123");
        type(a, R.id.rPasswordEdt, "abc124");
        // The repeat password differs by its last character, so the mismatch text shows and the
        // join button refuses.
        assertEquals(View.VISIBLE, a.findViewById(R.id.emrPasswordTxt).getVisibility());
        assertEquals(str(R.string.member_join_pwd_validation2_err_str), toastOf(a, R.id.memberJoinBtn));

        type(a, R.id.rPasswordEdt, "abc123");
        assertEquals(View.GONE, a.findViewById(R.id.emrPasswordTxt).getVisibility());
        // Ticking "all" and then unticking one agreement must clear the "all" box again, and
        // joining then names the missing agreement.
        a.findViewById(R.id.allCheckLl).performClick();
        a.findViewById(R.id.checkOtherPersonLl).performClick();
        assertFalse(((CheckBox) a.findViewById(R.id.allCheckCk)).isChecked());
        assertEquals(str(R.string.member_join_other_person_clause_err_str), toastOf(a, R.id.memberJoinBtn));
        // Not one of the three refused submissions opened a screen.
        assertNull(started(a));
    }

    @Test
    public void termsLinksOpenTheirPages() throws Exception {
        MemberJoinActivity a = start(MemberJoinActivity.class);
        // The three arrays line up by index: the link clicked, the page it opens and the extra
        // flag set to "Y".
        int[] links = {R.id.agreeServiceLl, R.id.agreePersonLl, R.id.agreeOtherPersonLl};
        String[] pages = {"/sys/banner/app/customService.do", "/sys/banner/app/customPerson.do", "/sys/banner/app/customOtherPerson.do"};
        String[] extras = {"memberService", "personService", "otherService"};
        for (int i = 0; i < links.length; i++) {
            a.findViewById(links[i]).performClick();
            // getNextStartedActivity consumes each intent, so every pass of the loop reads the
            // intent of its own click.
            Intent term = shadowOf(a).getNextStartedActivity();
            assertEquals(DetailWebViewActivity.class.getName(), term.getComponent().getClassName());
            assertEquals(pages[i], term.getStringExtra("detailUrl"));
            assertEquals("Y", term.getStringExtra(extras[i]));
        }
    }

    // job 4
    @Test
    public void loginStoresUserAndOpensMainWithReturnUrl() throws Exception {
        // The returnUrl extra must reach the main screen unchanged.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("returnUrl", "/sys/x.do?no=1");
        LoginActivity a = login(intent, TestSupport.USER, TestSupport.PASSWORD);

        Intent main = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("/sys/x.do?no=1", main.getStringExtra("returnUrl"));
        PreferenceUtil pu = PreferenceUtil.getInstance(a);
        assertEquals(TestSupport.USER, pu.getUserId());
        assertEquals("测试用户", pu.getUserNickname());
        // The stored password is the MD5 form of the typed one, as
        // ModifyInformationActivity.convertMD5 makes it.
        assertEquals(ModifyInformationActivity.convertMD5(TestSupport.PASSWORD), pu.getUserPwd());
        // A successful login raises Const.doMainRefresh.
        assertTrue(Const.doMainRefresh);
    }

    @Test
    public void loginAskedByConsultationJustReturns() throws Exception {
        // Set as the consultation wizard sets it before asking for a login. The login then only
        // finishes, clears the flag and opens nothing.
        Const.KJ_THIRD_LOGIN = true;
        LoginActivity a = login(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class), TestSupport.USER, TestSupport.PASSWORD);
        assertTrue(a.isFinishing());
        assertNull(started(a));
        assertFalse(Const.KJ_THIRD_LOGIN);
        assertEquals(TestSupport.USER, PreferenceUtil.getInstance(a).getUserId());
    }

    @Test
    public void loginRefusesBadInputWrongPasswordAndUnknownEmail() throws Exception {
        LoginActivity a = start(LoginActivity.class);
        // Both fields fail the check here, so both error texts show and the button gives the
        // validation toast without a server call.
        type(a, R.id.emailEdt, "bad@");
        type(a, R.id.passwordEdt, "123");
        assertEquals(View.VISIBLE, a.findViewById(R.id.eEmailTxt).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.ePasswordTxt).getVisibility());
        assertEquals(str(R.string.login_validation_err_str), toastOf(a, R.id.loginBtn));

        type(a, R.id.emailEdt, TestSupport.USER);
        type(a, R.id.passwordEdt, "wrong999");
        // A registered address with the wrong password gets the server's wrong-password message.
        assertEquals("密码错误", toastOf(a, R.id.loginBtn));
        // Only the address changes; the password is still "wrong999". An address never registered
        // gets the not-registered message.
        type(a, R.id.emailEdt, "nobody" + System.nanoTime() + "@youshou.example");
        assertEquals("该邮箱尚未注册", toastOf(a, R.id.loginBtn));
        assertFalse(a.isFinishing());
        // No failed attempt leaves a user id in the preferences.
        assertNull(PreferenceUtil.getInstance(a).getUserId());
    }

    // job 5
    @Test
    public void findPasswordFromLoginMailsThenOpensLogin() throws Exception {
        // a member of its own, so the test member's password stays
        String email = "find" + System.nanoTime() + "@youshou.example";
        // The login screen opening after sign-up shows the new member was created.
        assertEquals(LoginActivity.class.getName(), started(signUp(email, "找回" + System.nanoTime())));

        LoginActivity login = start(LoginActivity.class);
        login.findViewById(R.id.fPasswordLl).performClick();
        // The find-password screen is built from the intent the login screen started, so it gets
        // whatever extras the login screen put in.
        Intent find = shadowOf(login).getNextStartedActivity();
        FindPasswordActivity f = Robolectric.buildActivity(FindPasswordActivity.class, find).setup().get();
        type(f, R.id.fmailEdt, email);
        f.findViewById(R.id.fpBtn).performClick();
        // The mail is sent through the server, so this waits until the screen has opened the next
        // one.
        TestSupport.waitFor(() -> shadowOf(f).peekNextStartedActivity() != null);

        assertEquals(LoginActivity.class.getName(), started(f));
        assertEquals(str(R.string.find_pwd_email_send_complete_str), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void findPasswordChecksAddressAndRefusesUnknownEmail() throws Exception {
        FindPasswordActivity f = start(FindPasswordActivity.class);
        // "a@b" fails the address check, so the error text shows and the button gives the confirm
        // toast.
        type(f, R.id.fmailEdt, "a@b");
        assertEquals(View.VISIBLE, f.findViewById(R.id.fEmailTxt).getVisibility());
        assertEquals(str(R.string.find_pwd_email_confirm_str), toastOf(f, R.id.fpBtn));

        type(f, R.id.fmailEdt, "nobody" + System.nanoTime() + "@youshou.example");
        // A well-formed address clears the error text; the refusal then comes from the server.
        assertEquals(View.GONE, f.findViewById(R.id.fEmailTxt).getVisibility());
        assertEquals("该邮箱尚未注册", toastOf(f, R.id.fpBtn));
        assertNull(started(f));
    }

    /** Finds 78 and 76: an address pasted whole gets its mark; cleared again, it is asked for before sending. */
    @Test
    public void findPasswordFollowsPasteAndClear() throws Exception {
        FindPasswordActivity f = start(FindPasswordActivity.class);
        type(f, R.id.fmailEdt, TestSupport.USER);
        assertEquals(View.VISIBLE, f.findViewById(R.id.fEmailImg).getVisibility());
        // Clearing the field must leave the screen asking for an address again when the button is
        // pressed.
        type(f, R.id.fmailEdt, "");
        assertEquals(str(R.string.find_pwd_email_confirm_str), toastOf(f, R.id.fpBtn));
        assertNull(started(f));
    }

    private static <T extends Activity> T start(Class<T> cls) {
        // setup() takes the activity through create, start, resume and becoming visible, as a
        // launch would.
        return Robolectric.buildActivity(cls).setup().get();
    }

    private static String started(Activity a) {
        // Consumes the intent it reads, so a second call sees the next started screen or null.
        Intent next = shadowOf(a).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    private static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Clicks the view and returns the toast it brings, waiting for the server when it asks one. */
    private static String toastOf(Activity a, int id) throws Exception {
        // The count is taken before the click, so a toast shown earlier cannot satisfy the wait; a
        // toast shown at once, with no server call, ends the wait at once.
        int shown = ShadowToast.shownToastCount();
        a.findViewById(id).performClick();
        TestSupport.waitFor(() -> ShadowToast.shownToastCount() > shown);
        return ShadowToast.getTextOfLatestToast();
    }

    private static MemberJoinActivity signUp(String email, String nick) throws Exception {
        MemberJoinActivity a = start(MemberJoinActivity.class);
        type(a, R.id.emailEdt, email);
        type(a, R.id.nickEdt, nick);
        type(a, R.id.passwordEdt, "abc12345");
        type(a, R.id.rPasswordEdt, "abc12345");
        // Ticks every agreement in one tap, so every sign-up here passes the agreement check.
        a.findViewById(R.id.allCheckLl).performClick();
        int shown = ShadowToast.shownToastCount();
        a.findViewById(R.id.memberJoinBtn).performClick();
        // Waits for either outcome: a started screen on success, or a toast on refusal, such as a
        // duplicate address.
        TestSupport.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null || ShadowToast.shownToastCount() > shown);
        return a;
    }

    private static LoginActivity login(Intent intent, String email, String password) throws Exception {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        type(a, R.id.emailEdt, email);
        type(a, R.id.passwordEdt, password);
        a.findViewById(R.id.loginBtn).performClick();
        // Waits until the login screen finishes, which the callers here reach only after a login
        // the server accepts.
        TestSupport.waitFor(a::isFinishing);
        return a;
    }

    /** Drags the pager most of a page to the left, lets go and lets it settle. */
    private static void swipe(ViewPager vp) {
        vp.beginFakeDrag();
        // Drags 70% of the pager's width to the left, which is past half a page, so the pager
        // settles on the next page.
        vp.fakeDragBy(-vp.getWidth() * 0.7f);
        vp.endFakeDrag();
        // Sixty frames of 16 ms, about 960 ms in all, let the settle animation finish;
        // computeScroll moves the scroller on each frame.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            vp.computeScroll();
        }
    }

    private static void assertDot(Activity a, int id, int dot) {
        // Drawables loaded from the same resource share one constant state, so equal states mean
        // the dot shows that drawable.
        assertEquals(a.getResources().getDrawable(dot).getConstantState(), a.findViewById(id).getBackground().getConstantState());
    }
}
