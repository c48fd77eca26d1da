// Stand-in for the XCL-Charts anchor mark (not served): holds which point it marks and how; the plain chart does not draw it.
package org.xclcharts.renderer.info;

import org.xclcharts.renderer.XEnum;

public class AnchorDataPoint {

	private final int dataSeriesID;
	private final int dataChildID;
	private final XEnum.AnchorStyle anchorStyle;
	private int bgColor;
	private int lineWidth;
	private XEnum.LineStyle lineStyle;

	public AnchorDataPoint(int dataSeriesID, int dataChildID, XEnum.AnchorStyle anchorStyle) {
		this.dataSeriesID = dataSeriesID;
		this.dataChildID = dataChildID;
		this.anchorStyle = anchorStyle;
	}

	public void setBgColor(int color) {
		bgColor = color;
	}

	public void setLineWidth(int width) {
		lineWidth = width;
	}

	public void setLineStyle(XEnum.LineStyle style) {
		lineStyle = style;
	}
}
