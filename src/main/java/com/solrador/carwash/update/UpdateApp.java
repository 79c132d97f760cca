/*
 * Runs the in-app update flow: it asks the server for the latest version, shows a dialog,
 * downloads the package to external storage and opens the system installer. Background threads
 * never touch views; they post numbered messages to `handler`, whose `handleMessage` does all UI
 * work on the thread that built this object. The order is `checkUpdate`, then `getServerCode`'s
 * callback fills the server fields, then a dialog button calls `Beginning`, which starts
 * `loadFile`. `dlg`, `mProgressBar` and `mDownloadTxt` exist only after `Beginning`, so the
 * progress, error and install messages rely on that order.
 */
package com.solrador.carwash.update;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.solrador.carwash.BaiduApplication;
import com.solrador.carwash.R;
import com.solrador.carwash.bean.BaseResponse;
import com.solrador.carwash.common.HttpImpl;
import com.solrador.carwash.utils.JsonUtils;
import com.solrador.carwash.utils.Utils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("HandlerLeak")
public class UpdateApp {

	private static final int WHAT_ERROR = -1;// 错误
	private static final int WHAT_PROGRESS = 1;// 进度
	private static final int WHAT_INSTALL = 2;// 结束
	private static final int WHAT_BROADCAST = 3;// 提示
	private static final int WHAT_COMUP = 4;// 强制
	private static final int NO_UPDATA = 5;// 不更新
	private static final int GET_DATE = 6;//获取从服务器版本号

