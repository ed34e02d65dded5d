/*
 * Callback that receives a current progress value together with its maximum.
 */
package aspn.youshou.youshouclient.util;

/**
 * 프로그레스바 관련
 */
public interface OnProgressBarListener {

    public void onProgressChange(int current, int max);
}
