// Stand-in for the MPAndroidChart library (com.github.mikephil.charting): the data sets a chart
// shows, with the settings for the value texts.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class ChartData<D extends DataSet<?>> {

    private final List<D> dataSets;
    private boolean drawValues = true;
    private float valueTextSize = 10f;

    @SafeVarargs
    protected ChartData(D... sets) {
        dataSets = new ArrayList<>(Arrays.asList(sets));
    }

    public List<D> getDataSets() {
        return dataSets;
    }

    public int getDataSetCount() {
        return dataSets.size();
    }

    public D getDataSetByIndex(int index) {
        return dataSets.get(index);
    }

    public int getEntryCount() {
        int count = 0;
        for (D set : dataSets) {
            count += set.getEntryCount();
        }
        return count;
    }

    /** Whether each value is written beside its point or slice. */
    public boolean isDrawValuesEnabled() {
        return drawValues;
    }

    public void setDrawValues(boolean enabled) {
        drawValues = enabled;
    }

    /** Value text size in dp; 0 writes no values. */
    public float getValueTextSize() {
        return valueTextSize;
    }

    public void setValueTextSize(float size) {
        valueTextSize = size;
    }
}
