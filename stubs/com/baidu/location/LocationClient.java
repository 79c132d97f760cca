// Stand-in for the Baidu location SDK (a device; not served here): delivers Android's last known GPS location every scan span.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private final Runnable tick = new Runnable() {
		public void run() {
			BDLocation fix = lastFix();
			for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
				l.onReceiveLocation(fix);
			}
			if (option.scanSpan > 0) {
				handler.postDelayed(this, option.scanSpan);
			}
		}
	};

	public LocationClient(Context context) {
		this.context = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		handler.removeCallbacks(tick);
		handler.post(tick);
	}

	public void stop() {
		handler.removeCallbacks(tick);
	}

	private BDLocation lastFix() {
		Location l;
		try {
			LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			// This stub only reads Android's last cached GPS fix and never asks for a new one,
			// unlike the Baidu client, which works out the position itself.
			l = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		} catch (SecurityException e) { // location permission not granted: no fix
			l = null;
		}
		return l == null ? null : new BDLocation(l.getLatitude(), l.getLongitude(), l.getAccuracy());
	}
}
