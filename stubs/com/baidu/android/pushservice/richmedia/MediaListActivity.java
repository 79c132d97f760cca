// Stand-in for the Baidu push SDK's message list (push is a service not had here): a screen that lists no messages.
package com.baidu.android.pushservice.richmedia;

import android.os.Bundle;

import standin.TextScreen;

public class MediaListActivity extends TextScreen {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		show("消息", "暂无消息");
	}
}
