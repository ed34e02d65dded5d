/*
 * Selects which over-flip effect OverFlipperFactory builds: glow or rubber band.
 */
package aspn.youshou.youshouclient.util;

/**
 * 페이징 관련
 */
public enum OverFlipMode {
    GLOW, RUBBER_BAND;

}
