// Stand-in for the MPAndroidChart library (com.github.mikephil.charting): PieChart, a view that
// draws its entries as pie slices (angle by value, from the top clockwise) around an optional hole
// with a centre text, and writes each slice's label inside or outside the slice.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * This stub has no touch handling, so taps do not select slices and drags do not rotate the pie;
 * MPAndroidChart's PieChart does both by default.
 */
public class PieChart extends Chart {

    private PieData data;
    private boolean drawHole = true;
    private int holeColor = Color.WHITE;
    private float holeRadiusPercent = 50f;
    private float transparentCircleRadiusPercent = 55f;
    private CharSequence centerText = "";
    private boolean drawCenterText = true;
    private int centerTextColor = Color.BLACK;
    private float centerTextSizeDp = 12f;
    private Typeface centerTextTypeface;
    private float centerTextRadiusPercent = 100f;
    private boolean drawEntryLabels = true;
    private int entryLabelColor = Color.WHITE;
    private float entryLabelTextSizeDp = 13f;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieData getData() {
        return data;
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
        invalidate();
    }

    public void setHoleColor(int color) {
        holeColor = color;
        invalidate();
    }

    /** Hole radius in percent of the pie's radius. */
    public void setHoleRadius(float percent) {
        holeRadiusPercent = percent;
        invalidate();
    }

    /** Radius, in percent of the pie's radius, of the see-through ring drawn around the hole. */
    public void setTransparentCircleRadius(float percent) {
        transparentCircleRadiusPercent = percent;
        invalidate();
    }

    public void setCenterText(CharSequence text) {
        centerText = text == null ? "" : text;
        invalidate();
    }

    public void setDrawCenterText(boolean enabled) {
        drawCenterText = enabled;
        invalidate();
    }

    public void setCenterTextColor(int color) {
        centerTextColor = color;
        invalidate();
    }

    /** Centre text size in dp. */
    public void setCenterTextSize(float sizeDp) {
        centerTextSizeDp = sizeDp;
        invalidate();
    }

    /** null keeps the default typeface. */
    public void setCenterTextTypeface(Typeface typeface) {
        centerTextTypeface = typeface;
        invalidate();
    }

    /** How much of the hole's width (in percent) the centre text may take; a longer text shrinks. */
    public void setCenterTextRadiusPercent(float percent) {
        centerTextRadiusPercent = percent;
        invalidate();
    }

    public void setDrawEntryLabels(boolean enabled) {
        drawEntryLabels = enabled;
        invalidate();
    }

    public void setEntryLabelColor(int color) {
        entryLabelColor = color;
        invalidate();
    }

    /** Entry label size in dp. */
    public void setEntryLabelTextSize(float sizeDp) {
        entryLabelTextSizeDp = sizeDp;
        invalidate();
    }

    /** Draws the slices growing in over durationX ms (angle) and durationY ms (radius). */
    public void animateXY(int durationX, int durationY) {
        animate(durationX, durationY);
    }

    @Override
    protected boolean hasData() {
        return data != null && data.getEntryCount() > 0;
    }

    private static float clampPercent(float p) {
        return Math.max(0f, Math.min(100f, p));
    }

    private static String formatValue(float value) {
        // Values are always rounded half-up to at most two decimals with trailing zeros dropped,
        // whereas MPAndroidChart passes them through the data set's value formatter.
        return new BigDecimal(value).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    @Override
    protected void drawChart(Canvas canvas) {
        // Neither the legend nor the description is drawn here, unlike MPAndroidChart, which draws
        // both by default.
        PieDataSet set = data.getDataSet();
        float total = 0f;
        for (PieEntry e : set.getEntries()) {
            total += Math.abs(e.getValue());
        }
        boolean drawValues = data.isDrawValuesEnabled() && data.getValueTextSize() > 0f;
        boolean labelsOutside = (drawEntryLabels && set.getXValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE)
                || (drawValues && set.getYValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE);

        Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setTextSize(dp(entryLabelTextSizeDp));
        Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        valuePaint.setTextSize(dp(Math.max(data.getValueTextSize(), 1f)));
        valuePaint.setColor(set.getValueTextColor());

        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float room = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) / 2f - dp(4f);
        float radius = room;
        if (labelsOutside) {
            // leave room around the pie for the lines and the texts at their ends
            float widest = 0f;
            for (PieEntry e : set.getEntries()) {
                widest = Math.max(widest, labelPaint.measureText(outsideText(e, set, drawValues)));
            }
            float byWidth = (cx - getPaddingLeft() - widest - dp(16f)) / (1f + set.getValueLineLength());
            float byHeight = (room - labelPaint.getTextSize()) / (1f + set.getValueLineLength());
            radius = Math.min(byWidth, byHeight);
        }
        radius = Math.max(radius, dp(10f));
        float sliceRadius = radius * phaseY;
        RectF oval = new RectF(cx - sliceRadius, cy - sliceRadius, cx + sliceRadius, cy + sliceRadius);

        // slices, from the top clockwise, with sliceSpace px left between neighbours
        float gapAngle = set.getEntryCount() > 1 ? (float) Math.toDegrees(set.getSliceSpace() / Math.max(radius, 1f)) : 0f;
        float angle = 270f;
        for (int i = 0; i < set.getEntryCount() && total > 0f; i++) {
            PieEntry e = set.getEntryForIndex(i);
            float sweep = Math.abs(e.getValue()) / total * 360f * phaseX;
            float drawn = sweep - gapAngle;
            if (drawn > 0f) {
                paint.reset();
                paint.setAntiAlias(true);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getColor(i));
                canvas.drawArc(oval, angle + gapAngle / 2f, drawn, true, paint);
            }
            angle += sweep;
        }

