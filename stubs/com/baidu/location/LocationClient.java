// Stand-in for the Baidu location SDK (a device: the phone's position). The position comes from Java
// system properties: valrinia.location.lat and valrinia.location.lng (decimal degrees, bd09ll),
// valrinia.location.city, valrinia.location.district and valrinia.location.address (optional texts).
// With lat and lng set, start() and requestLocation() each deliver one network fix
// (BDLocation.TypeNetWorkLocation) to the registered listeners on the main thread; without them (or
// unparsable) the listeners get a failed fix (BDLocation.TypeCriteriaException). No periodic fixes.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	public static final String PROP_LAT = "valrinia.location.lat";
	public static final String PROP_LNG = "valrinia.location.lng";
	public static final String PROP_CITY = "valrinia.location.city";
	public static final String PROP_DISTRICT = "valrinia.location.district";
	public static final String PROP_ADDRESS = "valrinia.location.address";

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final Runnable deliver = new Runnable() {
		@Override
		public void run() {
			if (!started)
				return;
			BDLocation location = currentLocation(option.coorType);
			for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
				listener.onReceiveLocation(location);
			}
		}
	};

	public LocationClient(Context context) {
	}

	public void setLocOption(LocationClientOption option) {
		if (option != null)
			this.option = option;
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (listener != null && !listeners.contains(listener))
			listeners.add(listener);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public boolean isStarted() {
		return started;
	}

	public void start() {
		started = true;
		mainHandler.post(deliver);
	}

	public void requestLocation() {
		if (started)
			mainHandler.post(deliver);
	}

	public void stop() {
		started = false;
		mainHandler.removeCallbacks(deliver);
	}

	/** 从系统属性读出当前位置 */
	static BDLocation currentLocation(String coorType) {
		BDLocation location = new BDLocation();
		String lat = System.getProperty(PROP_LAT);
		String lng = System.getProperty(PROP_LNG);
		if (lat == null || lng == null)
			return location;
		try {
			location.set(BDLocation.TypeNetWorkLocation, Double.parseDouble(lat.trim()),
					Double.parseDouble(lng.trim()), 30.0f, coorType,
					System.getProperty(PROP_ADDRESS), System.getProperty(PROP_CITY),
					System.getProperty(PROP_DISTRICT, ""));
		} catch (NumberFormatException e) {
			// stays a failed fix
		}
		return location;
	}
}
