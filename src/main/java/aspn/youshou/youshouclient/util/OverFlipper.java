/*
 * Contract for an over-flip effect: computing amounts, reporting the total, ending, and drawing on
 * a canvas.
 */
package aspn.youshou.youshouclient.util;

import android.graphics.Canvas;

public interface OverFlipper {

    float calculate(float currentOverFlip, float deltaOverFlip, float heightOrWidth);

    float getTotalOverFlip();

    void overFlipEnded();

    boolean draw(Canvas canvas);
}
