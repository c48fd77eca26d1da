// Stand-in for the XCL-Charts line series (not served): its name, points, colour and label settings.
package org.xclcharts.chart;

import android.graphics.Paint;

import java.util.List;

import org.xclcharts.renderer.XEnum;
import org.xclcharts.renderer.plot.PlotLabel;
import org.xclcharts.renderer.plot.PlotLine;

public class SplineData {

	private final String lineKey;
	private final List<PointD> points;
	private final int color;
	private boolean labelVisible;
	private final PlotLabel labelOptions = new PlotLabel();
	private final PlotLine plotLine = new PlotLine();
	private final Paint dotLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public SplineData(String lineKey, List<PointD> points, int color) {
		this.lineKey = lineKey;
		this.points = points;
		this.color = color;
		dotPaint.setColor(color);
	}

	public List<PointD> getLineDataSet() {
		return points;
	}

	public int getLineColor() {
		return color;
	}

	/**
	 * The style is ignored, so render always draws solid lines, whereas the library draws a dotted
	 * line for LineStyle.DOT.
	 */
	public void setLineStyle(XEnum.LineStyle style) {
	}

	public void setDotStyle(XEnum.DotStyle style) {
	}

	public void setLabelVisible(boolean visible) {
		labelVisible = visible;
	}

	public boolean isLabelVisible() {
		return labelVisible;
	}

	public PlotLabel getLabelOptions() {
		return labelOptions;
	}

	public PlotLine getPlotLine() {
		return plotLine;
	}

	public Paint getDotLabelPaint() {
		return dotLabelPaint;
	}

	public Paint getDotPaint() {
		return dotPaint;
	}
}
