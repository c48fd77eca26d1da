// Stand-in for the XCL-Charts data dot (not served): the colour inside a ring dot.
package org.xclcharts.renderer.plot;

import android.graphics.Color;

public class PlotDot {

	private int ringInnerColor = Color.WHITE;

	public void setRingInnerColor(int color) {
		ringInnerColor = color;
	}

	public int getRingInnerColor() {
		return ringInnerColor;
	}
}
