/*
 * Shows the user's current position and the houses in HouseListFragment.houseList as markers on a
 * Tencent map, then moves the camera so every plotted point is in view. onCreate gets the map from
 * the layout's map fragment and installs two listeners: tapping a house marker's info window opens
 * HouseDetailActivity with the id parsed from the marker title, and tapping the map hides the info
 * windows of the house markers held in list. Each onResume calls setUpMap, which rebuilds the
 * house markers and passes every plotted point to zoomToSpan. The lifecycle overrides forward to
 * the map view, so mMap must be set before onResume runs.
 */
package net.obdato.app.extranet.cmls.ui.house;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory;
import com.tencent.tencentmap.mapsdk.maps.SupportMapFragment;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptor;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.LatLngBounds;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import net.obdato.app.extranet.cmls.R;
import net.obdato.app.extranet.cmls.model.HouseList_Item;
import net.obdato.app.extranet.cmls.service.LocationService;

/**
 * 
 * <p>
 * Title:NearlyHouseActivity
 * </p>
 * <p>
 * Description: 附近房源地图显示activity
 * </p>
 * 点气泡进入房源详情页。
 */
public class NearlyHouseActivity extends FragmentActivity {

	// 自定义Marker
	private Marker markerStart = null;
	// Marker集合
	private List<Marker> list;
	// 地图对象
	private TencentMap mMap;
	private boolean isShowanimate;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.basic_demo);
			// 气泡添加到集合
			list = new ArrayList<Marker>();

			if (mMap == null) {
				// The map comes from the SupportMapFragment with id map in basic_demo, so
				// setContentView must run first; the null check keeps a map that is already set.
				mMap = ((SupportMapFragment) getSupportFragmentManager()
						.findFragmentById(R.id.map)).getMap();
			}
			
			mMap.setOnInfoWindowClickListener(new TencentMap.OnInfoWindowClickListener() {
				@Override
				public void onInfoWindowClick(Marker arg0) {
					String conmmunityname = arg0.getTitle();

					// Only house markers carry an id. Their title is "name(houseId)", and the id
					// is the text between the last "(" and the last ")". For example,
					// "Garden(123)" gives "123".
					if (!TextUtils.isEmpty(conmmunityname) && !"我的位置".equals(conmmunityname)) {
						// 标题格式：小区名(房源ID)
						int start = conmmunityname.lastIndexOf("(");
						int end = conmmunityname.lastIndexOf(")");
						String houseId = conmmunityname.substring(start + 1, end);
						
						// 进入房源详情
						Intent i = new Intent(
								NearlyHouseActivity.this,
								HouseDetailActivity.class);
						
						// The detail page receives the id as a String extra named "houseId", taken
						// from the title text and not from a stored house object.
						i.putExtra("houseId",
								houseId);
						
						startActivity(i);
					}
				}
			});
			
			mMap.setOnMapClickListener(new TencentMap.OnMapClickListener() {
				@Override
				public void onMapClick(LatLng arg0) {
					// Only house markers are kept in list, so the location marker's info window is
					// not hidden by a map tap.
					for (int i = 0; i < list.size(); i++) {
						Marker marker = list.get(i);
						marker.hideInfoWindow();
					}
				}
			});
			
		} catch (Exception ex) {
			// An exception here is printed and onCreate carries on, so the analytics event below
			// is still recorded.
			ex.printStackTrace();
		}
		
		// Records a "house_map" event with the Umeng analytics agent each time the activity is
		// created.
		MobclickAgent.onEvent(this, "house_map");
	}

	// 重写相应方法
	@Override
	public void onResume() {
		super.onResume();
		mMap.getMapView().onResume();
		// Runs on every resume. The location marker is created once and afterwards only moved,
		// while house markers are replaced on each call.
		setUpMap();
	}

	// 自定义标注
	private void setUpMap() {
		// Gathers every point plotted in this pass, the location first when there is one, so the
		// camera can frame them all.
		List<LatLng> listPoints = new ArrayList<LatLng>();

		if (markerStart == null) {
			
			// A latitude or longitude of exactly 0 is taken as "no location yet", so no marker is
			// added and the frame ignores it; a later resume adds the marker once a value is set.
			if (LocationService.latitude != 0
					&& LocationService.longitude != 0) {

				markerStart = mMap.addMarker(new MarkerOptions()
						.position(
								new LatLng(LocationService.latitude,
										LocationService.longitude))
						.title("我的位置")
						.icon(BitmapDescriptorFactory
								.fromResource(R.drawable.mark_location)));
				
				listPoints.add( new LatLng(LocationService.latitude,
						LocationService.longitude));
			}

		} else {
			
			if (LocationService.latitude != 0
					&& LocationService.longitude != 0) {
				
				// Once created, the location marker is moved rather than added again, so the map
				// never shows two of them.
				markerStart.setPosition(new LatLng(LocationService.latitude,
						LocationService.longitude));
				
				listPoints.add( new LatLng(LocationService.latitude,
						LocationService.longitude));
			}
		}
		
		// 房源Marker
		
		BitmapDescriptor bd = BitmapDescriptorFactory.fromResource(R.drawable.marker_hotel_normal);
		
		// Removing the previous house markers from the map and emptying list first keeps one
		// marker per house although this runs on every resume.
		for (Marker old : list) {
			old.remove();
		}
		list.clear();
		
		// With an empty house list only the location point, if any, is framed.
		for (int i = 0; i < HouseListFragment.houseList.size(); i++) {
			 
			HouseList_Item c = HouseListFragment.houseList.get(i);
			// Coordinates arrive as strings and exactly "0" marks a house with no position; any
			// other value must parse as a double, or parseDouble throws NumberFormatException.
			if ("0".equals(c.latitude) || "0".equals(c.longitude)) {
				continue;
			}
			
			double x = Double.parseDouble(c.latitude);
			double y = Double.parseDouble(c.longitude);
			
			// The title is built as "name(houseId)" so the info window listener can cut the id
			// back out; anchor(1, 1) places the icon's bottom-right corner on the point.
			Marker m = mMap
					.addMarker(new MarkerOptions()
							.position(new LatLng(x, y))
							.anchor(1, 1)
							.title(c.conmmunityname + "(" + c.houseId + ")")
							.icon(bd));
			list.add(m);
			
			listPoints.add( new LatLng(x, y));
		}
		
		zoomToSpan(listPoints);
	}
	
    // 将镜头移动到包含所有点的范围
    private void zoomToSpan(List<LatLng> listPts) 
    {
        // A null or empty list leaves the camera where it is.
        if (listPts != null) 
        {
            int iPtSize = listPts.size();
            if (iPtSize > 0) 
            {
                LatLngBounds.Builder boundbuilder = new LatLngBounds.Builder();
                for (int i = 0; i < iPtSize; i++) 
                {
                    LatLng latlngPt = listPts.get(i);
                    // Null entries are skipped, so they do not affect the bounds.
                    if (latlngPt != null) 
                    {
                    	boundbuilder.include(latlngPt);
                    }
                }


                LatLngBounds bounds = boundbuilder.build();
                // Animates to the smallest box holding every point, with a padding of 100 on each
                // side.
                mMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(bounds,100,100,100,100));
            }
        }
    }

	@Override
	protected void onPause() {
		super.onPause();
		mMap.getMapView().onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		mMap.getMapView().onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (null != mMap) {
			// clear removes every marker from the map, and markerStart is reset so it no longer
			// refers to a removed marker.
			mMap.clear();
			markerStart = null;
			mMap.getMapView().onDestroy();
		}
	}
}
