package net.obdato.app.extranet.cmls.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;

/**
 * 定位服务: keeps the device position in latitude/longitude (0 while unknown) for as long as it
 * runs, from Android's LocationManager (GPS and network providers).
 */
public class LocationService extends Service implements LocationListener {

	/** 最小更新间隔(毫秒) */
	private static final long MIN_TIME = 30 * 1000;

	public static double latitude;
	public static double longitude;

	private LocationManager locationManager;

	@Override
	public void onCreate() {
		super.onCreate();
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		String[] providers = {LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER};
		for (String provider : providers) {
			try {
				if (!locationManager.isProviderEnabled(provider)) {
					continue;
				}
				Location last = locationManager.getLastKnownLocation(provider);
				if (last != null) {
					onLocationChanged(last);
				}
				locationManager.requestLocationUpdates(provider, MIN_TIME, 0, this);
			} catch (SecurityException | IllegalArgumentException e) {
				// no location permission or no such provider on this device: the position stays unknown
			}
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		locationManager.removeUpdates(this);
	}

	@Override
	public void onLocationChanged(Location location) {
		latitude = location.getLatitude();
		longitude = location.getLongitude();
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
