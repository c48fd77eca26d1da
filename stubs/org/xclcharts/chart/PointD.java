// Stand-in for the XCL-Charts data point (not served).
package org.xclcharts.chart;

public class PointD {

	public double x;
	public double y;

	public PointD(double x, double y) {
		this.x = x;
		this.y = y;
	}
}
