// Stand-in for the Baidu location SDK (a device; not served here): receives fixes, or null when there is none.
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
