/*
 * Maps an OverFlipMode to its effect: GLOW builds a GlowOverFlipper bound to the FlipView, and
 * RUBBER_BAND builds a RubberBandOverFlipper; a null mode throws at the switch.
 */
package aspn.youshou.youshouclient.util;

public class OverFlipperFactory {

    static OverFlipper create(FlipView view, OverFlipMode mode) {
        OverFlipper overFlipper = null;

        switch (mode) {
            case GLOW:
                overFlipper = new GlowOverFlipper(view);
                break;
            case RUBBER_BAND:
                overFlipper = new RubberBandOverFlipper();
                break;
        }

        return overFlipper;
    }
}
