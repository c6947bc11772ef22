// Stand-in for the Baidu location SDK's com.baidu.location.LocationClient: no positioning here; the
// fix is a setting, read again for every fix:
//   system property baidu.location.lat  - latitude in degrees, default 39.915 (Tian'anmen, Beijing)
//   system property baidu.location.lng  - longitude in degrees, default 116.404
//   system property baidu.location.addr - address (given only when the option asks for one),
//                                         default "北京市东城区东长安街"
// After start(), every registered listener gets a fix on the main thread (a main-looper Handler):
// one at once, then one every scanSpan ms until stop(); with scanSpan 0, only the one.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands location fixes to its listeners while started.
 */
public class LocationClient {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();

	private final Runnable fix = new Runnable() {
		@Override
		public void run() {
			if (option.scanSpan > 0) {
				handler.postDelayed(this, option.scanSpan);
			}
			BDLocation location = new BDLocation(
					Double.parseDouble(System.getProperty("baidu.location.lat", "39.915")),
					Double.parseDouble(System.getProperty("baidu.location.lng", "116.404")),
					option.isNeedAddress ? System.getProperty("baidu.location.addr", "北京市东城区东长安街") : null);
			for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
				listener.onReceiveLocation(location);
			}
		}
	};

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	/**
	 * Starts the fixes over (a started client is not doubled).
	 */
	public void start() {
		handler.removeCallbacks(fix);
		handler.post(fix);
	}

	public void stop() {
		handler.removeCallbacks(fix);
	}
}
