/*
 * Draws a line chart with the XCL-Charts SplineChart inside a BaseView. Each constructor runs
 * initView, which converts sizes from dp, styles the chart in chartRender and passes this view and
 * the chart to bindTouch. setChartData appends dotted series to chartData, and chartLabels refills
 * the labels list and sizes the X axis to match. The Y axis runs 0 to 20 in steps of 5 until
 * setYAxisParams changes it. render paints the canvas white before drawing the chart.
 */
package net.obdato.app.extranet.cmls.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.xclcharts.chart.PointD;
import org.xclcharts.chart.SplineChart;
import org.xclcharts.chart.SplineData;
import org.xclcharts.common.DensityUtil;
import org.xclcharts.common.IFormatterTextCallBack;
import org.xclcharts.renderer.XEnum;
import org.xclcharts.renderer.info.AnchorDataPoint;
import org.xclcharts.renderer.plot.PlotGrid;

public class DiagramView extends BaseView {

	private final String TAG = "DiagramView";

	// 图表
	private SplineChart chart = new SplineChart();

	// 标签轴
	private LinkedList<String> labels = new LinkedList<String>();
	// 数据轴
	private LinkedList<SplineData> chartData = new LinkedList<SplineData>();

	/**
	 * Used only as the line colour in each constructor's null setChartData call, which adds no
	 * series.
	 */
	private final int DEFUALT_COLOR = Color.WHITE;

	private final int COLOR_GREEN = Color.rgb(30, 179, 143);

	private final int COLOR_BLACK = Color.BLACK;

	// 统一字体大小
	private int paintTextSize = 12;

	// 坐标轴标签边距
	private int labelMargin = 10;

	// point标签显示偏移，此处用于y轴显示偏移
	private int labeloption_Y = 5;

	// point标签显示偏移，此处用于x轴显示偏移
	private int labeloption_X = 5;

