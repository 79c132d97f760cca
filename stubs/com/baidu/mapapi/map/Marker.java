// Stand-in for the Baidu map SDK (a renderer; not served here): a marker with its extra-info Bundle.
package com.baidu.mapapi.map;

import android.os.Bundle;

public class Marker extends Overlay {
	private Bundle extraInfo;

	public void setExtraInfo(Bundle extraInfo) {
		this.extraInfo = extraInfo;
	}

	public Bundle getExtraInfo() {
		return extraInfo;
	}
}
