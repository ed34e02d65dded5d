package aspn.youshou.youshouclient.util;

import android.graphics.Canvas;

/**
 * Lets a FlipView flip a little past its first or last page, harder the further it goes,
 * and then spring back. Draws nothing of its own.
 */
public class RubberBandOverFlipper implements OverFlipper {

    /** The over flip never passes this share of the view's height (or width). */
    private static final float MAX_OVER_FLIP_FRACTION = 0.25f;

    private float totalOverFlip;

    @Override
    public float calculate(float currentOverFlip, float deltaOverFlip, float heightOrWidth) {
        totalOverFlip += deltaOverFlip;
        // Each step moves less the nearer the over flip is to its limit.
        float limit = heightOrWidth * MAX_OVER_FLIP_FRACTION;
        float give = Math.max(0, 1 - Math.abs(currentOverFlip) / limit);
        float over = currentOverFlip + deltaOverFlip * give;
        return Math.max(-limit, Math.min(limit, over));
    }

    @Override
    public float getTotalOverFlip() {
        return totalOverFlip;
    }

    @Override
    public void overFlipEnded() {
        totalOverFlip = 0;
    }

    @Override
    public boolean draw(Canvas canvas) {
        return false;
    }
}
