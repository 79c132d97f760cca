/*
 * Lazily creates one shared `BitmapUtils` on first request, configures it once, and returns that
 * same instance on every later call. Only the first caller's context is used; contexts passed
 * later are ignored.
 */
package com.solrador.carwash.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.solrador.carwash.R;
import com.lidroid.xutils.BitmapUtils;

public class BitmapHelp {
	
	private BitmapHelp(){}
	
	private static BitmapUtils bitmapUtils;

	public static BitmapUtils getBitmapUtils(Context appContext) {
		if (bitmapUtils == null) {
			bitmapUtils = new BitmapUtils(appContext);
			initConfig();
		}
		return bitmapUtils;
	}

	private static void initConfig() {
		// 加载中显示的图片
		bitmapUtils.configDefaultLoadingImage(R.drawable.tp);
		// 加载错误要显示的图片
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.tp);
		// 设置图片压缩类型
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		// 原始图片的最大尺寸
		bitmapUtils.configDefaultBitmapMaxSize(532, 299);
		bitmapUtils.configMemoryCacheEnabled(true);
		bitmapUtils.configDiskCacheEnabled(true);

	}
}
