// Stand-in for the Baidu map SDK (a renderer; not served here): draws no map, only one tappable view per marker.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class MapView extends FrameLayout {
	final LinearLayout markers;
	private final BaiduMap map;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		markers = new LinearLayout(context);
		markers.setOrientation(LinearLayout.VERTICAL);
		addView(markers);
		map = new BaiduMap(this);
	}

	public BaiduMap getMap() {
		return map;
	}

	public void onPause() {
	}

	public void onResume() {
	}

	public void onDestroy() {
	}
}
