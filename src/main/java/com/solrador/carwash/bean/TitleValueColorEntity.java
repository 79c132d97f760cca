/*
 * One PieChart slice and legend line: value sets its share of the circle and color fills both
 * slice and legend square. Only color can change after construction.
 */
package com.solrador.carwash.bean;

public class TitleValueColorEntity implements IHasColor {
	private String title;
	private float value;
	private int color;

	public TitleValueColorEntity(String title, float value, int color) {
		this.title = title;
		this.value = value;
		this.color = color;
	}

	public String getTitle() {
		return title;
	}
	public float getValue() {
		return value;
	}
	public int getColor() {
		return color;
	}
	public void setColor(int color) {
		this.color = color;
	}
}
