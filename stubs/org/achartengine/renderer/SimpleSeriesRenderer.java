// Stand-in for AChartEngine (org.achartengine.renderer.SimpleSeriesRenderer), not on Maven
// Central: the colour of one pie slice.
package org.achartengine.renderer;

import android.graphics.Color;

public class SimpleSeriesRenderer {

	private int color = Color.BLUE;

	public void setColor(int color) {
		this.color = color;
	}

	public int getColor() {
		return color;
	}
}
