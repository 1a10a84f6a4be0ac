// Stand-in for the MPAndroidChart library (com.github.mikephil.charting): LineChart, a view that
// draws its data sets as polylines over a left value axis and a bottom label axis, and tells its
// listeners about taps (value selected) and gestures.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

public class LineChart extends Chart {

    private static final int Y_LABEL_COUNT = 5;

    private LineData data;
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    /**
     * The right axis is kept only for its settings and is never drawn by this stub, while
     * MPAndroidChart draws a right axis by default unless it is disabled.
     */
    private final YAxis axisRight = new YAxis();
    private boolean scaleEnabled = true;
    private OnChartGestureListener gestureListener;
    private OnChartValueSelectedListener selectionListener;
    private Highlight highlighted;
    private final ChartTouchListener touchListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    // the plotting area and the ranges of the last layout, used both by drawing and by touches
    private float contentLeft, contentTop, contentRight, contentBottom;
    private float xMin, xMax, yMin, yMax;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchListener = new ChartTouchListener(this);
    }

    public LineData getData() {
        return data;
    }

    /** Shows new data; the selection is cleared. */
    public void setData(LineData data) {
        this.data = data;
        highlighted = null;
        touchListener.setLastHighlighted(null);
        invalidate();
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    /** Pinch zoom switch; the plain chart does not zoom either way. */
    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    /** Draws the lines growing in from the left over the given ms. */
    public void 龘鱅籲糴貜鱅(int durationMillis) {
        animate(durationMillis, 0);
    }

    public void setOnChartGestureListener(OnChartGestureListener listener) {
        gestureListener = listener;
    }

    public OnChartGestureListener getOnChartGestureListener() {
        return gestureListener;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        selectionListener = listener;
    }

    /** Selects a point (null clears the selection), telling the value-selected listener if asked. */
    public void highlightValue(Highlight h, boolean callListener) {
        Entry e = h == null ? null : entryFor(h);
        highlighted = e == null ? null : h;
        invalidate();
        if (callListener && selectionListener != null) {
            if (highlighted == null) {
                selectionListener.onNothingSelected();
            } else {
                selectionListener.onValueSelected(e, highlighted);
            }
        }
    }

    private Entry entryFor(Highlight h) {
        if (data == null || h.getDataSetIndex() < 0 || h.getDataSetIndex() >= data.getDataSetCount()) {
            return null;
        }
        for (Entry e : data.getDataSetByIndex(h.getDataSetIndex()).getEntries()) {
            if (e.getX() == h.getX()) {
                return e;
            }
        }
        return null;
    }

    /** The point nearest to the touched spot along x (then y), or null without data. */
    public Highlight getHighlightByTouchPoint(float x, float y) {
        if (!hasData()) {
            return null;
        }
        computeArea();
        Highlight best = null;
        float bestDx = Float.MAX_VALUE;
        float bestDy = Float.MAX_VALUE;
        for (int s = 0; s < data.getDataSetCount(); s++) {
            LineDataSet set = data.getDataSetByIndex(s);
            for (Entry e : set.getEntries()) {
                float dx = Math.abs(pixelX(e.getX()) - x);
                float dy = Math.abs(pixelY(e.getY()) - y);
                if (dx < bestDx || (dx == bestDx && dy < bestDy)) {
                    bestDx = dx;
                    bestDy = dy;
                    best = new Highlight(e.getX(), e.getY(), s);
                }
            }
        }
        return best;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!hasData()) {
            return super.onTouchEvent(event);
        }
        return touchListener.onTouch(this, event);
    }

    @Override
    protected boolean hasData() {
        return data != null && data.getEntryCount() > 0;
    }

    private Paint textPaint(float sizeDp, int color) {
        paint.reset();
        paint.setAntiAlias(true);
        paint.setTextSize(dp(sizeDp));
        paint.setColor(color);
        return paint;
    }

    private void computeArea() {
        xMin = Float.MAX_VALUE;
        xMax = -Float.MAX_VALUE;
        float dataYMin = Float.MAX_VALUE;
        float dataYMax = -Float.MAX_VALUE;
        for (LineDataSet set : data.getDataSets()) {
            for (Entry e : set.getEntries()) {
                xMin = Math.min(xMin, e.getX());
                xMax = Math.max(xMax, e.getX());
                dataYMin = Math.min(dataYMin, e.getY());
                dataYMax = Math.max(dataYMax, e.getY());
            }
        }
        if (xAxis.isAxisMinCustom()) {
            xMin = xAxis.getAxisMinimum();
        }
        if (xMax <= xMin) {
            xMax = xMin + 1f;
        }
        yMin = axisLeft.isAxisMinCustom() ? axisLeft.getAxisMinimum() : dataYMin;
        // The y range spans exactly the data's minimum and maximum unless a bound is set, whereas
        // MPAndroidChart by default adds extra space above and below the data, as a percentage of
        // the range.
        yMax = axisLeft.mAxisMaximum > yMin ? axisLeft.mAxisMaximum : dataYMax;
        if (yMax <= yMin) {
            yMax = yMin + 1f;
        }

        float labelWidth = 0f;
        if (axisLeft.isEnabled()) {
            Paint p = textPaint(axisLeft.getTextSize(), axisLeft.getTextColor());
            labelWidth = Math.max(p.measureText(axisLeft.getFormattedLabel(yMin)),
                    p.measureText(axisLeft.getFormattedLabel(yMax)));
        }
        float xLabelHeight = xAxis.isEnabled() ? dp(xAxis.getTextSize()) + dp(6f) : 0f;
        contentLeft = getPaddingLeft() + labelWidth + dp(8f);
        contentRight = getWidth() - getPaddingRight() - dp(12f);
        contentTop = getPaddingTop() + dp(12f)
                + (xAxis.getPosition() == XAxis.XAxisPosition.TOP ? xLabelHeight : 0f);
        contentBottom = getHeight() - getPaddingBottom() - dp(6f)
                - (xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM ? xLabelHeight : 0f);
    }

    private float pixelX(float x) {
        return contentLeft + (x - xMin) / (xMax - xMin) * (contentRight - contentLeft);
    }

    private float pixelY(float y) {
        return contentBottom - (y - yMin) / (yMax - yMin) * (contentBottom - contentTop);
    }

    @Override
    protected void drawChart(Canvas canvas) {
        // No legend or description is drawn by this stub, although the Chart base holds both;
        // MPAndroidChart draws them while they are enabled, which they are by default.
        computeArea();
        drawAxes(canvas);
        for (LineDataSet set : data.getDataSets()) {
            drawDataSet(canvas, set);
        }
        drawHighlight(canvas);
    }

    private void drawAxes(Canvas canvas) {
        if (axisLeft.isEnabled()) {
            for (int i = 0; i <= Y_LABEL_COUNT; i++) {
                // Labels sit at evenly split raw values of the range, whereas MPAndroidChart
                // rounds the interval to a tidy step, so its labels fall on rounder numbers.
                float value = yMin + (yMax - yMin) * i / Y_LABEL_COUNT;
                float y = pixelY(value);
                if (axisLeft.isDrawGridLinesEnabled()) {
                    paint.reset();
                    paint.setColor(axisLeft.getGridColor());
                    paint.setStrokeWidth(dp(0.5f));
                    canvas.drawLine(contentLeft, y, contentRight, y, paint);
                }
                Paint p = textPaint(axisLeft.getTextSize(), axisLeft.getTextColor());
                p.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(axisLeft.getFormattedLabel(value), contentLeft - dp(4f), y + p.getTextSize() / 3f, p);
            }
        }
        if (xAxis.isEnabled()) {
            Paint p = textPaint(xAxis.getTextSize(), xAxis.getTextColor());
            p.setTextAlign(Paint.Align.CENTER);
            int first = (int) Math.ceil(xMin);
            int last = (int) Math.floor(xMax);
            // leave out labels that would run into each other
            float widest = 0f;
            for (int x = first; x <= last; x++) {
                widest = Math.max(widest, p.measureText(xAxis.getFormattedLabel(x)));
            }
            float perLabel = (contentRight - contentLeft) / Math.max(1, last - first);
            int step = Math.max(1, (int) Math.ceil((widest + dp(4f)) / Math.max(1f, perLabel)));
            float baseline = xAxis.getPosition() == XAxis.XAxisPosition.TOP
                    ? contentTop - dp(6f)
                    : contentBottom + dp(4f) + p.getTextSize();
            for (int x = first; x <= last; x += step) {
                float px = pixelX(x);
                if (xAxis.isDrawGridLinesEnabled()) {
                    Paint g = new Paint();
                    g.setColor(xAxis.getGridColor());
                    g.setStrokeWidth(dp(0.5f));
                    canvas.drawLine(px, contentTop, px, contentBottom, g);
                }
                canvas.drawText(xAxis.getFormattedLabel(x), px, baseline, p);
            }
        }
    }

    private void drawDataSet(Canvas canvas, LineDataSet set) {
        int count = set.getEntryCount();
        if (count == 0) {
            return;
        }
        // while growing in, only the first part of the points is drawn
        int shown = Math.max(1, (int) Math.ceil(count * phaseX));
        Path line = new Path();
        for (int i = 0; i < shown; i++) {
            Entry e = set.getEntryForIndex(i);
            float x = pixelX(e.getX());
            float y = pixelY(e.getY() * phaseY);
            if (i == 0) {
                line.moveTo(x, y);
            } else {
                line.lineTo(x, y);
            }
        }
        if (set.isDrawFilledEnabled() && shown > 1) {
            Path fill = new Path(line);
            fill.lineTo(pixelX(set.getEntryForIndex(shown - 1).getX()), contentBottom);
            fill.lineTo(pixelX(set.getEntryForIndex(0).getX()), contentBottom);
            fill.close();
            Drawable drawable = set.getFillDrawable();
            if (drawable != null) {
                canvas.save();
                canvas.clipPath(fill);
                drawable.setBounds((int) contentLeft, (int) contentTop, (int) contentRight, (int) contentBottom);
                drawable.draw(canvas);
                canvas.restore();
            } else {
                paint.reset();
                paint.setAntiAlias(true);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getColor());
                paint.setAlpha(85);
                canvas.drawPath(fill, paint);
            }
        }
        paint.reset();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp(set.getLineWidth()));
        paint.setColor(set.getColor());
        canvas.drawPath(line, paint);

        for (int i = 0; i < shown; i++) {
            Entry e = set.getEntryForIndex(i);
            float x = pixelX(e.getX());
            float y = pixelY(e.getY() * phaseY);
            if (set.isDrawCirclesEnabled()) {
                paint.reset();
                paint.setAntiAlias(true);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getCircleColor(i));
                canvas.drawCircle(x, y, dp(4f), paint);
                paint.setColor(Color.WHITE);
                canvas.drawCircle(x, y, dp(2f), paint);
            }
            if (data.isDrawValuesEnabled() && data.getValueTextSize() > 0f) {
                Paint p = textPaint(data.getValueTextSize(), set.getValueTextColor());
                p.setTextAlign(Paint.Align.CENTER);
                // Point values are formatted with the left axis's label formatter here, whereas
                // MPAndroidChart formats them with the data set's value formatter.
                canvas.drawText(axisLeft.getFormattedLabel(e.getY()), x, y - dp(6f), p);
            }
        }
    }

    private void drawHighlight(Canvas canvas) {
        if (highlighted == null || highlighted.getDataSetIndex() >= data.getDataSetCount()) {
            return;
        }
        LineDataSet set = data.getDataSetByIndex(highlighted.getDataSetIndex());
        if (Color.alpha(set.getHighLightColor()) == 0) {
            return;
        }
        paint.reset();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(dp(1f));
        paint.setColor(set.getHighLightColor());
        float x = pixelX(highlighted.getX());
        float y = pixelY(highlighted.getY());
        canvas.drawLine(x, contentTop, x, contentBottom, paint);
        canvas.drawLine(contentLeft, y, contentRight, y, paint);
    }
}
