// Stand-in for the Baidu location SDK (com.baidu.location), which no registry serves. Own code.
package com.baidu.location;

public class LocationClientOption {
	public static final int NetWorkFirst = 2;
	boolean openGps;
	String coorType;
	String addrType;
	int priority;
	int scanSpan;

	public void setOpenGps(boolean open) {
		openGps = open;
	}

	public void setCoorType(String type) {
		coorType = type;
	}

	public void setAddrType(String type) {
		addrType = type;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public void setScanSpan(int millis) {
		scanSpan = millis;
	}
}
