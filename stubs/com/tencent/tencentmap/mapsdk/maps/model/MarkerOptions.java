// Stand-in for the Tencent map SDK's marker settings (not served).
package com.tencent.tencentmap.mapsdk.maps.model;

public class MarkerOptions {

	LatLng position;
	String title;
	BitmapDescriptor icon;
	float anchorU = 0.5f, anchorV = 0.5f;

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions title(String title) {
		this.title = title;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		this.icon = icon;
		return this;
	}

	/** The point of the icon, as fractions of its width and height, that sits on the position. */
	public MarkerOptions anchor(float u, float v) {
		anchorU = u;
		anchorV = v;
		return this;
	}
}
