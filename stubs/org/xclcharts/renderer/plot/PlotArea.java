// Stand-in for the XCL-Charts plot area (not served): its background colour.
package org.xclcharts.renderer.plot;

public class PlotArea {

	private boolean backgroundVisible;
	private int backgroundColor;

	public void setBackgroundColor(boolean visible, int color) {
		backgroundVisible = visible;
		backgroundColor = color;
	}

	public boolean isBackgroundVisible() {
		return backgroundVisible;
	}

	public int getBackgroundColor() {
		return backgroundColor;
	}
}
