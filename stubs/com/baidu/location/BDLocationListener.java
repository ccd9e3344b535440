// Stand-in for the Baidu location SDK (com.baidu.location.BDLocationListener), not on Maven
// Central: receives location fixes from a LocationClient.
package com.baidu.location;

public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);
}
