// Stand-in for the Tencent map SDK's map view (not served): no tiles; draws the markers inside the camera's box and passes taps to the map.
package com.tencent.tencentmap.mapsdk.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.LatLngBounds;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;

public class MapView extends View {

	private final TencentMap map = new TencentMap(this);
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MapView(Context context) {
		super(context);
	}

	public TencentMap getMap() {
		return map;
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onStop() {
	}

	public void onDestroy() {
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.rgb(232, 236, 226));
		paint.setTextSize(14 * getResources().getDisplayMetrics().density);
		paint.setColor(Color.BLACK);
		for (Marker marker : map.getMarkers()) {
			Rect r = iconRect(marker);
			Drawable icon = marker.getIcon() == null ? null
					: getResources().getDrawable(marker.getIcon().getResourceId(), null);
			if (icon != null) {
				icon.setBounds(r);
				icon.draw(canvas);
			} else {
				canvas.drawCircle(r.exactCenterX(), r.exactCenterY(), r.width() / 2f, paint);
			}
			if (marker.isInfoWindowShown() && marker.getTitle() != null) {
				canvas.drawText(marker.getTitle(), r.left, r.top - paint.descent(), paint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() != MotionEvent.ACTION_UP) {
			return true;
		}
		int x = (int) event.getX(), y = (int) event.getY();
		for (int i = map.getMarkers().size() - 1; i >= 0; i--) {
			Marker marker = map.getMarkers().get(i);
			if (iconRect(marker).contains(x, y)) {
				map.performMarkerClick(marker);
				return true;
			}
		}
		map.performMapClick(fromScreen(x, y));
		return true;
	}

	/** Where the marker's icon sits on screen, its anchor on the marker's position. */
	private Rect iconRect(Marker marker) {
		int size = (int) (32 * getResources().getDisplayMetrics().density);
		float[] p = toScreen(marker.getPosition());
		int left = (int) (p[0] - marker.getAnchorU() * size);
		int top = (int) (p[1] - marker.getAnchorV() * size);
		return new Rect(left, top, left + size, top + size);
	}

	/** The camera's box, less its padding, is stretched over the view; with no camera move yet all sits in the middle. */
	private float[] toScreen(LatLng point) {
		CameraUpdate camera = map.getCamera();
		if (camera == null) {
			return new float[] { getWidth() / 2f, getHeight() / 2f };
		}
		LatLngBounds b = camera.bounds;
		return new float[] {
				(float) along(point.longitude, b.southwest.longitude, b.northeast.longitude, camera.left, getWidth() - camera.right),
				(float) along(point.latitude, b.northeast.latitude, b.southwest.latitude, camera.top, getHeight() - camera.bottom) };
	}

	private LatLng fromScreen(float x, float y) {
		CameraUpdate camera = map.getCamera();
		if (camera == null) {
			return new LatLng(0, 0);
		}
		LatLngBounds b = camera.bounds;
		return new LatLng(along(y, camera.top, getHeight() - camera.bottom, b.northeast.latitude, b.southwest.latitude),
				along(x, camera.left, getWidth() - camera.right, b.southwest.longitude, b.northeast.longitude));
	}

	/** Maps value from the range from..to onto the range start..end; a range of no width maps to the middle. */
	private static double along(double value, double from, double to, double start, double end) {
		if (from == to) {
			return (start + end) / 2;
		}
		return start + (value - from) / (to - from) * (end - start);
	}
}
