// Stand-in for the XCL-Charts point-label options (not served): where a label sits from its point.
package org.xclcharts.renderer.plot;

import org.xclcharts.renderer.XEnum;

public class PlotLabel {

	private float offsetX, offsetY;

	public void setLabelBoxStyle(XEnum.LabelBoxStyle style) {
	}

	public void setOffsetX(float offset) {
		offsetX = offset;
	}

	public void setOffsetY(float offset) {
		offsetY = offset;
	}

	public float getOffsetX() {
		return offsetX;
	}

	public float getOffsetY() {
		return offsetY;
	}
}
