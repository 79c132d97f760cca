/*
 * Draws an image view clipped to the largest circle centered in its bounds, so both background and
 * image appear round.
 */
package com.solrador.carwash.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形图片
 */
public class RoundImageView extends ImageView {
	private final Path path = new Path();

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void draw(Canvas canvas) {
		// 背景和图片都裁剪为圆形
		path.reset();
		// The radius is half the shorter side: a 100x60 view gets a circle of radius 30 centered
		// at (50, 30).
		path.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(path);
		super.draw(canvas);
		canvas.restore();
	}
}
