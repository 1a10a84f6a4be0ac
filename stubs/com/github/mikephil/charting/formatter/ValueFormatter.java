// Stand-in for the MPAndroidChart library (com.github.mikephil.charting): turns an axis value into
// its label.
package com.github.mikephil.charting.formatter;

public abstract class ValueFormatter {

    /**
     * This is abstract here. The library's default returns String.valueOf(value).
     */
    public abstract String getFormattedValue(float value);
}
