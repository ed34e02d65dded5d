package aspn.youshou.youshouclient.util;

import android.graphics.Canvas;
import android.widget.EdgeEffect;

/**
 * Keeps a FlipView's pages still past its first or last page and shows the platform's edge
 * glow on that side instead; the glow fades once the over flip ends.
 */
public class GlowOverFlipper implements OverFlipper {

    private final FlipView flipView;

    /** Top (or left) edge: over flip before the first page. */
    private final EdgeEffect startGlow;

    /** Bottom (or right) edge: over flip past the last page. */
    private final EdgeEffect endGlow;

    private float totalOverFlip;

    public GlowOverFlipper(FlipView flipView) {
        this.flipView = flipView;
        startGlow = new EdgeEffect(flipView.getContext());
        endGlow = new EdgeEffect(flipView.getContext());
    }

    @Override
    public float calculate(float currentOverFlip, float deltaOverFlip, float heightOrWidth) {
        totalOverFlip += deltaOverFlip;
        (totalOverFlip < 0 ? startGlow : endGlow).onPull(Math.abs(deltaOverFlip) / heightOrWidth);
        return 0;
    }

    @Override
    public float getTotalOverFlip() {
        return totalOverFlip;
    }

    @Override
    public void overFlipEnded() {
        startGlow.onRelease();
        endGlow.onRelease();
        totalOverFlip = 0;
    }

    @Override
    public boolean draw(Canvas canvas) {
        int width = flipView.getWidth();
        int height = flipView.getHeight();
        boolean glowing = false;

        if (!startGlow.isFinished()) {
            canvas.save();
            if (flipView.isFlippingVertically()) {
                startGlow.setSize(width, height);
            } else {
                canvas.rotate(270);
                canvas.translate(-height, 0);
                startGlow.setSize(height, width);
            }
            glowing |= startGlow.draw(canvas);
            canvas.restore();
        }

        if (!endGlow.isFinished()) {
            canvas.save();
            if (flipView.isFlippingVertically()) {
                canvas.rotate(180, width / 2f, height / 2f);
                endGlow.setSize(width, height);
            } else {
                canvas.rotate(90);
                canvas.translate(0, -width);
                endGlow.setSize(height, width);
            }
            glowing |= endGlow.draw(canvas);
            canvas.restore();
        }

        return glowing;
    }
}
