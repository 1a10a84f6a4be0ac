// Stand-in for the MPAndroidChart library (com.github.mikephil.charting): the chart's description
// switch (the plain charts here write no description text).
package com.github.mikephil.charting.components;

/**
 * Holds no text, unlike the library's description.
 */
public class Description extends ComponentBase {
}
