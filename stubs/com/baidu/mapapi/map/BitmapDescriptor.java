// Stand-in for the Baidu map SDK (a renderer; not served here): a marker icon, held as a drawable resource id.
package com.baidu.mapapi.map;

public class BitmapDescriptor {
	final int resId;

	BitmapDescriptor(int resId) {
		this.resId = resId;
	}

	public void recycle() {
		// holds no bitmap; markers already shown keep their icon
	}
}
