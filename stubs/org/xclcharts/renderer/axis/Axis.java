// Stand-in for the XCL-Charts axis (not served): its range, tick step and paints.
package org.xclcharts.renderer.axis;

import android.graphics.Paint;

/**
 * Stores an axis's bounds, tick step and label margin, and hands out three anti-aliased paints for
 * drawing.
 */
public class Axis {

	private double axisMax, axisMin, axisSteps;
	private int tickLabelMargin;
	private final Paint axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint tickMarksPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint tickLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public void setAxisMax(double max) {
		axisMax = max;
	}

	public void setAxisMin(double min) {
		axisMin = min;
	}

	/** The value between two ticks. */
	public void setAxisSteps(double steps) {
		axisSteps = steps;
	}

	public void setDetailModeSteps(double steps) {
	}

	public double getAxisMax() {
		return axisMax;
	}

	public double getAxisMin() {
		return axisMin;
	}

	public double getAxisSteps() {
		return axisSteps;
	}

	public void setTickLabelMargin(int margin) {
		tickLabelMargin = margin;
	}

	public int getTickLabelMargin() {
		return tickLabelMargin;
	}

	public Paint getAxisPaint() {
		return axisPaint;
	}

	public Paint getTickMarksPaint() {
		return tickMarksPaint;
	}

	public Paint getTickLabelPaint() {
		return tickLabelPaint;
	}
}