        float holeRadius = radius * clampPercent(holeRadiusPercent) / 100f;
        if (drawHole) {
            float ringRadius = radius * clampPercent(transparentCircleRadiusPercent) / 100f;
            paint.reset();
            paint.setAntiAlias(true);
            paint.setColor(holeColor);
            if (ringRadius > holeRadius) {
                paint.setAlpha(100);
                canvas.drawCircle(cx, cy, ringRadius * phaseY, paint);
                paint.setAlpha(255);
            }
            canvas.drawCircle(cx, cy, holeRadius * phaseY, paint);
        }

        // labels and values, in or beside each slice
        angle = 270f;
        for (int i = 0; i < set.getEntryCount() && total > 0f; i++) {
            PieEntry e = set.getEntryForIndex(i);
            float sweep = Math.abs(e.getValue()) / total * 360f * phaseX;
            double mid = Math.toRadians(angle + sweep / 2f);
            angle += sweep;
            float cos = (float) Math.cos(mid);
            float sin = (float) Math.sin(mid);
            String label = drawEntryLabels && e.getLabel() != null ? e.getLabel() : "";
            String value = drawValues ? formatValue(e.getValue()) : "";
            String outside = "";
            String inside = "";
            if (set.getXValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE) outside = label; else inside = label;
            // Label and value are joined into one string and drawn with the entry-label paint, so
            // the value text colour and size set on the data never reach the screen;
            // MPAndroidChart draws values with those settings.
            if (set.getYValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE) outside = join(outside, value); else inside = join(inside, value);
            if (outside.length() > 0) {
                float x1 = cx + cos * sliceRadius;
                float y1 = cy + sin * sliceRadius;
                float x2 = cx + cos * sliceRadius * (1f + set.getValueLineLength());
                float y2 = cy + sin * sliceRadius * (1f + set.getValueLineLength());
                float x3 = x2 + (cos >= 0 ? dp(6f) : -dp(6f));
                paint.reset();
                paint.setAntiAlias(true);
                paint.setStrokeWidth(dp(1f));
                paint.setColor(set.getColor(i));
                canvas.drawLine(x1, y1, x2, y2, paint);
                canvas.drawLine(x2, y2, x3, y2, paint);
                labelPaint.setColor(entryLabelColor);
                labelPaint.setTextAlign(cos >= 0 ? Paint.Align.LEFT : Paint.Align.RIGHT);
                canvas.drawText(outside, x3 + (cos >= 0 ? dp(2f) : -dp(2f)), y2 + labelPaint.getTextSize() / 3f, labelPaint);
            }
            if (inside.length() > 0) {
                float r = (sliceRadius + (drawHole ? holeRadius * phaseY : 0f)) / 2f;
                labelPaint.setColor(entryLabelColor);
                labelPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(inside, cx + cos * r, cy + sin * r + labelPaint.getTextSize() / 3f, labelPaint);
            }
        }

        if (drawCenterText && centerText.length() > 0) {
            paint.reset();
            paint.setAntiAlias(true);
            paint.setColor(centerTextColor);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTypeface(centerTextTypeface);
            paint.setTextSize(dp(centerTextSizeDp));
            String text = centerText.toString();
            // The centre text is kept on one line and shrunk to fit, whereas MPAndroidChart wraps
            // it over several lines within the hole.
            float maxWidth = 2f * (drawHole ? holeRadius : radius) * Math.max(centerTextRadiusPercent, 1f) / 100f;
            float width = paint.measureText(text);
            if (width > maxWidth && maxWidth > 0f) {
                paint.setTextSize(paint.getTextSize() * maxWidth / width);
            }
            canvas.drawText(text, cx, cy + paint.getTextSize() / 3f, paint);
        }
    }

    private static String join(String a, String b) {
        if (a.length() == 0) return b;
        if (b.length() == 0) return a;
        return a + " " + b;
    }

    private String outsideText(PieEntry e, PieDataSet set, boolean drawValues) {
        String s = "";
        if (drawEntryLabels && set.getXValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE && e.getLabel() != null) s = e.getLabel();
        if (drawValues && set.getYValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE) s = join(s, formatValue(e.getValue()));
        return s;
    }
}
