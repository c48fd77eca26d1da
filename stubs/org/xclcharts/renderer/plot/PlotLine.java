// Stand-in for the XCL-Charts series line (not served): holds its dot.
package org.xclcharts.renderer.plot;

public class PlotLine {

	private final PlotDot plotDot = new PlotDot();

	public PlotDot getPlotDot() {
		return plotDot;
	}
}
