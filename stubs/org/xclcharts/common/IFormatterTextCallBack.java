// Stand-in for the XCL-Charts label formatter callback (not served).
package org.xclcharts.common;

public interface IFormatterTextCallBack {

	String textFormatter(String text);
}
