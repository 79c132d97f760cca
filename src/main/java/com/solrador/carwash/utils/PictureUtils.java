/*
 * Decodes an image file at reduced size in two passes. The first pass reads only the dimensions.
 * Those pick a sample size aimed at about 480x800, and the second pass decodes the pixels with it.
 */
package com.solrador.carwash.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class PictureUtils {

	/**
	 * 按约480x800压缩读取图片
	 */
	public static Bitmap getSmallBitmap(String filePath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		options.inSampleSize = calculateInSampleSize(options, 480, 800);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(filePath, options);
	}

	private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int inSampleSize = 1;
		if (options.outHeight > reqHeight || options.outWidth > reqWidth) {
			// The smaller of the two ratios keeps both sides near or above the target. A
			// 1080-wide, 1920-high image gives round(2.4)=2 and round(2.25)=2, so the sample size
			// is 2.
			inSampleSize = Math.min(Math.round((float) options.outHeight / reqHeight),
					Math.round((float) options.outWidth / reqWidth));
		}
		// One ratio can round to 0, as 200/480 does for a narrow image, so the floor of 1 keeps
		// the sample size valid.
		return Math.max(inSampleSize, 1);
	}
}
