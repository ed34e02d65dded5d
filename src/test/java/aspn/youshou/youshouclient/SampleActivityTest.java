/*
 * Checks that the sample screen loads one image from the server into Volley's NetworkImageView,
 * and that the decoded bitmap has the expected colour at its centre. Native graphics mode gives
 * the bitmap real pixels for getPixel to read.
 */
package aspn.youshou.youshouclient;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;

import com.android.volley.toolbox.NetworkImageView;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * Sample screen (job 37): one image through Volley from the server over https.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SampleActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    @Test
    public void showsAttachment14882FromTheServer() throws Exception {
        SampleActivity a = Robolectric.buildActivity(SampleActivity.class).setup().get();
        NetworkImageView img = a.findViewById(R.id.img_photo);
        // Volley's ImageLoader hands responses over 100 ms later on the main looper.
        TestSupport.waitFor(() -> {
            // Each poll advances the main looper by 100 ms so Volley's delayed delivery can run.
            // Without this, the drawable would never become a BitmapDrawable.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return img.getDrawable() instanceof BitmapDrawable;
        });
        Bitmap b = ((BitmapDrawable) img.getDrawable()).getBitmap();
        // Samples the pixel at width/2 and height/2, for example (50, 50) on a 100×100 bitmap.
        assertEquals(Color.rgb(0xf0, 0x96, 0x28), b.getPixel(b.getWidth() / 2, b.getHeight() / 2));
    }
}
