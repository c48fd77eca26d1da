// Stand-in for the XCL-Charts plot grid (not served): the plain chart draws no grid lines.
package org.xclcharts.renderer.plot;

public class PlotGrid {

	public void hideHorizontalLines() {
	}

	public void hideVerticalLines() {
	}
}
