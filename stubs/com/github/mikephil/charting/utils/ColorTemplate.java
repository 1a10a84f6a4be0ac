// Stand-in for the MPAndroidChart library (com.github.mikephil.charting): ready-made colour sets.
package com.github.mikephil.charting.utils;

import android.graphics.Color;

public class ColorTemplate {

    /** Five bright colours that tell neighbouring slices apart. */
    public static final int[] COLORFUL_COLORS = {
            Color.rgb(233, 87, 76),
            Color.rgb(247, 177, 54),
            Color.rgb(76, 175, 120),
            Color.rgb(66, 133, 230),
            Color.rgb(155, 89, 182)
    };
}
