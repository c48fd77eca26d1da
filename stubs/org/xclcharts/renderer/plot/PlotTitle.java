// Stand-in for the XCL-Charts chart title (not served): the paint the title is drawn with.
package org.xclcharts.renderer.plot;

import android.graphics.Paint;

public class PlotTitle {

	private final Paint titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public PlotTitle() {
		titlePaint.setTextSize(24);
		titlePaint.setTextAlign(Paint.Align.CENTER);
	}

	public Paint getTitlePaint() {
		return titlePaint;
	}
}
