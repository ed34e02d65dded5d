package aspn.youshou.youshouclient.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Root of a carousel page: CarouselPagerAdapter shrinks and grows it as the pages slide.
 */
public class CarouselLinearLayout extends LinearLayout {

    public CarouselLinearLayout(Context context) {
        super(context);
    }

    public CarouselLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Scales the whole page by the same factor in width and height, about its centre.
     */
    public void setScaleBoth(float scale) {
        setScaleX(scale);
        setScaleY(scale);
    }
}
