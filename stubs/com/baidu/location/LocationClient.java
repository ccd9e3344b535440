// Stand-in for the Baidu location SDK (com.baidu.location.LocationClient), not on Maven Central.
// A device stand-in: after start() it reports one location, taken from the system properties
// standin.location.province / .city / .district (defaults 上海市 / 上海市 / 浦东新区), to the
// registered listeners on the main thread; stop() ends it.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private Handler handler = new Handler(Looper.getMainLooper());
	private boolean started;

	private Runnable report = new Runnable() {
		@Override
		public void run() {
			if (!started) {
				return;
			}
			BDLocation location = new BDLocation(System.getProperty(
					"standin.location.province", "上海市"), System.getProperty(
					"standin.location.city", "上海市"), System.getProperty(
					"standin.location.district", "浦东新区"));
			for (BDLocationListener listener : new ArrayList<BDLocationListener>(
					listeners)) {
				listener.onReceiveLocation(location);
			}
		}
	};

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	/**
	 * The option is ignored here; Baidu's LocationClient applies it to its requests.
	 */
	public void setLocOption(LocationClientOption option) {
	}

	public void start() {
		if (started) {
			return;
		}
		started = true;
		handler.post(report);
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(report);
	}
}
