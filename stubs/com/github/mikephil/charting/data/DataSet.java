// Stand-in for the MPAndroidChart library (com.github.mikephil.charting): the part every data set
// shares: its entries, label and colours.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public abstract class DataSet<E extends Entry> {

    private final List<E> entries;
    private final List<Integer> colors = new ArrayList<>();
    private int valueTextColor = Color.BLACK;

    /** label names the set in a legend, which the plain charts don't draw. */
    public DataSet(List<E> entries, String label) {
        this.entries = entries == null ? new ArrayList<E>() : entries;
        colors.add(Color.rgb(140, 234, 255));
    }

    public List<E> getEntries() {
        return entries;
    }

    public int getEntryCount() {
        return entries.size();
    }

    public E getEntryForIndex(int index) {
        return entries.get(index);
    }

    /** The first colour: the line's colour, or the first slice's. */
    public int getColor() {
        return colors.get(0);
    }

    /** The colour of entry i; the colours repeat when there are fewer than entries. */
    public int getColor(int index) {
        return colors.get(index % colors.size());
    }

    /** One colour for the whole set. */
    public void setColor(int color) {
        colors.clear();
        colors.add(color);
    }

    public void setColors(int... newColors) {
        // A null or empty array keeps the old colours. The library would replace them with none.
        if (newColors == null || newColors.length == 0) {
            return;
        }
        colors.clear();
        for (int c : newColors) {
            colors.add(c);
        }
    }

    public int getValueTextColor() {
        return valueTextColor;
    }

    public void setValueTextColor(int color) {
        valueTextColor = color;
    }
}
