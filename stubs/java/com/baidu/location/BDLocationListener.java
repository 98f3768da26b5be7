// Stand-in for the Baidu location SDK (a device service, not rebuilt): told of each location.
package com.baidu.location;

public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);
}
