// Stand-in for the Baidu location SDK (a device service, not rebuilt): one location with its address.
package com.baidu.location;

public class BDLocation {

	/**
	 * These type codes differ from the Baidu SDK's own values, so only the names match.
	 */
	public static final int TypeGpsLocation = 1;
	public static final int TypeNetWorkLocation = 2;
	public static final int TypeOffLineLocation = 3;
	public static final int TypeServerError = 4;
	public static final int TypeNetWorkException = 5;

	private final int locType;
	private final double latitude, longitude;
	private final String addrStr;

	BDLocation(int locType, double latitude, double longitude, String addrStr) {
		this.locType = locType;
		this.latitude = latitude;
		this.longitude = longitude;
		this.addrStr = addrStr;
	}

	public int getLocType() {
		return locType;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getAddrStr() {
		return addrStr;
	}
}
