/*
 * Shows a caller-supplied view as a dialog centered on screen. The caller sets the window width,
 * and the height is given in pixels or, when 0, sized to the content.
 */
package com.solrador.carwash.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 显示指定布局的对话框，宽为width，高为0时自适应
 */
public class MyDialog extends Dialog {

	public MyDialog(Context context, int width, int height, View layout, int style) {
		super(context, style);
		setContentView(layout);
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		// Width and height are window layout values, so constants such as MATCH_PARENT pass
		// through unchanged.
		params.width = width;
		params.height = height == 0 ? WindowManager.LayoutParams.WRAP_CONTENT : height;
		params.gravity = Gravity.CENTER;
		window.setAttributes(params);
	}
}
