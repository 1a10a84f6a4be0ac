// Stand-in for the MPAndroidChart library (com.github.mikephil.charting): the chart's legend
// switch (the plain charts here draw no legend).
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
