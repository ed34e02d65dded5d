/*
 * Shows an adapter's rows side by side in one strip that follows drags and flings. The gesture
 * detector turns touches into pixel moves for moveBy. A fling instead feeds moveBy from an
 * OverScroller once per animation frame. moveBy shifts the child views, fills gaps from the
 * adapter, stops either end from passing its edge and recycles rows that leave sight. onLayout
 * binds all rows again from firstPosition whenever dataChanged is set, which the adapter's
 * observer, a new adapter, setSelection and a size change all do.
 */
package aspn.youshou.youshouclient.util;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.OverScroller;

import java.util.ArrayList;

/**
 * Lays its adapter's rows out side by side and scrolls them sideways when dragged or flung.
 * Only the rows in sight are views; a tap on one is reported to the OnItemClickListener with
 * this list as the parent.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter adapter;

    /** Adapter position of the first child. */
    private int firstPosition;

    /** The rows must be taken from the adapter again at the next layout. */
    private boolean dataChanged;

    /**
     * Rows taken out of sight, handed back to the adapter as convertView; addRow takes the newest
     * one, onMeasure the oldest.
     */
    private final ArrayList<View> recycledViews = new ArrayList<View>();

    private final GestureDetector gestureDetector;

    private final OverScroller flingScroller;

    /**
     * Scroller x at the previous fling frame; its difference to the current x is that frame's
     * move.
     */
    private int lastFlingX;

    private final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Only flags the change; the rows are bound again in the coming onLayout.
            dataChanged = true;
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    private final Runnable flingRunnable = new Runnable() {
        @Override
        public void run() {
            // computeScrollOffset returns false once the fling runs out or onDown force-finishes
            // it, which stops the reposting.
            if (flingScroller.computeScrollOffset()) {
                int x = flingScroller.getCurrX();
                // The scroller runs opposite to the finger, so lastFlingX - x moves the rows with
                // it: a rightward fling takes x from 0 to -30, giving moveBy(30).
                moveBy(lastFlingX - x);
                lastFlingX = x;
                postOnAnimation(this);
            }
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        flingScroller = new OverScroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                flingScroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (Math.abs(distanceX) > Math.abs(distanceY)) {
                    // A sideways drag is ours, not the vertical list's this one sits in.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // distanceX is the old position minus the new one, so a finger moving right gives
                // a negative value and the rows move right.
                moveBy((int) -distanceX);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                lastFlingX = 0;
                // Starts at 0 with no bounds; moveBy, not the scroller, holds the list within its
                // ends.
                flingScroller.fling(0, 0, (int) -velocityX, 0, Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0);
                postOnAnimation(flingRunnable);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Children sit left to right in adapter order, so child i is adapter position
                // firstPosition + i; only x is tested.
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
                        int position = firstPosition + i;
                        performItemClick(child, position, adapter.getItemId(position));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Unregistered first so the old adapter's changes no longer mark this list.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataSetObserver);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataSetObserver);
        }
        // Rows and pool are discarded rather than reused, since the previous adapter built them.
        removeAllViewsInLayout();
        recycledViews.clear();
        firstPosition = 0;
        dataChanged = true;
        requestLayout();
    }

    /** No row is ever selected. */
    @Override
    public View getSelectedView() {
        return null;
    }

    /** Scrolls the given row to the start. */
    @Override
    public void setSelection(int position) {
        // Every row goes to the pool, so onLayout finds no children and places the given row at
        // the left edge.
        while (getChildCount() > 0) {
            recycle(0);
        }
        firstPosition = position;
        dataChanged = true;
        requestLayout();
    }

    /** Taps and drags belong to the list, not to its rows' views. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Without a set height the list is as tall as its first row.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && adapter != null && adapter.getCount() > 0) {
            // Measures row 0 at its natural size only to learn the height, then leaves it in the
            // pool for the next addRow.
            View row = adapter.getView(0, recycledViews.isEmpty() ? null : recycledViews.remove(0), this);
            row.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            recycledViews.add(row);
            int height = row.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
            // resolveSize honours an AT_MOST limit: a 120 px row plus padding in a 100 px AT_MOST
            // spec measures as 100.
            setMeasuredDimension(getMeasuredWidth(), resolveSize(height, heightMeasureSpec));
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The rows were measured against the old height, so the next layout binds them afresh.
        dataChanged = true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (adapter == null) {
            return;
        }
        if (dataChanged) {
            // Bind the rows again, starting where the first one stood.
            int firstLeft = getChildCount() > 0 ? getChildAt(0).getLeft() : 0;
            while (getChildCount() > 0) {
                recycle(0);
            }
            // When the data shrank to firstPosition or below, the list starts over at its first
            // row.
            if (firstPosition >= adapter.getCount()) {
                firstPosition = 0;
                firstLeft = 0;
            }
            if (adapter.getCount() > 0) {
                addRow(firstPosition, true, firstLeft);
            }
            dataChanged = false;
        }
        // Runs on every layout, so gap filling and the end checks also follow a resize without a
        // data change.
        moveBy(0);
    }

    /**
     * Moves the rows by dx pixels (to the right when positive) without passing either end of
     * the list, adds the rows that come into sight and drops those that leave it.
     */
    private void moveBy(int dx) {
        if (getChildCount() == 0) {
            return;
        }
        offsetRows(dx);
        fillGaps();

        // End check first, start check second, so the start wins: with width 300 and all three 80
        // px rows shown, lastRight 240 asks for fix 60, but firstLeft 0 + 60 > 0 sets fix to 0 and
        // a short list stays at the left.
        int fix = 0;
        int lastRight = getChildAt(getChildCount() - 1).getRight();
        if (firstPosition + getChildCount() == adapter.getCount() && lastRight < getWidth()) {
            fix = getWidth() - lastRight;
        }
        int firstLeft = getChildAt(0).getLeft();
        if (firstPosition == 0 && firstLeft + fix > 0) {
            fix = -firstLeft;
        }
        // The shift can open a gap on the other side, hence fillGaps again.
        if (fix != 0) {
            offsetRows(fix);
            fillGaps();
        }

        // Rows wholly past the left edge go to the pool and firstPosition follows; the loop keeps
        // at least one row so getChildAt(0) stays valid.
        while (getChildCount() > 1 && getChildAt(0).getRight() <= 0) {
            recycle(0);
            firstPosition++;
        }
        while (getChildCount() > 1 && getChildAt(getChildCount() - 1).getLeft() >= getWidth()) {
            recycle(getChildCount() - 1);
        }
        invalidate();
    }

    private void offsetRows(int dx) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).offsetLeftAndRight(dx);
        }
    }

    private void fillGaps() {
        int right = getChildAt(getChildCount() - 1).getRight();
        // Appends after the last row until the right edge is covered or the adapter runs out.
        while (right < getWidth() && firstPosition + getChildCount() < adapter.getCount()) {
            right = addRow(firstPosition + getChildCount(), true, right).getRight();
        }
        int left = getChildAt(0).getLeft();
        // firstPosition drops before addRow so that it names the row just put at index 0.
        while (left > 0 && firstPosition > 0) {
            firstPosition--;
            left = addRow(firstPosition, false, left).getLeft();
        }
    }

    /** Adds the row after (atEnd) or before the rows shown, with that side at edge. */
    private View addRow(int position, boolean atEnd, int edge) {
        View row = adapter.getView(position, recycledViews.isEmpty() ? null
                : recycledViews.remove(recycledViews.size() - 1), this);
        LayoutParams params = row.getLayoutParams();
        if (params == null) {
            params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        }
        // Index -1 appends and 0 prepends, keeping child order equal to adapter order.
        addViewInLayout(row, atEnd ? -1 : 0, params, true);
        // Width is free within params.width (wrap by default); height is the list's height less
        // padding, as params.height asks.
        row.measure(getChildMeasureSpec(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.UNSPECIFIED), 0, params.width),
                getChildMeasureSpec(MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY),
                        getPaddingTop() + getPaddingBottom(), params.height));
        // Before the rows, the new row's right side lands on edge.
        int left = atEnd ? edge : edge - row.getMeasuredWidth();
        row.layout(left, getPaddingTop(), left + row.getMeasuredWidth(), getPaddingTop() + row.getMeasuredHeight());
        return row;
    }

    private void recycle(int index) {
        View row = getChildAt(index);
        removeViewInLayout(row);
        recycledViews.add(row);
    }
}
