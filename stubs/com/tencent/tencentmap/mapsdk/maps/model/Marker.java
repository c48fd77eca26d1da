// Stand-in for the Tencent map SDK's marker (not served): a point with a title, an icon and an info window that shows the title.
package com.tencent.tencentmap.mapsdk.maps.model;

import com.tencent.tencentmap.mapsdk.maps.TencentMap;

public class Marker {

	private LatLng position;
	private final String title;
	private final BitmapDescriptor icon;
	private final float anchorU, anchorV;
	private boolean infoWindowShown;
	private final TencentMap map;

	public Marker(MarkerOptions options, TencentMap map) {
		this.map = map;
		position = options.position;
		title = options.title;
		icon = options.icon;
		anchorU = options.anchorU;
		anchorV = options.anchorV;
	}

	public LatLng getPosition() {
		return position;
	}

	public void setPosition(LatLng position) {
		this.position = position;
	}

	public String getTitle() {
		return title;
	}

	public BitmapDescriptor getIcon() {
		return icon;
	}

	public float getAnchorU() {
		return anchorU;
	}

	public float getAnchorV() {
		return anchorV;
	}

	public void showInfoWindow() {
		infoWindowShown = true;
	}

	public void hideInfoWindow() {
		infoWindowShown = false;
	}

	public boolean isInfoWindowShown() {
		return infoWindowShown;
	}

	/** Takes the marker off its map. */
	public void remove() {
		map.getMarkers().remove(this);
		map.getMapView().invalidate();
	}
}
