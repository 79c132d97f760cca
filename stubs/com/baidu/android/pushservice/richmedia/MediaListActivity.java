// Stand-in for the Baidu push SDK's message list (push is a service not had here): a screen that lists no messages.
package com.baidu.android.pushservice.richmedia;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MediaListActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		LinearLayout bar = new LinearLayout(this);
		TextView back = new TextView(this);
		back.setText("返回");
		back.setPadding(30, 30, 30, 30);
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		TextView title = new TextView(this);
		title.setText("消息");
		title.setPadding(30, 30, 30, 30);
		bar.addView(back);
		bar.addView(title);
		TextView empty = new TextView(this);
		empty.setText("暂无消息");
		empty.setGravity(Gravity.CENTER);
		empty.setPadding(30, 60, 30, 60);
		root.addView(bar);
		root.addView(empty);
		setContentView(root);
	}
}
