/*
 * A stateless static conversion that returns a new Gps.
 */
package com.solrador.carwash.gps;

/**
 * 坐标转换
 */
public class PositionUtil {
	private static final double X_PI = Math.PI * 3000.0 / 180.0;

	/**
	 * 百度坐标(BD-09)转火星坐标(GCJ-02)
	 */
	public static Gps bd09_To_Gcj02(double bd_lat, double bd_lon) {
		double x = bd_lon - 0.0065, y = bd_lat - 0.006;
		double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
		double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
		// z and theta are a polar radius and angle, so sin gives the latitude and cos the
		// longitude, passed to Gps in that order.
		return new Gps(z * Math.sin(theta), z * Math.cos(theta));
	}
}
