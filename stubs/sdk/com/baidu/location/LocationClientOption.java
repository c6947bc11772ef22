// Stand-in for the Baidu location SDK's com.baidu.location.LocationClientOption: keeps the scan
// span and whether an address is wanted; GPS and coordinate type are accepted and ignored (the fix
// is taken as given, in bd09ll).
package com.baidu.location;

/**
 * Settings of a {@link LocationClient}.
 */
public class LocationClientOption {

	int scanSpan;
	boolean isNeedAddress;

	public void setOpenGps(boolean openGps) {
	}

	public void setCoorType(String coorType) {
	}

	/**
	 * Milliseconds between fixes; 0 (the default) means one fix per start().
	 */
	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setIsNeedAddress(boolean isNeedAddress) {
		this.isNeedAddress = isNeedAddress;
	}
}
