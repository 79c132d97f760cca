/*
 * Declares get and set access to an int color for implementing types.
 */
package com.solrador.carwash.bean;

public interface IHasColor {
	public abstract int getColor();

	public abstract void setColor(int color);
	
	
}
