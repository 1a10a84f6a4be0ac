// Stand-in for the MPAndroidChart library (com.github.mikephil.charting): the part both axes share:
// range, grid lines and label format.
package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.math.BigDecimal;
import java.math.RoundingMode;

public abstract class AxisBase extends ComponentBase {

    /** The top of the axis; when not above the bottom, the data's largest value is used. */
    public float mAxisMaximum = 0f;

    private float axisMinimum = 0f;
    private boolean customAxisMin = false;
    private boolean drawGridLines = true;
    private int gridColor = Color.GRAY;
    private ValueFormatter valueFormatter;

    /** The bottom of the axis; unless set, the data's smallest value is used. */
    public float getAxisMinimum() {
        return axisMinimum;
    }

    public void setAxisMinimum(float min) {
        axisMinimum = min;
        customAxisMin = true;
    }

    public boolean isAxisMinCustom() {
        return customAxisMin;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    public int getGridColor() {
        return gridColor;
    }

    protected void setGridColor(int color) {
        gridColor = color;
    }

    /** Turns a value on this axis into its label; without one the value is written as it is. */
    public ValueFormatter getValueFormatter() {
        // This gives null when no formatter is set. The library makes a default formatter in that
        // case.
        return valueFormatter;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        valueFormatter = formatter;
    }

    /**
     * This takes the value itself. The library takes an index into the axis's computed label
     * entries.
     */
    public String getFormattedLabel(float value) {
        if (valueFormatter != null) {
            return valueFormatter.getFormattedValue(value);
        }
        // at most two decimals, without trailing zeros
        return new BigDecimal(value).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }
}
