// Stand-in for the Baidu location SDK (a device service, not rebuilt). It reports what Android's LocationManager and Geocoder hold, on
// the main thread, every scan span while started; TypeServerError when they hold nothing.
package com.baidu.location;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

public class LocationClient {

	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final Runnable scan = new Runnable() {
		@Override
		public void run() {
			if (!started) {
				return;
			}
			BDLocation location = locate();
			for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
				l.onReceiveLocation(location);
			}
			if (started && option.scanSpan >= 1000) {
				handler.postDelayed(this, option.scanSpan);
			}
		}
	};

	public LocationClient(Context context) {
		this.context = context.getApplicationContext();
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		if (!started) {
			started = true;
			handler.post(scan);
		}
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(scan);
	}

	private BDLocation locate() {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		int type = BDLocation.TypeGpsLocation;
		Location loc = null;
		try {
			// Unlike the Baidu SDK, which takes its own fresh fix, this reads only Android's last
			// known GPS fix, then the network fix.
			loc = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (loc == null) {
				type = BDLocation.TypeNetWorkLocation;
				loc = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			}
		} catch (SecurityException e) {
			loc = null;
		}
		if (loc == null) {
			return new BDLocation(BDLocation.TypeServerError, 0, 0, null);
		}
		String addr = null;
		try {
			List<Address> list = new Geocoder(context).getFromLocation(loc.getLatitude(), loc.getLongitude(), 1);
			if (list != null && !list.isEmpty()) {
				addr = list.get(0).getAddressLine(0);
			}
		} catch (Exception e) {
			addr = null;
		}
		if (addr == null) {
			return new BDLocation(BDLocation.TypeServerError, loc.getLatitude(), loc.getLongitude(), null);
		}
		// Coordinates stay in Android's WGS-84; the coordinate type set on the option is ignored,
		// where the Baidu SDK converts to it.
		return new BDLocation(type, loc.getLatitude(), loc.getLongitude(), addr);
	}
}
