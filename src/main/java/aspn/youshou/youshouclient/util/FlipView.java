package aspn.youshou.youshouclient.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

import java.util.ArrayList;

import aspn.youshou.youshouclient.R;

/**
 * Shows one page of its adapter at a time and flips between pages like the leaf of a flip clock
 * (orientation vertical) or of a book (horizontal). Pages are flipped only by smoothFlipTo; a page
 * asked for past either end flips into the OverFlipper and then settles on the end page.
 */
public class FlipView extends FrameLayout {

    /** FlipView_orientation's "vertical" (attrs.xml). */
    private static final int VERTICAL = 0;

    /** One page is half a turn of the leaf. */
    private static final float FLIP_DISTANCE_PER_PAGE = 180;

    private static final int FLIP_DURATION = 200;

    private static final int FLIP_DURATION_PER_PAGE = 100;

    /** Darkest shade of the turning leaf, when it stands edge-on. */
    private static final int MAX_SHADE_ALPHA = 130;

    private boolean vertical;

    private ListAdapter adapter;

    private OverFlipper overFlipper;

    /** How far the view has flipped: page * FLIP_DISTANCE_PER_PAGE, and between pages while flipping. */
    private float flipDistance;

    private ValueAnimator flipAnimator;

    /** The pages in the view by adapter position: the page shown, or the two being flipped between. */
    private final SparseArray<View> pages = new SparseArray<View>();

    private final ArrayList<View> recycledPages = new ArrayList<View>();

    private final Camera camera = new Camera();

    private final Matrix matrix = new Matrix();

    private final Paint shadePaint = new Paint();

    private final Rect firstHalf = new Rect();

    private final Rect secondHalf = new Rect();

    public FlipView(Context context) {
        this(context, null);
    }

