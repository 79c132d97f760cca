/*
 * setData swaps the entries and calls invalidate, and onDraw recomputes everything from them on
 * every pass. The legend height is reserved at the bottom first. The pie takes the largest square
 * that fits above it, and slices are drawn clockwise from the top in list order.
 */
package com.solrador.carwash.piechart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.solrador.carwash.bean.TitleValueColorEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 饼图：每个值一块扇形，角度与值成比例，下方为标题和值的图例
 */
public class PieChart extends View implements IChart {
	private List<TitleValueColorEntity> data = new ArrayList<TitleValueColorEntity>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();

	public PieChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setData(List<TitleValueColorEntity> data) {
		// A null list becomes empty, so onDraw can always iterate data.
		this.data = data == null ? new ArrayList<TitleValueColorEntity>() : data;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Asks for a 260dp square, which the parent's measure specs may shrink or override.
		int size = (int) (260 * getResources().getDisplayMetrics().density);
		setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float density = getResources().getDisplayMetrics().density;
		float pad = 10 * density;
		float textSize = 14 * density;
		float lineHeight = textSize * 1.6f;
		float legendHeight = data.size() * lineHeight;
		// For a 520px square at density 2 with two entries, the legend takes 2 × 44.8 = 89.6px, so
		// the diameter is min(520, 430.4) − 40 = 390.4px.
		float diameter = Math.min(getWidth(), getHeight() - legendHeight) - 2 * pad;

		float sum = 0;
		for (TitleValueColorEntity e : data) {
			sum += e.getValue();
		}
		if (sum > 0 && diameter > 0) {
			oval.set((getWidth() - diameter) / 2, pad, (getWidth() + diameter) / 2, pad + diameter);
			float start = -90;
			paint.setStyle(Paint.Style.FILL);
			for (TitleValueColorEntity e : data) {
				// Values 30 and 10 sum to 40, giving sweeps of 270 and 90 degrees.
				float sweep = 360 * e.getValue() / sum;
				paint.setColor(e.getColor());
				canvas.drawArc(oval, start, sweep, true, paint);
				start += sweep;
			}
		}

		// 图例
		paint.setTextSize(textSize);
		float y = getHeight() - legendHeight;
		for (TitleValueColorEntity e : data) {
			paint.setColor(e.getColor());
			canvas.drawRect(pad, y + (lineHeight - textSize) / 2, pad + textSize, y + (lineHeight + textSize) / 2, paint);
			paint.setColor(Color.DKGRAY);
			canvas.drawText(e.getTitle() + "：" + e.getValue(), pad + textSize * 1.5f, y + (lineHeight + textSize) / 2 - 2 * density, paint);
			y += lineHeight;
		}
	}
}
