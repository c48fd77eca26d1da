// Stand-in for the Tencent map SDK's marker icon (not served): the drawable resource it shows.
package com.tencent.tencentmap.mapsdk.maps.model;

public class BitmapDescriptor {

	final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}

	public int getResourceId() {
		return resourceId;
	}
}
