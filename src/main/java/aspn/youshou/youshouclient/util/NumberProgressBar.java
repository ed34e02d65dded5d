/*
 * Draws a thin progress bar whose reached part ends at the percentage text, followed by the
 * unreached part. Colours, bar heights, text size and spacing come from styled attributes, with
 * defaults scaled by screen density. setProgress and setMax only store values and ask for a
 * redraw. onDraw works out every position afresh from current, max and the padding.
 */
package aspn.youshou.youshouclient.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import aspn.youshou.youshouclient.R;

/**
 * A thin progress bar with the percentage written where the reached part ends:
 * [reached bar] 42% [unreached bar].
 */
public class NumberProgressBar extends View {

    /** progress_text_visibility's "visible" (attrs.xml). */
    private static final int TEXT_VISIBLE = 0;

    private static final int DEFAULT_REACHED_COLOR = Color.rgb(0xf7, 0x4f, 0x71);

    private static final int DEFAULT_UNREACHED_COLOR = Color.rgb(0xcc, 0xcc, 0xcc);

    /** Set by setMax from the upload's background thread, read when drawing. */
    private volatile int max;

    /**
     * Not clamped to 0..max; onDraw uses it as given, so 150 of 100 shows 150% with the text
     * pinned at the right end.
     */
    private int current;

    private final float reachedBarHeight;

    private final float unreachedBarHeight;

    private final float textOffset;

    private final boolean textVisible;

    private final Paint reachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Paint unreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private OnProgressBarListener listener;

    public NumberProgressBar(Context context) {
        this(context, null);
    }

    public NumberProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.numberProgressBarStyle);
    }

    public NumberProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Defaults below are in pixels: bars 1.5 dp and 1 dp high, text 10 sp, offset 3 dp.
        float density = getResources().getDisplayMetrics().density;
        float textSizeDefault = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10,
                getResources().getDisplayMetrics());

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NumberProgressBar, defStyleAttr, 0);
        current = a.getInt(R.styleable.NumberProgressBar_progress_current, 0);
        max = a.getInt(R.styleable.NumberProgressBar_progress_max, 100);
        int reachedColor = a.getColor(R.styleable.NumberProgressBar_progress_reached_color, DEFAULT_REACHED_COLOR);
        reachedPaint.setColor(reachedColor);
        unreachedPaint.setColor(a.getColor(R.styleable.NumberProgressBar_progress_unreached_color,
                DEFAULT_UNREACHED_COLOR));
        reachedBarHeight = a.getDimension(R.styleable.NumberProgressBar_progress_reached_bar_height, 1.5f * density);
        unreachedBarHeight = a.getDimension(R.styleable.NumberProgressBar_progress_unreached_bar_height, density);
        textPaint.setTextSize(a.getDimension(R.styleable.NumberProgressBar_progress_text_size, textSizeDefault));
        // Text takes the reached colour unless its own is set.
        textPaint.setColor(a.getColor(R.styleable.NumberProgressBar_progress_text_color, reachedColor));
        textOffset = a.getDimension(R.styleable.NumberProgressBar_progress_text_offset, 3 * density);
        textVisible = a.getInt(R.styleable.NumberProgressBar_progress_text_visibility, TEXT_VISIBLE) == TEXT_VISIBLE;
        a.recycle();
    }

    public void setOnProgressBarListener(OnProgressBarListener listener) {
        this.listener = listener;
    }

    /**
     * Safe off the UI thread: the view only asks to be redrawn.
     */
    public void setMax(int max) {
        this.max = max;
        postInvalidate();
    }

    /**
     * Redraws the bar and tells the listener (current, max).
     */
    public void setProgress(int progress) {
        current = progress;
        invalidate();
        // Called after invalidate, with whatever max holds at that moment.
        if (listener != null) {
            listener.onProgressChange(current, max);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // ascent is negative, so descent - ascent is the full text height.
        float textHeight = textVisible ? textPaint.descent() - textPaint.ascent() : 0;
        // Tallest of the text and the two bars, rounded up, plus vertical padding.
        int height = (int) Math.ceil(Math.max(textHeight, Math.max(reachedBarHeight, unreachedBarHeight)))
                + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float centerY = (getPaddingTop() + getHeight() - getPaddingBottom()) / 2f;
        // Example: padding 0, width 200, current 42, max 100 gives reachedEnd 84.
        float reachedEnd = left + (right - left) * current / max;
        float unreachedStart = reachedEnd;

        if (textVisible) {
            // The int cast truncates: 2 of 3 shows 66%.
            String text = (int) (100f * current / max) + "%";
            float textWidth = textPaint.measureText(text);
            // Holds the text inside the right edge. With a 20 px label and offset 3 at 42%, the
            // start is min(87, 180) = 87, the reached bar ends at 84 and the unreached bar starts
            // at 110. At 100% the start is held at 180, the reached bar ends at 177 and
            // unreachedStart 203 lies past right.
            float textStart = Math.min(reachedEnd + textOffset, right - textWidth);
            // Taking off half of descent + ascent centres the glyphs on centerY.
            canvas.drawText(text, textStart, centerY - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
            reachedEnd = textStart - textOffset;
            unreachedStart = textStart + textWidth + textOffset;
        }

        // Bars with no length are skipped: at 0% reachedEnd comes back to left.
        if (reachedEnd > left) {
            canvas.drawRect(left, centerY - reachedBarHeight / 2, reachedEnd, centerY + reachedBarHeight / 2,
                    reachedPaint);
        }
        if (unreachedStart < right) {
            canvas.drawRect(unreachedStart, centerY - unreachedBarHeight / 2, right,
                    centerY + unreachedBarHeight / 2, unreachedPaint);
        }
    }
}
