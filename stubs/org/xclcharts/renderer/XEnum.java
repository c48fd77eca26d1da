// Stand-in for the XCL-Charts style constants (not served): only the constants the app names.
package org.xclcharts.renderer;

public class XEnum {

	public enum CrurveLineStyle { BEELINE }

	public enum LineStyle { DOT }

	public enum LabelBoxStyle { TEXT }

	public enum DotStyle { RING }

	public enum AnchorStyle { TOBOTTOM }
}
