// Stand-in for the Tencent map SDK's camera factory (not served).
package com.tencent.tencentmap.mapsdk.maps;

import com.tencent.tencentmap.mapsdk.maps.model.LatLngBounds;

public class CameraUpdateFactory {

	public static CameraUpdate newLatLngBoundsRect(LatLngBounds bounds, int left, int right, int top, int bottom) {
		return new CameraUpdate(bounds, left, right, top, bottom);
	}
}
