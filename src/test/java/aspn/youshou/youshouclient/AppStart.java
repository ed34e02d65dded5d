/*
 * Launches the app as the launcher would and follows up to five screens that open by themselves.
 * Each screen's decor view is drawn into a 720 x 1280 bitmap and saved as a PNG under
 * target/screens, named by step number and class. The test passes when the last screen reached is
 * the tutorial.
 */
package aspn.youshou.youshouclient;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app as the launcher would and follows each screen it opens by itself,
 * saving a screenshot of each under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Before
    public void setUp() throws Exception {
        // Runs before the test, so the launch begins from the same shared state as the other test
        // classes.
        TestSupport.reset();
    }

    @Test
    public void start() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Takes the first activity that answers a launcher intent for this package, the one a home
        // screen would start.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0);
        launch.setClassName(info.activityInfo.packageName, info.activityInfo.name);

        File dir = new File("target/screens");
        dir.mkdirs();
        Activity activity = null;
        // Stops when a screen starts no other or after five steps, so a screen that keeps
        // forwarding cannot loop forever.
        for (int step = 1; launch != null && step <= 5; step++) {
            // Loads the class named in the intent, since buildActivity needs the class and not
            // just its name.
            Class<? extends Activity> cls = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(cls, launch).setup().get();
            // Runs the main looper's pending work, so a screen that forwards itself from posted
            // code gets to start the next one.
            ShadowLooper.idleMainLooper();
            save(activity, new File(dir, step + "_" + cls.getSimpleName() + ".png"));
            // Consumes the intent this screen started; null ends the loop.
            launch = shadowOf(activity).getNextStartedActivity();
        }
        assertTrue(activity instanceof TutorialActivity);
    }

    private static void save(Activity activity, File file) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // 720 x 1280 px is the configured 360 x 640 dp at xhdpi, which scales by 2.
        int w = 720, h = 1280;
        // The decor view is measured and laid out at exactly this size before drawing, so every
        // screenshot has the same dimensions.
        decor.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
