// Stand-in for the Tencent map SDK's map (not served): keeps the markers, the listeners and the last camera move; a marker tap reaches the info-window listener.
package com.tencent.tencentmap.mapsdk.maps;

import java.util.ArrayList;
import java.util.List;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;

public class TencentMap {

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng point);
	}

	private final MapView mapView;
	private final List<Marker> markers = new ArrayList<Marker>();
	private OnInfoWindowClickListener onInfoWindowClickListener;
	private OnMapClickListener onMapClickListener;
	private CameraUpdate camera;

	TencentMap(MapView mapView) {
		this.mapView = mapView;
	}

	public MapView getMapView() {
		return mapView;
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
		onInfoWindowClickListener = listener;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		onMapClickListener = listener;
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options, this);
		markers.add(marker);
		mapView.invalidate();
		return marker;
	}

	public List<Marker> getMarkers() {
		return markers;
	}

	public void clear() {
		markers.clear();
		mapView.invalidate();
	}

	public void animateCamera(CameraUpdate update) {
		camera = update;
		mapView.invalidate();
	}

	public CameraUpdate getCamera() {
		return camera;
	}

	/** A tap on a marker: opens its info window and hands it to the info-window listener. */
	public void performMarkerClick(Marker marker) {
		marker.showInfoWindow();
		mapView.invalidate();
		if (onInfoWindowClickListener != null) {
			onInfoWindowClickListener.onInfoWindowClick(marker);
		}
	}

	/** A tap on the map away from the markers. */
	public void performMapClick(LatLng point) {
		if (onMapClickListener != null) {
			onMapClickListener.onMapClick(point);
		}
		mapView.invalidate();
	}
}
