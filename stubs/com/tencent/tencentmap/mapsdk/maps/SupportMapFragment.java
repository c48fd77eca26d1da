// Stand-in for the Tencent map SDK's map fragment (not served): shows the stand-in MapView.
package com.tencent.tencentmap.mapsdk.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {

	private MapView mapView;

	public TencentMap getMap() {
		if (mapView == null) {
			mapView = new MapView(getActivity());
		}
		return mapView.getMap();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (mapView == null) {
			mapView = new MapView(inflater.getContext());
		}
		return mapView;
	}
}
