// Stand-in for MPAndroidChart (com.github.mikephil.charting.components.Legend).
package com.github.mikephil.charting.components;

/**
 * Chart legend (the stand-in chart draws none, it only keeps the switch).
 */
public class Legend extends ComponentBase {
}
