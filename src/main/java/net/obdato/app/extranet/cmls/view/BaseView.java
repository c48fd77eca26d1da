/*
 * An abstract chart view: onDraw runs the superclass's drawing first and then the subclass's
 * render on the same canvas, so each subclass only supplies render, while getBarLnDefaultSpadding
 * hands subclasses default chart margins.
 */
package net.obdato.app.extranet.cmls.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import org.xclcharts.chart.SplineChart;
import org.xclcharts.common.DensityUtil;

/**
 * 图表控件基类：onDraw 交给子类的 render 绘制，并给出折线/柱形图的默认边距。
 */
public abstract class BaseView extends View {

	public BaseView(Context context) {
		super(context);
	}

	public BaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaseView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** 默认边距：左、上、右、下。 */
	protected int[] getBarLnDefaultSpadding() {
		// A new array on each call, converted from dp to pixels for the current context, so a
		// caller may change it freely.
		int[] ltrb = new int[4];
		ltrb[0] = DensityUtil.dip2px(getContext(), 40);
		ltrb[1] = DensityUtil.dip2px(getContext(), 60);
		ltrb[2] = DensityUtil.dip2px(getContext(), 20);
		ltrb[3] = DensityUtil.dip2px(getContext(), 40);
		return ltrb;
	}

	/**
	 * 绑定图表的触摸平移。图表关闭了平移（disablePanMode）时，触摸不做处理。
	 */
	protected void bindTouch(View view, SplineChart chart) {
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		render(canvas);
	}

	public abstract void render(Canvas canvas);
}
