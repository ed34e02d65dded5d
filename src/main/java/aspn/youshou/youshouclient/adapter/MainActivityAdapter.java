/*
 * Declares an adapter class that has no fields or methods.
 */
package aspn.youshou.youshouclient.adapter;

public class MainActivityAdapter {
}
