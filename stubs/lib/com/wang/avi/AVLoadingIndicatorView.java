// Stand-in for AVLoadingIndicatorView (com.wang.avi), a loading-animation view library that is not served.
// Written from the app's callers (ui/route/CheckRouterActivity and its binding): a view drawing one dot that
// circles while the view is shown; show()/smoothToShow() make it visible, hide() removes it.
package com.wang.avi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

public class AVLoadingIndicatorView extends View {

    private static final long TURN_MS = 1000;
    private static final int DOT_COLOR = Color.rgb(0x3F, 0x8C, 0xF0);

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AVLoadingIndicatorView(Context context) {
        this(context, null);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(DOT_COLOR);
    }

    public void show() {
        animate().cancel();
        setAlpha(1f);
        setVisibility(VISIBLE);
        invalidate();
    }

    /** As {@link #show()}, fading in. */
    public void smoothToShow() {
        animate().cancel();
        if (getVisibility() != VISIBLE) {
            setAlpha(0f);
            setVisibility(VISIBLE);
        }
        animate().alpha(1f).setDuration(300).start();
        invalidate();
    }

    public void hide() {
        animate().cancel();
        setVisibility(GONE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (24 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(size + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float half = Math.min(w, h) / 2f;
        if (half <= 0) {
            return;
        }
        float cx = getPaddingLeft() + w / 2f;
        float cy = getPaddingTop() + h / 2f;
        float dot = half / 4f;
        float orbit = half - dot;
        double angle = 2 * Math.PI * (SystemClock.uptimeMillis() % TURN_MS) / TURN_MS;
        canvas.drawCircle(cx + (float) (orbit * Math.cos(angle)), cy + (float) (orbit * Math.sin(angle)), dot, paint);
        // Keeps turning for as long as the view is drawn; a hidden (GONE) view is not drawn.
        postInvalidateOnAnimation();
    }
}
