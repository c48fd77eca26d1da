// Stand-in for the Tencent map SDK's camera move (not served): the box to show and the padding around it.
package com.tencent.tencentmap.mapsdk.maps;

import com.tencent.tencentmap.mapsdk.maps.model.LatLngBounds;

public class CameraUpdate {

	final LatLngBounds bounds;
	final int left, right, top, bottom;

	CameraUpdate(LatLngBounds bounds, int left, int right, int top, int bottom) {
		this.bounds = bounds;
		this.left = left;
		this.right = right;
		this.top = top;
		this.bottom = bottom;
	}
}
