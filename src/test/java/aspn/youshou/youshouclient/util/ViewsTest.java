/*
 * Runs Robolectric checks on three custom widgets, each built in the call order a screen of the
 * app uses. FlipView is asked to flip to a page before it is laid out. HorizontalListView gets an
 * empty adapter that is filled later, then is dragged and tapped. NumberProgressBar gets its max
 * from a background thread and must report progress to its listener. JUnit makes a new test
 * instance for each method, so each test builds its own resumed Activity.
 */
package aspn.youshou.youshouclient.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import aspn.youshou.youshouclient.R;
import aspn.youshou.youshouclient.adapter.FlipAdapter;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ViewsTest {

    private final Activity activity = Robolectric.setupActivity(Activity.class);

    @Test
    public void flipViewLandsOnThePageAskedForEvenBeforeLayout() {
        FlipView flip = new FlipView(activity);
        // MainActivitySampleAdapter's order: the mode before the adapter.
        flip.setOverFlipMode(OverFlipMode.RUBBER_BAND);
        flip.setAdapter(new FlipAdapter(activity));
        // The flip is asked for before the view has any size, and idling the main looper for 5
        // seconds lets any flip animation finish before the checks.
        flip.smoothFlipTo(7);
        activity.setContentView(flip, new ViewGroup.LayoutParams(100, 160));
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);

        // Only one page view is a child after the flip. Its digit image must use number7's
        // background, and comparing constant states matches the resource without needing the same
        // Drawable object.
        assertEquals(1, flip.getChildCount());
        ImageView digit = (ImageView) flip.getChildAt(0).findViewById(R.id.numberFl);
        assertSame(activity.getDrawable(R.drawable.number7).getConstantState(),
                digit.getBackground().getConstantState());
    }

    @Test
    public void horizontalListViewFollowsItsDataScrollsAndReportsTheTappedRowWithItselfAsParent() {
        final ArrayList<String> rows = new ArrayList<String>();
        BaseAdapter adapter = new BaseAdapter() {
            public int getCount() { return rows.size(); }
            public Object getItem(int position) { return rows.get(position); }
            public long getItemId(int position) { return position; }
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = convertView == null ? new TextView(activity) : (TextView) convertView;
                // Every row is 200 px wide, which the drag and tap arithmetic below depends on.
                row.setLayoutParams(new ViewGroup.LayoutParams(200, ViewGroup.LayoutParams.MATCH_PARENT));
                row.setText(rows.get(position));
                return row;
            }
        };
        HorizontalListView list = new HorizontalListView(activity);
        final Object[] clicked = new Object[2];
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                clicked[0] = parent;
                clicked[1] = parent.getItemAtPosition(position);
            }
        });
        // ReviewActivity's order: an empty adapter, filled later.
        list.setAdapter(adapter);
        // At 720 px wide the list shows rows 0 to 3 before any scroll (720 / 200 = 3.6 rows).
        activity.setContentView(list, new ViewGroup.LayoutParams(720, 200));
        ShadowLooper.idleMainLooper();
        for (int i = 0; i < 10; i++) {
            rows.add("row" + i);
        }
        // The ten rows are added after layout, so this notify call is the only thing that makes
        // the list show them.
        adapter.notifyDataSetChanged();
        ShadowLooper.idleMainLooper();

        // Drag 500 px to the left, then tap x 150: 650 px into the strip of 200 px rows, row 3.
        long t = SystemClock.uptimeMillis();
        touch(list, t, t, MotionEvent.ACTION_DOWN, 650);
        touch(list, t, t + 500, MotionEvent.ACTION_MOVE, 150);
        touch(list, t, t + 1000, MotionEvent.ACTION_UP, 150);
        // This down/up pair has its own downTime and no movement, so it is a separate short tap
        // after the drag. That tap is what fires the item click.
        touch(list, t + 2000, t + 2000, MotionEvent.ACTION_DOWN, 150);
        touch(list, t + 2000, t + 2050, MotionEvent.ACTION_UP, 150);

        // ReviewActivity reads parent.getAdapter() and parent.getItemAtPosition(position).
        assertSame(list, clicked[0]);
        // The list returns the same adapter it was given.
        assertSame(adapter, list.getAdapter());
        assertEquals("row3", clicked[1]);
    }

    @Test
    public void numberProgressBarTakesItsMaxOffTheUiThreadAndTellsItsListener() throws Exception {
        final NumberProgressBar bar = new NumberProgressBar(activity);
        activity.setContentView(bar);
        final int[] told = new int[2];
        bar.setOnProgressBarListener(new OnProgressBarListener() {
            public void onProgressChange(int current, int max) {
                told[0] = current;
                told[1] = max;
            }
        });

        // KJSixActivity sets the max from its upload's doInBackground.
        final Throwable[] failure = new Throwable[1];
        Thread upload = new Thread(new Runnable() {
            public void run() {
                try {
                    // setMax runs off the UI thread. Any exception it throws is kept in
                    // failure[0], because an exception on a plain thread would not fail the test.
                    bar.setMax(4096);
                } catch (Throwable e) {
                    failure[0] = e;
                }
            }
        });
        // The invalidation flag is cleared first, so wasInvalidated afterwards shows that setting
        // the max from the worker thread led to a redraw request.
        shadowOf(bar).clearWasInvalidated();
        upload.start();
        upload.join();
        // Idling runs anything the worker thread posted to the main looper before the checks.
        ShadowLooper.idleMainLooper();
        assertNull(failure[0]);
        assertTrue(shadowOf(bar).wasInvalidated());

        // Progress equal to the 4096 max must reach the listener as the pair (4096, 4096).
        bar.setProgress(4096);
        assertEquals(4096, told[0]);
        assertEquals(4096, told[1]);
    }

    private static void touch(View view, long downTime, long time, int action, float x) {
        // y is fixed at 100, inside the list's 200 px height, and the meta state is 0. The event
        // goes back to the pool through recycle once it has been dispatched.
        MotionEvent event = MotionEvent.obtain(downTime, time, action, x, 100, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