    public FlipView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FlipView, defStyleAttr, 0);
        vertical = a.getInt(R.styleable.FlipView_orientation, VERTICAL) == VERTICAL;
        setOverFlipMode(OverFlipMode.values()[a.getInt(R.styleable.FlipView_overFlipMode, OverFlipMode.GLOW.ordinal())]);
        a.recycle();

        shadePaint.setColor(Color.BLACK);
    }

    /**
     * Shows the adapter's first page.
     */
    public void setAdapter(ListAdapter adapter) {
        if (flipAnimator != null) {
            flipAnimator.cancel();
        }
        removeAllViewsInLayout();
        pages.clear();
        recycledPages.clear();

        this.adapter = adapter;
        showPagesAt(0);
        requestLayout();
    }

    public void setOverFlipMode(OverFlipMode overFlipMode) {
        overFlipper = OverFlipperFactory.create(this, overFlipMode);
    }

    /**
     * Flips from the page shown (or from where a running flip has got to) to the given page.
     * Works before the view is laid out: the pages get their size in the coming layout.
     */
    public void smoothFlipTo(int page) {
        if (flipAnimator != null) {
            flipAnimator.cancel();
        }
        overFlipper.overFlipEnded();

        final float lastDistance = Math.max(0, getPageCount() - 1) * FLIP_DISTANCE_PER_PAGE;
        final float target = page * FLIP_DISTANCE_PER_PAGE;
        final boolean overFlipping = target < 0 || target > lastDistance;

        flipAnimator = ValueAnimator.ofFloat(flipDistance, target);
        flipAnimator.setDuration((long) (FLIP_DURATION
                + FLIP_DURATION_PER_PAGE * Math.abs(target - flipDistance) / FLIP_DISTANCE_PER_PAGE));
        flipAnimator.setInterpolator(new DecelerateInterpolator());
        flipAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float distance = (Float) animation.getAnimatedValue();
                showPagesAt(overFlipping ? overFlip(distance, lastDistance) : distance);
            }
        });
        flipAnimator.addListener(new AnimatorListenerAdapter() {
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (overFlipping && !canceled) {
                    smoothFlipTo(target < 0 ? 0 : Math.max(0, getPageCount() - 1));
                }
            }
        });
        flipAnimator.start();
    }

    /** GlowOverFlipper draws its glow along the axis the pages flip on. */
    boolean isFlippingVertically() {
        return vertical;
    }

    private int getPageCount() {
        return adapter == null ? 0 : adapter.getCount();
    }

    /**
     * Where the view stands when a flip has gone past the first or last page: at that page, plus
     * what the OverFlipper makes of the distance beyond it (it counts in pixels).
     */
    private float overFlip(float distance, float lastDistance) {
        float inRange = Math.max(0, Math.min(distance, lastDistance));
        float size = vertical ? getHeight() : getWidth();
        if (distance == inRange || size == 0) {
            return inRange;
        }
        float pixelsPerDistance = size / FLIP_DISTANCE_PER_PAGE;
        float current = Math.max(0, flipDistance - lastDistance) + Math.min(0, flipDistance);
        float delta = (distance - inRange) * pixelsPerDistance - overFlipper.getTotalOverFlip();
        return inRange + overFlipper.calculate(current * pixelsPerDistance, delta, size) / pixelsPerDistance;
    }

    /**
     * Keeps in the view just the pages that show at this distance, taking new ones from the
     * adapter and keeping the others for it to reuse.
     */
    private void showPagesAt(float distance) {
        flipDistance = distance;
        int first = (int) Math.floor(distance / FLIP_DISTANCE_PER_PAGE);
        int last = first * FLIP_DISTANCE_PER_PAGE == distance ? first : first + 1;

        for (int i = pages.size() - 1; i >= 0; i--) {
            int position = pages.keyAt(i);
            if (position < first || position > last) {
                View page = pages.valueAt(i);
                pages.removeAt(i);
                removeViewInLayout(page);
                recycledPages.add(page);
            }
        }
        for (int position = Math.max(first, 0); position <= Math.min(last, getPageCount() - 1); position++) {
            if (pages.get(position) == null) {
                addPage(position);
            }
        }
        invalidate();
    }

    private void addPage(int position) {
        View convertView = recycledPages.isEmpty() ? null : recycledPages.remove(recycledPages.size() - 1);
        View page = adapter.getView(position, convertView, this);
        pages.put(position, page);

        LayoutParams params = page.getLayoutParams() == null
                ? generateDefaultLayoutParams() : (LayoutParams) page.getLayoutParams();
        addViewInLayout(page, -1, params, true);

        if (isLaidOut()) {
            // Between layouts (mid flip): size and place it the way FrameLayout placed the others.
            measureChildWithMargins(page, MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY), 0,
                    MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY), 0);
            int left = getPaddingLeft() + params.leftMargin;
            int top = getPaddingTop() + params.topMargin;
            page.layout(left, top, left + page.getMeasuredWidth(), top + page.getMeasuredHeight());
        } else {
            requestLayout();
        }
    }

    /**
     * Draws the leaf turning from page A to page B. The leaf's front is A's leaf half (top, or
     * right), its back B's other half; behind it B's leaf half shows and A's other half stays
     * until the leaf lands on it.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        if (vertical) {
            firstHalf.set(0, 0, width, height / 2);
            secondHalf.set(0, height / 2, width, height);
        } else {
            firstHalf.set(0, 0, width / 2, height);
            secondHalf.set(width / 2, 0, width, height);
        }
        Rect leafHalf = vertical ? firstHalf : secondHalf;
        Rect restHalf = vertical ? secondHalf : firstHalf;

        int first = (int) Math.floor(flipDistance / FLIP_DISTANCE_PER_PAGE);
        float degrees = flipDistance - first * FLIP_DISTANCE_PER_PAGE;
        View from = pages.get(first);
        View to = pages.get(first + 1);

        if (degrees == 0) {
            drawPage(canvas, from, null, 0);
        } else {
            drawPage(canvas, to, leafHalf, 0);
            drawPage(canvas, from, restHalf, 0);
            if (degrees < 90) {
                drawPage(canvas, from, leafHalf, degrees);
            } else {
                drawPage(canvas, to, restHalf, FLIP_DISTANCE_PER_PAGE - degrees);
            }
        }

        if (overFlipper.draw(canvas)) {
            postInvalidateOnAnimation();
        }
    }

    /**
     * Draws a page, or half of it lifted by degrees towards the viewer about the middle line
     * (its free edge comes forward).
     */
    private void drawPage(Canvas canvas, View page, Rect half, float degrees) {
        if (page == null) {
            return;
        }
        canvas.save();
        if (degrees != 0) {
            // Camera turns the top (or left) edge away from the viewer for positive angles.
            float angle = half == firstHalf ? -degrees : degrees;
            camera.save();
            if (vertical) {
                camera.rotateX(angle);
            } else {
                camera.rotateY(angle);
            }
            camera.getMatrix(matrix);
            camera.restore();
            matrix.preTranslate(-getWidth() / 2f, -getHeight() / 2f);
            matrix.postTranslate(getWidth() / 2f, getHeight() / 2f);
            canvas.concat(matrix);
        }
        if (half != null) {
            canvas.clipRect(half);
        }
        drawChild(canvas, page, getDrawingTime());
        if (degrees != 0) {
            shadePaint.setAlpha((int) (MAX_SHADE_ALPHA * degrees / 90));
            canvas.drawRect(half, shadePaint);
        }
        canvas.restore();
    }
}
