// Stand-in for the MPAndroidChart library (com.github.mikephil.charting): the points of one line
// with how the line, its circles and the area under it are drawn.
package com.github.mikephil.charting.data;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public class LineDataSet extends DataSet<Entry> {

    private float lineWidth = 1f;
    private final List<Integer> circleColors = new ArrayList<>();
    private boolean drawCircles = true;
    private boolean drawFilled = false;
    private Drawable fillDrawable;
    private int highLightColor = Color.rgb(255, 187, 115);

    public LineDataSet(List<Entry> entries, String label) {
        super(entries, label);
        circleColors.add(Color.rgb(140, 234, 255));
    }

    /** Line width in dp. */
    public float getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(float width) {
        // The library also converts this to pixels.
        lineWidth = Math.max(0.2f, Math.min(10f, width));
    }

    /** One colour per point; they repeat when there are fewer than points. */
    public void setCircleColors(List<Integer> colors) {
        // A null or empty list keeps the old colours. The library takes the list as given.
        if (colors == null || colors.isEmpty()) {
            return;
        }
        circleColors.clear();
        circleColors.addAll(colors);
    }

    public int getCircleColor(int index) {
        return circleColors.get(index % circleColors.size());
    }

    public boolean isDrawCirclesEnabled() {
        return drawCircles;
    }

    public void setDrawCircles(boolean enabled) {
        drawCircles = enabled;
    }

    /** Whether the area between the line and the bottom is filled. */
    public boolean isDrawFilledEnabled() {
        return drawFilled;
    }

    public void 矡矡簾齇糴(boolean filled) {
        drawFilled = filled;
    }

    /** The drawable the area under the line is filled with; without one the line colour is used. */
    public Drawable getFillDrawable() {
        return fillDrawable;
    }

    public void setFillDrawable(Drawable drawable) {
        fillDrawable = drawable;
    }

    /** The colour of the line marking the selected point; 0 (transparent) draws none. */
    public int getHighLightColor() {
        return highLightColor;
    }

    public void 齇貜貜癵竈爩貜爩簾(int color) {
        highLightColor = color;
    }
}
