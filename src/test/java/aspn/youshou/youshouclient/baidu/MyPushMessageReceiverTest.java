/*
 * Sends the push receiver broadcasts that use the Baidu push service's action names and extras,
 * then checks what the app keeps. A notification's custom content gives the stored page URL, and a
 * tap on the notification starts MainActivity. The bind ids are stored only when the bind's error
 * code is zero. Each test starts from TestSupport.reset, which clears the static Const, Globals
 * and PreferenceUtil state that the receiver writes into.
 */
package aspn.youshou.youshouclient.baidu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import aspn.youshou.youshouclient.MainActivity;
import aspn.youshou.youshouclient.TestSupport;
import aspn.youshou.youshouclient.property.Const;
import aspn.youshou.youshouclient.property.Globals;
import aspn.youshou.youshouclient.util.PreferenceUtil;

/**
 * Push (jobs 13 and the bind of 1): broadcasts as the Baidu push service sends them, to the receiver
 * the manifest registers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MyPushMessageReceiverTest {
    private static final String PUSH = "com.baidu.android.pushservice.action.";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    private void broadcast(Intent i) {
        // setPackage makes the broadcast explicit to the app's own package, so the receiver
        // registered in the manifest gets it. Idling the main looper runs the delivery, so
        // onReceive has finished before any assertion reads its effects.
        app.sendBroadcast(i.setPackage(app.getPackageName()));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void tappedNotificationKeepsThePushedPageAndStartsMain() {
        Intent arrived = new Intent(PUSH + "notification.ARRIVED").putExtra("title", "活动")
                .putExtra("description", "新活动上线")
                .putExtra("custom_content", "{\"key1\":\"%2Fproject%2Fevent%2Fweb%2FeventDetail.do%3Fevent%3D1\"}");
        broadcast(arrived);
        // The key1 value arrives URL-encoded and is stored decoded: %2F becomes /, %3F becomes ?
        // and %3D becomes =. Arrival alone starts no activity.
        assertEquals("/project/event/web/eventDetail.do?event=1", Const.BAIDU_PUSH_URL);
        assertNull(shadowOf(app).getNextStartedActivity());

        broadcast(new Intent(PUSH + "notification.CLICK").putExtra("title", "活动").putExtra("description", "新活动上线")
                .putExtra("custom_content", arrived.getStringExtra("custom_content")));
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The flags must be exactly these two, because assertEquals on getFlags fails if any other
        // flag is set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, main.getFlags());
        // The click leaves BAIDU_PUSH_URL as the arrival set it.
        assertEquals("/project/event/web/eventDetail.do?event=1", Const.BAIDU_PUSH_URL);
    }

    @Test
    public void bindStoresTheIdsOnlyWhenItSucceeds() {
        List<Integer> told = new ArrayList<>();
        // The handler records each message's what on the main looper, so told lists every message
        // the receiver sends through Globals' handler.
        Globals.getInstance().handler = new Handler(Looper.getMainLooper(), m -> told.add(m.what));
        // A non-zero error_code (30607 here) must store no ids and send no message.
        broadcast(new Intent(PUSH + "RECEIVE").putExtra("method", "bind").putExtra("error_code", 30607)
                .putExtra("user_id", "u0").putExtra("channel_id", "c0"));
        PreferenceUtil pu = PreferenceUtil.getInstance(app);
        assertNull(pu.getBaiduUserId());
        assertEquals(List.of(), told);

        broadcast(new Intent(PUSH + "RECEIVE").putExtra("method", "bind").putExtra("error_code", 0)
                .putExtra("app_id", "app").putExtra("user_id", "u1").putExtra("channel_id", "c1"));
        assertEquals("u1", pu.getBaiduUserId());
        assertEquals("c1", pu.getBaiduChannelId());
        assertEquals("u1", Globals.getInstance().baiduUserId);
        assertEquals("c1", Globals.getInstance().baiduChannelId);
        // The successful bind sends exactly one message, with what 0.
        assertEquals(List.of(0), told);
    }
}
