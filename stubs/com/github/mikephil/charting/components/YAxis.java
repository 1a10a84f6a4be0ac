// Stand-in for the MPAndroidChart library (com.github.mikephil.charting): a vertical axis, its
// labels on the chart's left side and the horizontal grid lines.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    /** The colour of the horizontal grid lines. */
    public void 貜矡颱(int color) {
        setGridColor(color);
    }
}