	/**
	 * 控件的构造函数
	 * 
	 * @param context
	 *            上下文
	 * @param attrs
	 *            布局文件中的属性
	 */
	public DiagramView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// With null data, setChartData skips its whole body, so a new view starts with an empty
		// chartData and no dot label formatter.
		setChartData(null, "", DEFUALT_COLOR);
		initView();
	}

	/**
	 * 控件的构造函数 控件初始化，主要是创建图标创建时的一些基本的属性
	 * 
	 * @param context
	 *            上下文
	 * @param attrs
	 *            布局文件中的属性
	 * @param defStyle
	 *            默认样式
	 */
	public DiagramView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		setChartData(null, "", DEFUALT_COLOR);
		initView();
	}

	/**
	 * 控件的构造函数 控件初始化，主要是创建图标创建时的一些基本的属性
	 * 
	 * @param context
	 *            创建控件时可用
	 */
	public DiagramView(Context context) {
		super(context);
		setChartData(null, "", DEFUALT_COLOR);
		initView();
	}

	/**
	 * 页面初始化
	 */
	private void initView() {
		// 坐标轴标签文字大小
		paintTextSize = DensityUtil.dip2px(getContext(), 8);
		labeloption_Y = DensityUtil.dip2px(getContext(), -5);
		labeloption_X = DensityUtil.dip2px(getContext(), 6);

		labelMargin = DensityUtil.dip2px(getContext(), 8);
		// chartRender reads paintTextSize and labelMargin, so it has to run after the dp
		// conversions above, and bindTouch then receives the fully styled chart.
		chartRender(); // 统准图标相关的所用到的一些属性
		bindTouch(DiagramView.this, chart);
	}

	/**
	 * 控件大小改变事件
	 * 
	 * @param w
	 *            变化后的长度
	 * @param h
	 *            变化后的高度
	 * @param oldw
	 *            之前的长度
	 * @param oldh
	 *            之前的高度
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {

		// Once the base class has handled the change, the chart's drawing range is set to the new
		// width and height, so the plot follows the view's size.
		super.onSizeChanged(w, h, oldw, oldh);

		// 整个图标的显示区域，即在该区域内图形图表信息的绘制
		chart.setChartRange(w, h);
	}

	/**
	 * 创建图表时的各种基本属性，用于初始化时候的属性设置
	 */
	private void chartRender() {
		// An exception here skips the remaining styling steps and is only logged, so the chart is
		// left partly configured instead of the view failing to build.
		try {
			// 默认边距
			int[] ltrb = getBarLnDefaultSpadding();
			// 图表区域 预留 左/右 的空间位置
			chart.setPadding(ltrb[0] + DensityUtil.dip2px(getContext(), 20),
					ltrb[1], ltrb[2] + DensityUtil.dip2px(getContext(), 30),
					ltrb[3]);

			// The padding above adds 20 dp to the default left space and 30 dp to the default
			// right space. This fixed title stays until setViewTitle replaces it.
			chart.setTitle("图表Title"); // 设置图表标题
			chart.getPlotTitle().getTitlePaint().setColor(COLOR_BLACK);

			chart.showRoundBorder(); // 设置图表边框

			// 设置图表标签
			chart.setCategories(labels);
			// 设置数据源
			chart.setDataSource(chartData);

			// Y轴刻度最大值
			chart.getDataAxis().setAxisMax(20);
			// Y轴刻度最小值
			chart.getDataAxis().setAxisMin(0);
			// Y轴刻度间隔值
			chart.getDataAxis().setAxisSteps(5);

			// Y轴数据线条颜色
			chart.getDataAxis().getAxisPaint().setColor(COLOR_GREEN);
			// 刻度值部分到刻度线间的距离
			chart.getDataAxis().setTickLabelMargin(labelMargin);
			// 线条颜色
			chart.getDataAxis().getAxisPaint().setColor(COLOR_GREEN);
			// 刻度线颜色
			chart.getDataAxis().getTickMarksPaint().setColor(COLOR_GREEN);
			// 刻度值颜色
			chart.getDataAxis().getTickLabelPaint().setColor(COLOR_BLACK);
			// 线条刻度文字大小
			chart.getDataAxis().getTickLabelPaint().setTextSize(paintTextSize);

			// X轴刻度最大值
			chart.setCategoryAxisMax(5);
			// X轴刻度最小值
			chart.setCategoryAxisMin(0);

			// The category range of 0 to 5 set above holds only until chartLabels calls
			// setXAxisParams with the label count.
			chart.getCategoryAxis().getAxisPaint().setColor(COLOR_GREEN);
			chart.getCategoryAxis().getTickLabelPaint().setColor(COLOR_BLACK);
			chart.getCategoryAxis().getTickMarksPaint().setColor(COLOR_GREEN);

			// 刻度值部分到刻度线间的距离
			chart.getCategoryAxis().setTickLabelMargin(labelMargin * 2);
			// 线条刻度文字大小
			chart.getCategoryAxis().getTickLabelPaint().setTextSize(paintTextSize);

			// 隐藏图表的XY轴的网格
			PlotGrid plot = chart.getPlotGrid();
			plot.hideHorizontalLines();
			plot.hideVerticalLines();

			// 设置图表的背景色为白色
			chart.getPlotArea().setBackgroundColor(true, Color.WHITE);

			// 关闭高精度
			chart.disableHighPrecision();

			// 关闭图表平移
			chart.disablePanMode();

			// 隐藏 Plot边框
			chart.hideBorder();

			// 设置图例不可用
			chart.getPlotLegend().hide();

			// 设置数据轴为直线连接
			chart.setCrurveLineStyle(XEnum.CrurveLineStyle.BEELINE);

		} catch (Exception e) {
			e.printStackTrace();
			Log.e("DiagramView", e.toString());
		}
	}

	/**
	 * 当前页面设置页面标题
	 * 
	 * @param title
	 *            标题文字
	 * @param color
	 *            文字颜色
	 */
	public void setViewTitle(String title, int color) {
		// 设置图表标题
		chart.setTitle(title);
		chart.getPlotTitle().getTitlePaint().setColor(color);

	}

	/**
	 * y坐标轴数值设置
	 * @param maxParam 最大值设置
	 * @param minParams 最小值设置
	 * @param stepsParam 数值设置
	 * @param detailModeSteps 详细模式设置
	 */
	public void setYAxisParams(double maxParam, double minParams,
			double stepsParam, double detailModeSteps) {
		// Y轴刻度最大值
		chart.getDataAxis().setAxisMax(maxParam);
		// Y轴刻度最小值
		chart.getDataAxis().setAxisMin(minParams);
		// Y轴刻度间隔值
		chart.getDataAxis().setAxisSteps(stepsParam);
		// 详细模式刻度间隔
		chart.getDataAxis().setDetailModeSteps(detailModeSteps);
	}
	
	/**
	 * x坐标轴数值设置
	 * @param maxParam 最大值设置
	 * @param minParams 最小值设置
	 */
	 private void setXAxisParams(int maxParam, int minParams){
		// X轴刻度最大值
		chart.setCategoryAxisMax(maxParam);
		// X轴刻度最小值
		chart.setCategoryAxisMin(minParams);
	}	

	/**
	 * 设置图表数据
	 * 
	 * @param linePoint
	 *            数值List数据
	 * @param lineName
	 *            线名称
	 * @param lineColor
	 *            线颜色
	 */
	public void setChartData(List<PointD> linePoint, String lineName,
			int lineColor) {

		// Null or empty input adds nothing and leaves the formatter as it was. Otherwise each call
		// appends a new series, and earlier lines stay because nothing in this class clears
		// chartData.
		if (linePoint != null && linePoint.size() > 0) {
			// 数据序列
			SplineData dataSeries1 = new SplineData(lineName, linePoint,
					lineColor);
			// 线段点显示方式，此处为点虚拟连接线
			dataSeries1.setLineStyle(XEnum.LineStyle.DOT);
			// 显示数据点标签
			dataSeries1.setLabelVisible(true);
			dataSeries1.getLabelOptions().setLabelBoxStyle(
					XEnum.LabelBoxStyle.TEXT);
			// 各线数据点的图形风格
			dataSeries1.setDotStyle(XEnum.DotStyle.RING);

			// point标签显示方式
			dataSeries1.getDotLabelPaint().setColor(Color.BLACK);
			dataSeries1.getDotLabelPaint().setTextAlign(Paint.Align.LEFT);

			dataSeries1.getDotLabelPaint().setTextSize(paintTextSize);
			// point标签显示偏移
			dataSeries1.getLabelOptions().setOffsetY(labeloption_Y);
			dataSeries1.getLabelOptions().setOffsetX(labeloption_X);

			// 线数据点的填充色
			dataSeries1.getDotPaint().setColor(Color.rgb(30, 179, 143));
			// 各数据点的空心颜色
			dataSeries1.getPlotLine().getPlotDot().setRingInnerColor(Color.WHITE);

			chartData.add(dataSeries1);
			
			// point标签显示，只取逗号后的部分
			chart.setDotLabelFormatter(new IFormatterTextCallBack() {

				@Override
				public String textFormatter(String label) {
					// Keeps the part after the first comma, so the label "3,12.5" shows as "12.5".
					// A label without a comma is shown as it is. The same formatter is set again
					// on every call.
					return label.contains(",")?label.split(",")[1]:label;
				}
			});

		}
	}

	/**
	 * X轴标签显示
	 * @param xLable X轴的标签list
	 */
	public void chartLabels(LinkedList<String> xLable) {
		// An empty list changes nothing. Four labels set the X range to 0..3, so each label index
		// falls on one category position.
		if (xLable.size() > 0) {

			setXAxisParams(xLable.size()-1, 0);
			
			// 辅助线集合
			List<AnchorDataPoint> mAnchorSet = new ArrayList<AnchorDataPoint>();
			// 先清空标签
			labels.clear();
			// labels is refilled in place, not replaced, because it is the list object passed to
			// setCategories in chartRender.
			for (int i = 0; i < xLable.size(); i++) {

				labels.add(xLable.get(i));
				// 辅助线
				AnchorDataPoint anchor = new AnchorDataPoint(0,i,XEnum.AnchorStyle.TOBOTTOM);
				// Each label index gets one red dotted anchor built with 0 as its first argument
				// and the index as its second. A new set is built on every call.
				anchor.setBgColor(Color.RED);
				// 线宽
				anchor.setLineWidth(10);
				// 线形
				anchor.setLineStyle(XEnum.LineStyle.DOT);
				mAnchorSet.add(anchor);
			}

			chart.setAnchorDataPoint(mAnchorSet);
			
		}
	}

	@Override
	public void render(Canvas canvas) {
		try {
			// The canvas is filled white before the chart draws. A drawing exception is logged
			// under TAG and is not thrown.
			canvas.drawColor(Color.WHITE);
			chart.render(canvas);
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		} 
	}

}
