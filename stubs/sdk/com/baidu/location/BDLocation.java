// Stand-in for the Baidu location SDK's com.baidu.location.BDLocation: one fix as the stand-in
// LocationClient makes it.
package com.baidu.location;

/**
 * A location fix.
 */
public class BDLocation {

	private final double latitude;
	private final double longitude;
	private final String addrStr;

	BDLocation(double latitude, double longitude, String addrStr) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.addrStr = addrStr;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/**
	 * The address, or null when the client's option did not ask for one.
	 */
	public String getAddrStr() {
		return addrStr;
	}
}
