/*
 * Shows the device location and nearby houses as markers on a Tencent map and opens a house's
 * detail page when its info window is tapped. onCreate takes the map from the layout's
 * SupportMapFragment and registers the click listeners. Each onResume calls setUpMap, which reads
 * the static LocationService coordinates and HouseListFragment.houseList, rebuilds the house
 * markers and fits the camera around every placed point. The list field holds the current house
 * markers so they can be removed on the next resume and have their info windows hidden on a map
 * tap; onDestroy clears the map and drops markerStart.
 */
package net.obdato.app.extranet.cmls.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory;
import com.tencent.tencentmap.mapsdk.maps.SupportMapFragment;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.LatLngBounds;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

import net.obdato.app.extranet.cmls.R;
import net.obdato.app.extranet.cmls.service.LocationService;
import net.obdato.app.extranet.cmls.ui.fragment.HouseListFragment;
import net.obdato.app.extranet.cmls.ui.house.HouseDetailActivity;
import net.obdato.app.extranet.cmls.ui.house.HouseList_Item;

/**
 * This shows how to place markers on a map.
 */
public class NearlyHouseActivity extends FragmentActivity {

	/**
	 * Assigned once in onCreate and used by every later method, including onResume and onDestroy.
	 */
	private TencentMap mMap;
	// 起点mark
	private Marker markerStart = null;
	/**
	 * Holds only house markers; the own-location marker lives in markerStart and is never added
	 * here.
	 */
	private List<Marker> list;

	private boolean isShowanimate;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.basic_demo);
			list = new ArrayList<Marker>();
			
			if (mMap == null) {
				mMap = (((SupportMapFragment) getSupportFragmentManager()
						.findFragmentById(R.id.map)).getMap());
			}
			
			mMap.setOnInfoWindowClickListener(new TencentMap.OnInfoWindowClickListener(){

				@Override
				public void onInfoWindowClickLocation(int arg0, int arg1,
						int arg2, int arg3) {
				}

				@Override
				public void onInfoWindowClick(Marker arg0) {
					String title = arg0.getTitle();
					// House markers are titled "community(houseId)", so the id is the text between
					// the last "(" and the last ")", e.g. "Garden(123)" gives "123". The
					// own-location marker carries no id and is skipped.
					if(!TextUtils.isEmpty(title) && !"我的位置".equals(title)){
						int start = title.lastIndexOf("(");
						int end = title.lastIndexOf(")");
						String houseId = title.substring(start+1, end);
						Intent intent = new Intent(NearlyHouseActivity.this, HouseDetailActivity.class);
						intent.putExtra("houseId", houseId);
						startActivity(intent);
					}
				}
				
			});
			mMap.setOnMapClickListener(new TencentMap.OnMapClickListener(){

				@Override
				public void onMapClick(LatLng arg0) {
					// Only house markers are in list, so a map tap leaves the own-location
					// marker's info window as it is.
					for(int i=0;i<list.size();i++){
						Marker marker = list.get(i);
						marker.hideInfoWindow();
					}
				}
				
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume so the markers follow the latest location and house list.
		setUpMap();
		mMap.getMapView().onResume();
	}

	private void setUpMap() {
		// Collects every point placed in this pass; zoomToSpan fits the camera to them.
		List<LatLng> listPoints = new ArrayList<LatLng>();
		if (markerStart == null) {
			// A coordinate of exactly 0.0 is taken as no location yet, so no marker is placed and
			// the point is left out of the zoom.
			if(LocationService.latitude != 0.0 && LocationService.longitude != 0.0){
				markerStart = mMap.addMarker(new MarkerOptions().position(
						new LatLng(LocationService.latitude,
								LocationService.longitude)).title("我的位置").icon(
						BitmapDescriptorFactory
								.fromResource(R.drawable.mark_location)));
				listPoints.add(new LatLng(LocationService.latitude,
						LocationService.longitude));
			}
		} else {
			// The own-location marker is created once and afterwards only moved, so repeated
			// resumes do not stack copies of it.
			if(LocationService.latitude != 0.0 && LocationService.longitude != 0.0){
				markerStart.setPosition(new LatLng(LocationService.latitude,
						LocationService.longitude));
				listPoints.add(new LatLng(LocationService.latitude,
						LocationService.longitude));
			}
		}
		// Old house markers are removed first; without this each resume would add a second set on
		// top of the first.
		for (Marker old : list) {
			old.remove();
		}
		list.clear();
		for (int i = 0; i < HouseListFragment.houseList.size(); i++) {
			HouseList_Item model = HouseListFragment.houseList.get(i);
			// Houses whose latitude or longitude string is "0" are skipped; any other value must
			// parse as a double, or parseDouble throws here.
			if (!"0".equals(model.latitude) && !"0".equals(model.longitude)) {
				double x = Double.parseDouble(model.latitude);
				double y = Double.parseDouble(model.longitude);
				// The title format "community(houseId)" is what the info window listener parses
				// back to find the house id.
				Marker marker = mMap.addMarker(new MarkerOptions()
						.position(new LatLng(x, y))
						.anchor(1f, 1f)
						.title(model.conmmunityname + "(" + model.houseId + ")")
						.icon(BitmapDescriptorFactory
								.fromResource(R.drawable.marker_hotel_normal)));
				list.add(marker);
				listPoints.add(new LatLng(x, y));
			}
		}
		// 在一定view范围内缩放地图
		zoomToSpan(listPoints); 
	}

	// 在一定view范围内缩放地图
	private void zoomToSpan(List<LatLng> listPts) {
		// A null or empty list leaves the camera where it is; null entries inside the list are
		// skipped.
		if (null != listPts) {
			int iPtSize = listPts.size();
			if (iPtSize > 0) {
				LatLngBounds.Builder boundbuilder = new LatLngBounds.Builder();
				for (int i = 0; i < iPtSize; i++) {
					LatLng latlngPt = listPts.get(i);
					if (null != latlngPt) {
						boundbuilder.include(latlngPt);
					}
				}

				LatLngBounds bounds = boundbuilder.build();
				// Animates to the bounds of all points with a padding of 100 on each of the four
				// sides.
				mMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(
						bounds, 100, 100, 100, 100));
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mMap != null) {
			mMap.clear();
			// Resetting markerStart makes setUpMap create a new marker rather than move one that
			// clear has removed.
			markerStart = null;
			mMap.getMapView().onDestroy();
		}
	}
}
