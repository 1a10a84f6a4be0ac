// Stand-in for the MPAndroidChart library (com.github.mikephil.charting): the part both charts
// share: description, legend, the text shown without data and the grow-in animation.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;

public abstract class Chart extends View {

    private final Description description = new Description();
    private final Legend legend = new Legend();
    private String noDataText = "No chart data available.";
    private final Paint noDataPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;

    /** How much of the data is drawn: 0..1 along x (and along y), 1 when no animation runs. */
    protected float phaseX = 1f;
    protected float phaseY = 1f;

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        noDataPaint.setColor(Color.rgb(247, 189, 51));
        noDataPaint.setTextAlign(Paint.Align.CENTER);
        noDataPaint.setTextSize(dp(12f));
    }

    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    /** Shown in place of the chart while it has no data. */
    public void setNoDataText(String text) {
        noDataText = text == null ? "" : text;
        invalidate();
    }

    protected abstract boolean hasData();

    protected abstract void drawChart(Canvas canvas);

    /** Draws the data growing in along x over durationX ms and along y over durationY ms. */
    protected void animate(int durationX, int durationY) {
        if (animator != null) {
            animator.cancel();
        }
        final int total = Math.max(Math.max(durationX, durationY), 1);
        final float partX = durationX <= 0 ? 0f : durationX / (float) total;
        final float partY = durationY <= 0 ? 0f : durationY / (float) total;
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(total);
        animator.addUpdateListener(a -> {
            float t = (float) a.getAnimatedValue();
            phaseX = partX == 0f ? 1f : Math.min(1f, t / partX);
            phaseY = partY == 0f ? 1f : Math.min(1f, t / partY);
            invalidate();
        });
        phaseX = durationX > 0 ? 0f : 1f;
        phaseY = durationY > 0 ? 0f : 1f;
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.end();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!hasData()) {
            if (noDataText.length() > 0) {
                canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, noDataPaint);
            }
            return;
        }
        drawChart(canvas);
    }
}
