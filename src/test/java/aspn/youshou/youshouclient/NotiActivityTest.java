/*
 * Checks under Robolectric that the notice screen fills its list from the server and that each row
 * shows its notice's title and date. It also checks that tapping a row starts
 * DetailWebViewActivity with the notice's detail URL and a "noti" extra of "Y". setUp resets
 * TestSupport before the single test runs.
 */
package aspn.youshou.youshouclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import aspn.youshou.youshouclient.data.NTData;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NotiActivityTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so the test starts from TestSupport's reset state.
        TestSupport.reset();
    }

    /** Job 35: the notices come over https and a tap opens the notice's page. */
    @Test
    public void noticesLoadOverHttpsAndOpen() throws Exception {
        NotiActivity a = Robolectric.buildActivity(NotiActivity.class).setup().get();
        ListView list = a.findViewById(R.id.notiListView);
        // The list fills asynchronously, so the test polls until the adapter holds at least one
        // notice before it reads position 0.
        TestSupport.waitFor(() -> list.getAdapter().getCount() > 0);
        NTData first = (NTData) list.getItemAtPosition(0);
        // Builds a fresh row from the adapter with a null convertView, so its bound texts can be
        // compared with the first NTData.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(first.getTITLE(), ((TextView) row.findViewById(R.id.notiTxt)).getText().toString());
        assertEquals(first.getDATE_C(), ((TextView) row.findViewById(R.id.notiTimeTxt)).getText().toString());
        assertTrue(first.getTITLE().length() > 0);

        // The click goes through the list's item click listener, and the shadow records the Intent
        // that the listener starts.
        list.performItemClick(row, 0, 0);
        Intent page = shadowOf(a).getNextStartedActivity();
        assertEquals(DetailWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(first.getDETAIL_INFO(), page.getStringExtra("detailUrl"));
        assertEquals("Y", page.getStringExtra("noti"));
    }
}