	/**
	 * Static, so it is shared by all instances; the constructor sets it and it names both the
	 * downloaded file and the file the installer opens.
	 */
	public static String upAppName;
	/**
	 * Last download percentage, 0 to 100, reset to 0 by each `checkUpdate`.
	 */
	public static int mLoadingProcess;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (!Thread.currentThread().isInterrupted()) {
				switch (msg.what) {
				case GET_DATE:
					// Reads the installed version name here, on the handler's thread, before the
					// server request is sent.
					current = Utils.getVerNameNumber(context);

					getServerCode(current);

					break;
				case WHAT_PROGRESS:
					// `arg1` holds the percentage computed in `loadFile`; for example, 3,000,000
					// of 6,000,000 bytes gives 50.
					mProgressBar.setProgress(msg.arg1);
					mLoadingProcess = msg.arg1;
					mDownloadTxt.setText(context
							.getString(R.string.update_dow_ok_txt)
							+ mLoadingProcess + "%");
					break;
				case WHAT_ERROR:
					// The text comes from the message's data bundle, filled by `loadFile`'s catch
					// block, not from `arg1`.
					String error = msg.getData().getString("error");
					Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
					dlg.dismiss();

					break;
				case WHAT_BROADCAST:
					showDialog();
					break;
				case WHAT_INSTALL:
					dlg.dismiss();

					// `FLAG_ACTIVITY_NEW_TASK` is needed when `context` is not an `Activity`,
					// because starting an activity from a non-activity context requires it.
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// This path must match the file `loadFile` writes: external storage root plus
					// `upAppName`.
					intent.setDataAndType(
							Uri.fromFile(new File(Environment
									.getExternalStorageDirectory(),
									upAppName)),
							"application/vnd.android.package-archive");
					context.startActivity(intent);

					break;
				case WHAT_COMUP:
					showCompulsoryDialog();
					break;
				case NO_UPDATA:
					Toast.makeText(context,
							"当前是最新版本，无需更新", Toast.LENGTH_SHORT).show();
					break;
				}
			}
			super.handleMessage(msg);
		}
	};
	private Context context;
	private ProgressBar mProgressBar;
	private TextView mDownloadTxt;
	private AlertDialog dlg;
	private String current;
	private String mServerCode;
	private String mUpInfo;
	private String mUpCodeName;
	private String DOWNLOAD_URL;

	public UpdateApp(Context context) {
		this.context = context;
		// The app's display name is reused as the download file name.
		upAppName = context.getString(R.string.app_name);
	}

	public void checkUpdate() {
		mLoadingProcess = 0;
		if (Utils.isNetWorkConnected(context)) {
			// The thread only posts `GET_DATE`, so the version read and the request both start
			// from the handler's thread.
			new Thread() {
				public void run() {
					sendMsg(GET_DATE, 0);
				};
			}.start();
		} else {
			Toast.makeText(context, "无网络连接", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * get Server versionCode
	 * 
	 */
	private void getServerCode(String numberval) {
		// 提交访问
		Map<String, String> params = new HashMap<String, String>();
		params.put("version", Utils.getVerNameNumber(context));
		params.put("platform", "android");

		HttpImpl.getInstance().update(new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				BaseResponse<String> base = new BaseResponse<String>(
						responseInfo.result, String.class);
				// Any other code is ignored silently, and no dialog appears.
				if (base.getCode() == 1) {
					// The data is expected to hold "version", "remark" and "url"; if one is
					// missing, `toString()` on null throws inside this callback.
					Map<String, Object> result = JsonUtils.parseJson(base
							.getData());
					mServerCode = result.get("version").toString();
					mUpInfo = result.get("remark").toString();
					DOWNLOAD_URL = result.get("url").toString();
					// This always routes to `showCompulsoryDialog`; `WHAT_BROADCAST` and
					// `NO_UPDATA` are not posted here.
					sendMsg(WHAT_COMUP, 0);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText(context, "请先链接网络", Toast.LENGTH_SHORT).show();
			}
		}, params);

	}

	public void Beginning() {
		dlg = new AlertDialog.Builder(context).create();
		// `show()` comes before `setContentView`: an `AlertDialog` installs its own layout when
		// first shown, which would otherwise replace the progress layout.
		dlg.show();

		dlg.setCanceledOnTouchOutside(false);

		Window window = dlg.getWindow();
		window.setContentView(R.layout.layout_progress);

		mProgressBar = (ProgressBar) window.findViewById(R.id.down_pb);
		mDownloadTxt = (TextView) window.findViewById(R.id.download_txt);
		Button backdown = (Button) window.findViewById(R.id.backdown);

		backdown.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Dismissing only hides the dialog; the download thread started below keeps
				// running and still posts progress and install messages.
				Intent intent = new Intent(context, UpdateService.class);
				context.startService(intent);
				dlg.dismiss();
			}
		});

		new Thread() {
			public void run() {
				// `DOWNLOAD_URL` is set only by a successful `getServerCode` response, so this
				// must not run before that callback.
				loadFile(DOWNLOAD_URL);
			}
		}.start();

	}

	/**
	 * 下载APK
	 */
	public void loadFile(String url) {
		try {
			URL myurl = new URL(url);
			HttpURLConnection connection = (HttpURLConnection) myurl
					.openConnection();
			InputStream is = connection.getInputStream();
			// A float is used so that `count * 100` below cannot overflow an int on large files;
			// the server may report -1 when the length is unknown.
			float length = connection.getContentLength();
			FileOutputStream fileOutputStream = null;
			if (is != null) {
				File file = new File(Environment.getExternalStorageDirectory(),
						upAppName);
				fileOutputStream = new FileOutputStream(file);
				// The stream is copied in 1 KB chunks, and a progress message is posted after each
				// chunk.
				byte[] buf = new byte[1024];

				float count = 0;
				int ch = -1;
				while ((ch = is.read(buf)) != -1) {
					fileOutputStream.write(buf, 0, ch);
					count += ch;
					if (length > 0) // -1 when the server gives no length
						sendMsg(WHAT_PROGRESS, (int) (count * 100 / length));
				}
			}
			// Posted once the loop reaches end of stream; the handler then dismisses `dlg` and
			// opens the installer.
			sendMsg(WHAT_INSTALL, 0);// 表示下载已完成
			fileOutputStream.flush();
			if (fileOutputStream != null) {
				fileOutputStream.close();
			}
			is.close();
		} catch (Exception e) {
			// Any failure, such as a bad URL, no connection or no storage access, ends here with
			// the same fixed message. `getData()` creates the bundle if the message has none.
			Message msg = handler.obtainMessage(WHAT_ERROR);
			msg.getData().putString("error", "下载失败");
			handler.sendMessage(msg);
		}
	}

	private void sendMsg(int flag, int c) {
		// A fresh message is built on each call; `arg1` carries a percentage or 0.
		Message msg = new Message();
		msg.what = flag;
		msg.arg1 = c;
		handler.sendMessage(msg);
	}

	private void showCompulsoryDialog() {
		// The message shows the installed version, the server version and the server's remark. A
		// touch outside cannot dismiss it; one of the two buttons must be chosen.
		Dialog dialog = new AlertDialog.Builder(context)
				.setTitle(context.getString(R.string.update_com_dialog_tit))
				.setMessage(
						context.getString(R.string.update_old_txt)
								+ Utils.getVerNameNumber(context) + "\n"
								+ context.getString(R.string.update_new_txt)
								+ mServerCode + "\n" + "本次更新：" + mUpInfo)
				.setPositiveButton(context.getString(R.string.update_ok_txt),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {

								Beginning();
								dialog.dismiss();

							}

						})
				.setNegativeButton(
						context.getString(R.string.update_com_no_txt),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Declining sets a flag on the application object that other code
								// can read; this class never reads it.
								BaiduApplication.notupdate = true;
								dialog.dismiss();
							}

						}).create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	private void showDialog() {
		// Same choices as `showCompulsoryDialog`, but it uses the `update_dialog_tit` and
		// `update_no_txt` strings and shows `mUpCodeName` as the new version.
		Dialog dialog = new AlertDialog.Builder(context)
				.setTitle(context.getString(R.string.update_dialog_tit))
				.setMessage(
						context.getString(R.string.update_old_txt)
								+ Utils.getVerNameNumber(context)
								+ context.getString(R.string.update_new_txt)
								+ mUpCodeName + "\n" + " 本次更新：\n" + mUpInfo)
				.setPositiveButton(context.getString(R.string.update_ok_txt),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// 开始更新
								Beginning();
								dialog.dismiss();

							}

						})
				.setNegativeButton(context.getString(R.string.update_no_txt),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								BaiduApplication.notupdate = true;
								dialog.dismiss();
							}
						}).create();

		dialog.show();
		dialog.setCanceledOnTouchOutside(false);
	}

}
