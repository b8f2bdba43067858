// Stand-in for MPAndroidChart 2.2's Legend (com.github.mikephil.charting.components): the app only switches it off, and none is drawn.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
