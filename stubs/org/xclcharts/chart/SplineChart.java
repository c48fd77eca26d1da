// Stand-in for the XCL-Charts line chart (not served): holds the data and draws it plainly (title, two axes, straight lines, ring dots, point labels).
package org.xclcharts.chart;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

import org.xclcharts.common.IFormatterTextCallBack;
import org.xclcharts.renderer.XEnum;
import org.xclcharts.renderer.axis.Axis;
import org.xclcharts.renderer.info.AnchorDataPoint;
import org.xclcharts.renderer.plot.PlotArea;
import org.xclcharts.renderer.plot.PlotGrid;
import org.xclcharts.renderer.plot.PlotLegend;
import org.xclcharts.renderer.plot.PlotTitle;

public class SplineChart {

	private float width, height;
	private float paddingLeft, paddingTop, paddingRight, paddingBottom;
	private String title;
	private List<String> categories = new ArrayList<String>();
	private List<SplineData> dataSource = new ArrayList<SplineData>();
	private List<AnchorDataPoint> anchors = new ArrayList<AnchorDataPoint>();
	private double categoryAxisMax, categoryAxisMin;
	private IFormatterTextCallBack dotLabelFormatter;
	private final PlotTitle plotTitle = new PlotTitle();
	private final Axis dataAxis = new Axis();
	private final Axis categoryAxis = new Axis();
	private final PlotGrid plotGrid = new PlotGrid();
	private final PlotArea plotArea = new PlotArea();
	private final PlotLegend plotLegend = new PlotLegend();
	private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public void setChartRange(float width, float height) {
		this.width = width;
		this.height = height;
	}

	public void setPadding(float left, float top, float right, float bottom) {
		paddingLeft = left;
		paddingTop = top;
		paddingRight = right;
		paddingBottom = bottom;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public PlotTitle getPlotTitle() {
		return plotTitle;
	}

	public void setCategories(List<String> categories) {
		this.categories = categories;
	}

	public void setDataSource(List<SplineData> dataSource) {
		this.dataSource = dataSource;
	}

	/**
	 * The anchors are kept but render never draws them, unlike the library, which draws a mark at
	 * each anchored data point.
	 */
	public void setAnchorDataPoint(List<AnchorDataPoint> anchors) {
		this.anchors = anchors;
	}

	public Axis getDataAxis() {
		return dataAxis;
	}

	public Axis getCategoryAxis() {
		return categoryAxis;
	}

	public void setCategoryAxisMax(double max) {
		categoryAxisMax = max;
	}

	public void setCategoryAxisMin(double min) {
		categoryAxisMin = min;
	}

	public PlotGrid getPlotGrid() {
		return plotGrid;
	}

	public PlotArea getPlotArea() {
		return plotArea;
	}

	public PlotLegend getPlotLegend() {
		return plotLegend;
	}

	public void setDotLabelFormatter(IFormatterTextCallBack formatter) {
		dotLabelFormatter = formatter;
	}

	// Look settings of the real renderer; the plain drawing has no use for them.

	public void showRoundBorder() {
	}

	public void hideBorder() {
	}

	public void disableHighPrecision() {
	}

	public void disablePanMode() {
	}

	public void setCrurveLineStyle(XEnum.CrurveLineStyle style) {
	}

	public void render(Canvas canvas) {
		float left = paddingLeft, top = paddingTop;
		float right = width - paddingRight, bottom = height - paddingBottom;
		if (right <= left || bottom <= top) {
			return;
		}
		if (plotArea.isBackgroundVisible()) {
			Paint background = new Paint();
			background.setColor(plotArea.getBackgroundColor());
			canvas.drawRect(left, top, right, bottom, background);
		}
		if (title != null) {
			Paint titlePaint = plotTitle.getTitlePaint();
			canvas.drawText(title, width / 2, titlePaint.getTextSize(), titlePaint);
		}
		canvas.drawLine(left, top, left, bottom, dataAxis.getAxisPaint());
		canvas.drawLine(left, bottom, right, bottom, categoryAxis.getAxisPaint());

		double min = dataAxis.getAxisMin(), max = dataAxis.getAxisMax(), step = dataAxis.getAxisSteps();
		Paint tickLabel = dataAxis.getTickLabelPaint();
		int ticks = step > 0 ? (int) Math.floor((max - min) / step) : 0;
		for (int i = 0; i <= ticks; i++) {
			double v = min + i * step;
			float y = (float) along(v, min, max, bottom, top);
			canvas.drawLine(left - 6, y, left, y, dataAxis.getTickMarksPaint());
			String text = number(v);
			canvas.drawText(text, left - dataAxis.getTickLabelMargin() - tickLabel.measureText(text), y, tickLabel);
		}
		Paint categoryLabel = categoryAxis.getTickLabelPaint();
		for (int i = 0; i < categories.size(); i++) {
			float x = (float) along(i, categoryAxisMin, categoryAxisMax, left, right);
			String text = categories.get(i);
			canvas.drawText(text, x - categoryLabel.measureText(text) / 2, bottom + categoryAxis.getTickLabelMargin(), categoryLabel);
		}

		for (SplineData series : dataSource) {
			linePaint.setColor(series.getLineColor());
			float lastX = 0, lastY = 0;
			List<PointD> points = series.getLineDataSet();
			for (int i = 0; i < points.size(); i++) {
				PointD p = points.get(i);
				float x = (float) along(p.x, categoryAxisMin, categoryAxisMax, left, right);
				float y = (float) along(p.y, min, max, bottom, top);
				if (i > 0) {
					canvas.drawLine(lastX, lastY, x, y, linePaint);
				}
				lastX = x;
				lastY = y;
			}
			Paint inner = new Paint(Paint.ANTI_ALIAS_FLAG);
			inner.setColor(series.getPlotLine().getPlotDot().getRingInnerColor());
			for (PointD p : points) {
				float x = (float) along(p.x, categoryAxisMin, categoryAxisMax, left, right);
				float y = (float) along(p.y, min, max, bottom, top);
				canvas.drawCircle(x, y, 6, series.getDotPaint());
				canvas.drawCircle(x, y, 3, inner);
				if (series.isLabelVisible()) {
					String label = number(p.x) + "," + number(p.y);
					if (dotLabelFormatter != null) {
						label = dotLabelFormatter.textFormatter(label);
					}
					canvas.drawText(label, x + series.getLabelOptions().getOffsetX(),
							y + series.getLabelOptions().getOffsetY(), series.getDotLabelPaint());
				}
			}
		}
	}

	/** Maps value from the range from..to onto start..end; a range of no width maps to start. */
	private static double along(double value, double from, double to, double start, double end) {
		return to == from ? start : start + (value - from) / (to - from) * (end - start);
	}

	private static String number(double v) {
		return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(v);
	}
}
