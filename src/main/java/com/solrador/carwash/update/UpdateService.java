/*
 * onStartCommand sets up the notification manager and builder before starting the polling
 * runnable, which needs both. The runnable reposts itself until the shared progress reaches 100,
 * then removes the notification and stops the service.
 */
package com.solrador.carwash.update;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import com.solrador.carwash.R;

/**
 * 后台下载：UpdateApp 的下载线程继续下载，这里每500毫秒在通知栏显示 UpdateApp.mLoadingProcess，到100后结束
 */
public class UpdateService extends Service {

	private static final int NOTIFY_ID = 1;
	private NotificationManager manager;
	private Notification.Builder builder;
	private Handler handler = new Handler();

	private Runnable update = new Runnable() {
		@Override
		public void run() {
			int process = UpdateApp.mLoadingProcess;
			// Progress of 100 or more ends the loop without a final 100% notification.
			if (process >= 100) {
				manager.cancel(NOTIFY_ID);
				stopSelf();
				return;
			}
			builder.setProgress(100, process, false).setContentText("正在下载 " + process + "%");
			manager.notify(NOTIFY_ID, builder.build());
			handler.postDelayed(this, 500);
		}
	};

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// From Android O a channel is needed for the notification to show; creating an
			// existing channel again changes nothing.
			manager.createNotificationChannel(new NotificationChannel("update", "应用更新", NotificationManager.IMPORTANCE_LOW));
			builder = new Notification.Builder(this, "update");
		} else
			builder = new Notification.Builder(this);
		builder.setSmallIcon(R.drawable.icon_tx).setContentTitle(getString(R.string.app_name)).setOngoing(true);
		// Removing first keeps a second start command from running two polling loops at once.
		handler.removeCallbacks(update);
		handler.post(update);
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacks(update);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
