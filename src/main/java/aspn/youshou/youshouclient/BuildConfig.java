package aspn.youshou.youshouclient;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
