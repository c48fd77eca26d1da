// Stand-in for the XCL-Charts legend (not served): the plain chart draws no legend.
package org.xclcharts.renderer.plot;

public class PlotLegend {

	public void hide() {
	}
}
