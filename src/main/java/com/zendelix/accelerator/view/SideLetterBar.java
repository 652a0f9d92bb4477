/*
 * Draws the 26 letters A–Z stacked in equal-height cells and maps each touch's Y position onto the
 * same cells. The touch handler stores the chosen index in mChoose, and onDraw reads it to
 * highlight that letter. The listener and the overlay hear only about changes of index. Lifting or
 * cancelling resets the choice and hides the overlay. setOverlay and setOnLetterChangedListener
 * may be called at any time, since every use of either is null-checked.
 */
package com.zendelix.accelerator.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Vertical A–Z index bar. Touching or sliding over it reports the letter under the finger to the
 * listener (once per change) and shows it in the overlay TextView until the finger lifts.
 */
public class SideLetterBar extends View {

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * -1 means no letter is chosen; it never equals a valid index, so the first touch on any
     * letter always counts as a change.
     */
    private int mChoose = -1;
    private TextView mOverlay;
    private OnLetterChangedListener mOnLetterChangedListener;

    public SideLetterBar(Context context) {
        this(context, null);
    }

    public SideLetterBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SideLetterBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setTextAlign(Paint.Align.CENTER);
        // 12sp is converted to pixels through the display metrics, so the letters follow the
        // user's font scale.
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
    }

    /**
     * The overlay shows the current letter while the bar is touched and is hidden otherwise.
     */
    public void setOverlay(TextView overlay) {
        mOverlay = overlay;
        if (mOverlay != null) {
            mOverlay.setVisibility(GONE);
        }
    }

    public void setOnLetterChangedListener(OnLetterChangedListener listener) {
        mOnLetterChangedListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        // The height is split evenly, e.g. a 520px bar gives 20px per letter.
        float cell = (float) getHeight() / LETTERS.length;
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        // Font top is negative and bottom positive relative to the baseline, so this centres the
        // glyph in its cell: cell 20, top -11, bottom 3 gives (20 - 3 + 11) / 2 = 14.
        float baselineOffset = (cell - fm.bottom - fm.top) / 2f;
        for (int i = 0; i < LETTERS.length; i++) {
            // The letter under the finger is drawn bold and highlighted.
            mPaint.setColor(i == mChoose ? Color.parseColor("#3399FF") : Color.GRAY);
            mPaint.setFakeBoldText(i == mChoose);
            // Drawing at width / 2 centres each letter because the paint's alignment is CENTER.
            canvas.drawText(LETTERS[i], width / 2f, cell * i + baselineOffset, mPaint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The same proportional mapping onDraw uses: y 45 on a 520px bar gives 45 / 520 * 26 =
        // 2.25, truncated to 2, "C"; a finger below the bar gives 26 or more.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Indexes outside the bar keep the last letter, and a repeat of the current index
                // is ignored.
                if (index >= 0 && index < LETTERS.length && index != mChoose) {
                    mChoose = index;
                    if (mOnLetterChangedListener != null) {
                        mOnLetterChangedListener.onLetterChanged(LETTERS[index]);
                    }
                    if (mOverlay != null) {
                        mOverlay.setText(LETTERS[index]);
                        mOverlay.setVisibility(VISIBLE);
                    }
                    // Redraw so onDraw picks up the new highlight.
                    invalidate();
                }
                // Consuming ACTION_DOWN makes the following MOVE and UP events of the gesture come
                // here.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Resetting to -1 lets the next touch on the same letter report it again.
                mChoose = -1;
                if (mOverlay != null) {
                    mOverlay.setVisibility(GONE);
                }
                invalidate();
                return true;
            default:
                return true;
        }
    }

    public interface OnLetterChangedListener {
        void onLetterChanged(String letter);
    }
}
