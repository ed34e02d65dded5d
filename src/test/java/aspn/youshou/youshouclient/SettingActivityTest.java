/*
 * Drives the settings screen under Robolectric. It covers the push switch's round trip to the
 * server, with the preference and background image following it, two quick taps, a cut network, a
 * logged-out user, the logout confirmation and the rows that open other screens. Every test starts
 * from TestSupport.reset with pushYn preset to "Y", and SessionControl's client is cleared after
 * each one. Tests that act before replies arrive hold background work with holdTasks and release
 * it with finishTasks.
 */
package aspn.youshou.youshouclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import aspn.youshou.youshouclient.util.PreferenceUtil;
import aspn.youshou.youshouclient.util.SessionControl;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SettingActivityTest {
    /**
     * Shared preference store; tests read pushYn and userId from it after the screen acts.
     */
    private PreferenceUtil pu;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        pu = PreferenceUtil.getInstance(RuntimeEnvironment.getApplication());
        // Preset so the switch starts on; the tests expect push_btn_on and "Y" at the start.
        pu.setPushYn("Y"); // as MainActivity.init leaves it
    }

    @After
    public void reconnect() {
        // Runs after every test, whether it logged in, cut the network or neither, so each test
        // ends with the client cleared.
        SessionControl.setHttpClientClear();
    }

    private SettingActivity open() {
        // setup() takes the activity through create, start and resume, so its views and listeners
        // exist before a test clicks them.
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    private static int image(View v) {
        // Returns the drawable resource the background was created from, so the switch state is
        // checked by image id rather than by pixels.
        return shadowOf(v.getBackground()).getCreatedFromResId();
    }

    /** Job 34: the switch stores N, then Y again, on the server; the pref and the image follow. */
    @Test
    public void pushSwitchStoresOnServer() throws Exception {
        // Logs in before the activity is built, as every test here does when it expects the server
        // to accept a change.
        TestSupport.login(RuntimeEnvironment.getApplication());
        SettingActivity a = open();
        View push = a.findViewById(R.id.pushImg);
        assertEquals(R.drawable.push_btn_on, image(push));
        push.performClick();
        // Polls until the reply lands in the preference, and only then checks the image.
        TestSupport.waitFor(() -> "N".equals(pu.getPushYn()));
        assertEquals(R.drawable.push_btn_off, image(push));
        push.performClick();
        TestSupport.waitFor(() -> "Y".equals(pu.getPushYn()));
        assertEquals(R.drawable.push_btn_on, image(push));
    }

    /** Find 18: two taps before the first reply both send N; the switch ends off, as the server has it. */
    @Test
    public void doubleTapEndsAsSent() throws Exception {
        TestSupport.login(RuntimeEnvironment.getApplication());
        // Held before open(), so both taps happen before any reply comes back.
        PausedExecutorService bg = TestSupport.holdTasks();
        SettingActivity a = open();
        View push = a.findViewById(R.id.pushImg);
        push.performClick();
        push.performClick();
        TestSupport.finishTasks(bg);
        // Worked case: pushYn is "Y", both taps see no reply yet and so both send "N". Once the
        // held tasks run, the result is "N" and push_btn_off.
        assertEquals("N", pu.getPushYn());
        assertEquals(R.drawable.push_btn_off, image(push));
    }

    /** Find 56: with the network down, the push switch and logout say so and change nothing. */
    @Test
    public void networkDownIsTold() throws Exception {
        TestSupport.login(RuntimeEnvironment.getApplication());
        // Cut before the activity exists, so both the push change and the logout meet the outage.
        MyInfomationActivityTest.cutNetwork();
        SettingActivity a = open();
        String err = a.getString(R.string.network_err_str);
        a.findViewById(R.id.pushImg).performClick();
        // The toast count marks progress: 1 after the push tap and 2 after the logout confirm,
        // each showing network_err_str.
        TestSupport.waitFor(() -> ShadowToast.shownToastCount() == 1);
        assertEquals(err, ShadowToast.getTextOfLatestToast());
        assertEquals("Y", pu.getPushYn());
        a.findViewById(R.id.settingRl5).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals(err, ShadowToast.getTextOfLatestToast());
        // A failed logout leaves the logged-in id in place.
        assertEquals(TestSupport.USER, pu.getUserId());
    }

    /** Job 6: logout asks first, then clears the user and restarts MainActivity. */
    @Test
    public void logoutClearsUserAndRestartsMain() throws Exception {
        // Only a user id is stored, with no login call, and that is enough for the logout row to
        // be visible.
        pu.setUserId("lin@youshou.example");
        SettingActivity a = open();
        View logout = a.findViewById(R.id.settingRl5);
        assertEquals(View.VISIBLE, logout.getVisibility());
        logout.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Logout clears the id asynchronously, so the test polls until it reads null.
        TestSupport.waitFor(() -> pu.getUserId() == null);
        assertEquals(a.getString(R.string.complete_logout_str), ShadowToast.getTextOfLatestToast());
        // Advances the main looper 600 ms so the delayed start of MainActivity has run before the
        // intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Intent main = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Masks the flags so only FLAG_ACTIVITY_CLEAR_TASK is compared; other flags may also be
        // set.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }

    /** Job 35 (pages): notices, FAQ, terms and about open their screens. */
    @Test
    public void rowsOpenTheirPages() {
        SettingActivity a = open();
        a.findViewById(R.id.settingRl1).performClick();
        assertEquals(NotiActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // The three arrays are parallel. Index i pairs a row with its detailUrl path and the extra
        // that must be "Y"; for example, i = 0 pairs settingRl2 with customFaq.do and
        // "customerCenter".
        int[] rows = {R.id.settingRl2, R.id.settingRl3, R.id.settingRl4};
        String[] paths = {"/sys/banner/app/customFaq.do", "/sys/banner/app/customService.do", "/sys/banner/app/customYoushou.do"};
        String[] flags = {"customerCenter", "serviceTerm", "youshouWhat"};
        for (int i = 0; i < rows.length; i++) {
            a.findViewById(rows[i]).performClick();
            // getNextStartedActivity consumes each intent, so each click is checked against its
            // own page.
            Intent page = shadowOf(a).getNextStartedActivity();
            assertEquals(DetailWebViewActivity.class.getName(), page.getComponent().getClassName());
            assertEquals(paths[i], page.getStringExtra("detailUrl"));
            assertEquals("Y", page.getStringExtra(flags[i]));
        }
    }

    /** Logged out: no logout row, and the server's refusal of the push switch is shown, the switch kept. */
    @Test
    public void loggedOutHasNoLogoutAndPushIsRefused() throws Exception {
        // No login and a cleared client, so the push request goes out without any session.
        aspn.youshou.youshouclient.util.SessionControl.setHttpClientClear(); // no session cookie either
        SettingActivity a = open();
        assertEquals(View.GONE, a.findViewById(R.id.settingRl5).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.rl5View).getVisibility());
        View push = a.findViewById(R.id.pushImg);
        push.performClick();
        // Waits for any toast text; after it, the preference, the image and the null user id must
        // all be unchanged.
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Y", pu.getPushYn());
        assertEquals(R.drawable.push_btn_on, image(push));
        assertNull(pu.getUserId());
    }
}
