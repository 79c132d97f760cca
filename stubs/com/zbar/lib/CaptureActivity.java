// Stand-in for the ZBar scanner screen (the camera is a device not had here): says scanning is unavailable.
package com.zbar.lib;

import android.os.Bundle;

import standin.TextScreen;

public class CaptureActivity extends TextScreen {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		show("扫一扫", "此处无法使用相机扫码");
	}
}
