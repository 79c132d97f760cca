// Stand-in for the Baidu map SDK (a renderer; not served here): markers become ImageViews in the MapView; map status and own-location calls draw nothing.
package com.baidu.mapapi.map;

import android.view.View;
import android.widget.ImageView;

public class BaiduMap {
	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	private final MapView view;
	private OnMarkerClickListener markerClickListener;

	BaiduMap(MapView view) {
		this.view = view;
	}

	public void setMapStatus(MapStatusUpdate update) {
	}

	public void animateMapStatus(MapStatusUpdate update) {
		setMapStatus(update);
	}

	public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
	}

	public void setMyLocationEnabled(boolean enabled) {
	}

	public void setMyLocationData(MyLocationData data) {
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public Overlay addOverlay(OverlayOptions options) {
		// Only marker options are accepted here, and any other overlay options fail this cast. The
		// Baidu SDK's addOverlay also takes other overlay options, such as polylines and polygons,
		// and draws them.
		MarkerOptions o = (MarkerOptions) options;
		final Marker marker = new Marker();
		ImageView icon = new ImageView(view.getContext());
		icon.setImageResource(o.icon.resId);
		icon.setContentDescription("marker");
		icon.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (markerClickListener != null) markerClickListener.onMarkerClick(marker);
			}
		});
		view.markers.addView(icon);
		return marker;
	}
}
