// Stand-in for MPAndroidChart (com.github.mikephil.charting.components.Description).
package com.github.mikephil.charting.components;

/**
 * Description text of a chart corner (the app only turns it off; the stand-in draws none).
 */
public class Description extends ComponentBase {
}
