// Stand-in for the Baidu location SDK (com.baidu.location.LocationClientOption), not on Maven
// Central: the request options; the stand-in reports one location whatever they are, so they store nothing.
package com.baidu.location;

public class LocationClientOption {

	public void setOpenGps(boolean openGps) {
	}

	public void setCoorType(String coorType) {
	}

	public void setScanSpan(int scanSpan) {
	}

	public void setIsNeedAddress(boolean isNeedAddress) {
	}
}
