// Stand-in for the ZBar scanner screen (the camera is a device not had here): says scanning is unavailable.
package com.zbar.lib;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CaptureActivity extends Activity {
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
		title.setText("扫一扫");
		title.setPadding(30, 30, 30, 30);
		bar.addView(back);
		bar.addView(title);
		TextView text = new TextView(this);
		text.setText("此处无法使用相机扫码");
		text.setGravity(Gravity.CENTER);
		text.setPadding(30, 60, 30, 60);
		root.addView(bar);
		root.addView(text);
		setContentView(root);
	}
}
