package aspn.youshou.youshouclient;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import aspn.youshou.youshouclient.property.Const;
import aspn.youshou.youshouclient.property.Globals;
import aspn.youshou.youshouclient.util.PreferenceUtil;

/**
 * What the screen tests share: a clean start, a signed-in member, and waiting for the server.
 */
public final class TestSupport {
    /** The member the stand-in server's data holds, with consultations that have answers. */
    public static final String USER = "test@youshou.example";
    public static final String PASSWORD = "test1234";

    private TestSupport() {}

    /**
     * Forgets what an earlier test left in the app's static state.
     */
    public static void reset() throws Exception {
        Field pu = PreferenceUtil.class.getDeclaredField("mInstance");
        pu.setAccessible(true);
        pu.set(null, null);
        Globals.getInstance().clear();
        Const.commonInit();
        Const.staticKJList.clear();
        Const.doMainRefresh = false;
        Const.doNotMainAnimation = false;
        Const.BAIDU_PUSH_URL = "";
        Const.WLocation = "L";
        Const.GORH = "D";
        Const.SHM = "H";
        Const.KRS = "K";
    }

    /** Signs the test member in as a finished login leaves it. */
    public static PreferenceUtil login(Context context) {
        PreferenceUtil pu = PreferenceUtil.getInstance(context);
        pu.setUserId(USER);
        pu.setUserNickname("tester");
        pu.setUserPwd(ModifyInformationActivity.convertMD5(PASSWORD));
        return pu;
    }

    /** Runs the main looper until the condition holds, for up to 20 seconds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("condition not met in 20 s");
            }
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    /** Holds the screen's requests from now on, until {@link #finishTasks} runs them. */
    public static PausedExecutorService holdTasks() {
        PausedExecutorService held = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(held);
        return held;
    }

    /** Runs the held requests, then lets the screen take their results. */
    public static void finishTasks(PausedExecutorService held) {
        held.runAll();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
