/*
 * Supplies ItemFragment pages for a carousel ViewPager and, as its page-change listener, shrinks
 * and grows neighboring pages while the user swipes. The page count comes from MainActivity's
 * kjdList. onPageSelected writes the selected index back to the activity's FIRST_PAGE, and getItem
 * reads that field to decide whether a new page starts at full size or shrunk.
 */
package aspn.youshou.youshouclient.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import aspn.youshou.youshouclient.MainActivity;
import aspn.youshou.youshouclient.R;

/**
 * ViewPager Adapter
 */
public class CarouselPagerAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {
    private FragmentManager fragmentManager;
    private MainActivity context;
    public static final float BIG_SCALE = 1.0f;
    public static final float SMALL_SCALE = 0.7f;
    public static final float DIFF_SCALE = BIG_SCALE - SMALL_SCALE;
    public static final float BIG_ALPHA = 1.0f;
    public static final float SMALL_ALPHA = 0.5f;

    /**
     * Assigned on every getItem call just before being passed on, so it carries no meaning from
     * one page to the next.
     */
    private float scale;

    public CarouselPagerAdapter(MainActivity context, FragmentManager fm) {
        super(fm);
        this.fragmentManager = fm;
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {

        try {
            // Only the page matching the last selected index starts at 1.0; every other page
            // starts at 0.7.
            if (position == context.FIRST_PAGE) {
                scale = BIG_SCALE;
            } else {
                scale = SMALL_SCALE;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return ItemFragment.newInstance(context, position, scale);
    }

    @Override
    public int getCount() {
        return context.kjdList.size();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        if (positionOffset >= 0 && positionOffset <= 1) {
            // getRootView for both pages runs before either setScaleBoth call. So when the next
            // page's fragment has not been created yet, the lookup throws, the catch only prints
            // the trace, and neither page is rescaled.
            try {

                CarouselLinearLayout cur = getRootView(position);
                CarouselLinearLayout next = getRootView(position + 1);
                // Linear blend over the swipe: at offset 0.5 the current page gets 1.0 - 0.3*0.5 =
                // 0.85 and the next gets 0.7 + 0.3*0.5 = 0.85, so the two meet halfway.
                cur.setScaleBoth(BIG_SCALE - DIFF_SCALE * positionOffset);
                next.setScaleBoth(SMALL_SCALE + DIFF_SCALE * positionOffset);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        context.FIRST_PAGE = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private CarouselLinearLayout getRootView(int position) {
        return (CarouselLinearLayout)
                fragmentManager.findFragmentByTag(this.getFragmentTag(position))
                        .getView().findViewById(R.id.root_container);
    }

    // Tag that FragmentPagerAdapter assigns to its fragments
    private String getFragmentTag(int position) {
        // Must match the tag FragmentPagerAdapter gives its fragments, built from the pager's view
        // id and the page position, or findFragmentByTag finds nothing.
        return "android:switcher:" + context.mainKjDetailViewPager.getId() + ":" + position;
    }
}
