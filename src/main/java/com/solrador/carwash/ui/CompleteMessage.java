/*
 * Lets a signed-in user review and edit their profile: the name can be changed and a new avatar
 * taken from the camera or the gallery, while phone and city are only displayed. On creation the
 * stored user is loaded, and a server query refreshes it before the fields are filled. A new
 * avatar goes from the camera or gallery to a system crop screen and then into the bitmap field.
 * It is written to a JPEG only when the user submits. Submitting uploads the name with that file
 * path and, when the server answers code 1, saves the new name locally and closes the screen.
 */
package com.solrador.carwash.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.solrador.carwash.R;
import com.solrador.carwash.bean.BaseResponse;
import com.solrador.carwash.bean.UserBean;
import com.solrador.carwash.common.HttpImpl;
import com.solrador.carwash.utils.BitmapHelp;
import com.solrador.carwash.utils.SPUtils;
import com.solrador.carwash.utils.Utils;
import com.solrador.carwash.view.MyDialog;
import com.solrador.carwash.view.RoundImageView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 完善信息
 * 
 */
@ContentView(R.layout.act_completemessage)
public class CompleteMessage extends Activity {

	@ViewInject(R.id.nameTx)
	private EditText nameTx;
	@ViewInject(R.id.photo)
	private RoundImageView photo;
	@ViewInject(R.id.phoneTx)
	private TextView phoneTx;
	@ViewInject(R.id.cityTx)
	private TextView cityTx;

	/**
	 * Locally stored user, refreshed by the server query and updated after a successful save; the
	 * submit request reads uid, mobile and city from it.
	 */
	private UserBean userBean;
	private BitmapUtils mBitmapUtils;

	/**
	 * 使用照相机拍照获取图片
	 */
	private static final int PHOTO_REQUEST_CAREMA = 1;
	/**
	 * 使用相册中的图片
	 */
	private static final int PHOTO_REQUEST_GALLERY = 2;
	/**
	 * 剪切图片返回的数据
	 */
	private static final int PHOTO_REQUEST_CUT = 3;

	/**
	 * 照片文件名称
	 */
	private static final String PHOTO_FILE_NAME = "carwach.jpg";
	/**
	 * Folder under external storage that savepic writes avatar JPEGs into; it is evaluated once,
	 * when the class is initialised.
	 */
	public final static String save = Environment
			.getExternalStorageDirectory().getAbsolutePath() + "/carwach/";
	/**
	 * Cropped avatar returned by the crop screen; it stays null until a crop result arrives, and
	 * submitInformation saves a file only when it is set.
	 */
	private Bitmap bitmap;
	/**
	 * Camera output file, assigned only in takePic and only when storage is mounted; the crop
	 * branch deletes it once the crop result arrives.
	 */
	private File tempFile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Injects the annotated views and click handlers; it has to come before the query below,
		// whose callbacks write into those views.
		ViewUtils.inject(this);
		userBean = SPUtils.getUserBean(this);
		mBitmapUtils = BitmapHelp.getBitmapUtils(this);
		// Called last because its callbacks read userBean and mBitmapUtils, both set just above.
		inquireUserInformation();
	}

	@OnClick({ R.id.back, R.id.photore, R.id.setting })
	public void onclick(View view) {
		switch (view.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.photore:
			switchPic();
			break;
		default:
			break;
		}
	}

	private void switchPic() {
		View view = LayoutInflater.from(this).inflate(R.layout.view_photo, null);
		// The dialog takes 20/22 of the screen width; on a 1080 px wide screen, 1080 * 20 / 22
		// gives 981 after integer division.
		int width = getWindowManager().getDefaultDisplay().getWidth();
		final MyDialog myDialog = new MyDialog(this, width * 20 / 22, 0, view,
				R.style.dialogshow);
		Button takePic = (Button) view.findViewById(R.id.photo);
		Button pic = (Button) view.findViewById(R.id.picphoto);

		myDialog.show();

		takePic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				takePic();

				myDialog.dismiss();
			}
		});
		pic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				choseBigImage();

				myDialog.dismiss();
			}
		});
	}

	/**
	 * 拍照获取图片
	 * 
	 */
	public void takePic() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// 判断存储卡是否可以用，可用进行存储
		if (hasSdcard()) {
			// The camera writes its full image to this fixed file name, so each capture replaces
			// the previous one; without mounted storage no output extra is set.
			tempFile = new File(Environment.getExternalStorageDirectory(),
					PHOTO_FILE_NAME);
			// 从文件中创建uri
			Uri uri = Uri.fromFile(tempFile);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		}
		// 开启照相机
		startActivityForResult(intent, PHOTO_REQUEST_CAREMA);
	}

	/**
	 * 选择本地大图
	 */
	private void choseBigImage() {
		// 打开相册
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
	}

	/**
	 * 截图的方法
	 * 
	 */
	private void cropImageUri(Uri uri) {
		// The crop asks for a square (aspect 1:1) scaled to 250 by 250 and, through return-data,
		// hands the bitmap back in the result extra named data, which onActivityResult reads.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// 宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// 保存图片的宽和高
		intent.putExtra("outputX", 250);
		intent.putExtra("outputY", 250);
		intent.putExtra("outputFormat", "JPEG");// 返回格式
		intent.putExtra("noFaceDetection", true); // no face detection
		intent.putExtra("return-data", true);
		startActivityForResult(intent, PHOTO_REQUEST_CUT);
	}

	/**
	 * 检查是否存在SDCard
	 * 
	 * @return
	 */
	private boolean hasSdcard() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request codes chain: a gallery result or a taken photo opens the crop screen, and only the
		// crop result changes the avatar.
		if (requestCode == PHOTO_REQUEST_GALLERY) {
			// 从相册返回的数据
			if (data != null) {
				// 得到图片的全路径
				Uri uri = data.getData();
				cropImageUri(uri);
			}

		} else if (requestCode == PHOTO_REQUEST_CAREMA && resultCode == RESULT_OK) {
			// 从相机返回的数据
			if (hasSdcard()) {
				// Reopens the file the camera was told to write to, so tempFile must still hold
				// the value set in takePic.
				cropImageUri(Uri.fromFile(tempFile));
			} else {
				Toast.makeText(CompleteMessage.this, "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT)
						.show();
			}

		} else if (requestCode == PHOTO_REQUEST_CUT) {
			// 从剪切图片返回的数据
			if (data != null) {
				// The cropped image arrives as the data parcelable because cropImageUri set
				// return-data; the view updates now, but the upload waits for submit.
				bitmap = data.getParcelableExtra("data");
				photo.setImageBitmap(bitmap);
			}
			try {
				// 将临时文件删除
				if (tempFile != null) {
					tempFile.delete();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * 把图片保存到sd卡
	 * 
	 * @param mBitmap
	 * @return
	 */
	public static String savepic(Bitmap mBitmap) {
		String s = "";
		File fi = new File(save);
		if (fi.exists() == false) {// 判断文件夹是否存在
			fi.mkdirs();
		}
		// Names the file by the current time in milliseconds, so each save creates a new file
		// instead of replacing an earlier one.
		s = save + System.currentTimeMillis() + ".jpg";// 图片命名规则
		try {
			FileOutputStream fb = new FileOutputStream(s);

			// Quality 100 is the highest JPEG setting; the stream is flushed and closed only on
			// this success path.
			mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fb);
			fb.flush();
			fb.close();
		} catch (Exception e) {
			e.printStackTrace();
			s = ""; // nothing usable written: no avatar is sent
		}

		return s;
	}

	@OnClick(R.id.finish)
	public void submitInformation(View view) {
		// Stays empty when no avatar was cropped or savepic failed; the path is passed to
		// updateInformation as it is.
		String filePath = "";
		if (bitmap != null) {
			filePath = savepic(bitmap);
			Log.i("yzh", filePath + ".............");
		}
		Utils.showProgress("正在保存", this);
		Map<String, String> map = new HashMap<String, String>();
		// Only the name comes from the form; uid, mobile and city are resent unchanged from
		// userBean.
		map.put("uid", userBean.getUid());
		map.put("mobile", userBean.getMobile());
		map.put("username", nameTx.getText().toString());
		map.put("city", userBean.getCity());
		HttpImpl.getInstance().updateInformation(
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Utils.disProgress(CompleteMessage.this);
						Toast.makeText(getApplicationContext(), "请检查网络连接", Toast.LENGTH_SHORT)
								.show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.v("save", responseInfo.result);
						Utils.disProgress(CompleteMessage.this);
						BaseResponse<String> baseResponse = new BaseResponse<String>(
								responseInfo.result, String.class);
						// Code 1 means saved: the new name is copied into userBean and persisted
						// before finish, so later screens read it.
						if (1 == baseResponse.getCode()) {
							// 保存成功
							userBean.setUsername(nameTx.getText().toString());
							SPUtils.setUser(CompleteMessage.this, userBean);
							finish();
						} else {
							Toast.makeText(getApplicationContext(),
									baseResponse.getMsg(), Toast.LENGTH_SHORT).show();
						}
					}
				}, map, filePath);
	}

	private void inquireUserInformation() {
		Log.v("yzh", "inquireUserInformation");
		HttpImpl.getInstance().inquireUser(new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Toast.makeText(getApplicationContext(), "请检查网络连接", Toast.LENGTH_SHORT).show();
				// On network failure the fields are still filled, from the locally stored user.
				setInformation();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.v("cccccccccc", responseInfo.result);
				BaseResponse<String> baseResponse = new BaseResponse<String>(
						responseInfo.result, String.class);
				if (1 == baseResponse.getCode()) {
					// 获取用户头像、保存用户信息
					UserBean ub = JSON.parseObject(baseResponse.getData(),
							UserBean.class);
					userBean.setPhoto(ub.getPhoto());
					userBean.setCity(ub.getCity());
					userBean.setMobile(ub.getMobile());
					userBean.setUsername(ub.getUsername());
					SPUtils.setUser(CompleteMessage.this, userBean);
				} else {
					Toast.makeText(getApplicationContext(),
							baseResponse.getMsg(), Toast.LENGTH_SHORT).show();

				}
				// Runs for either response code, so the screen shows fresh data or the stored
				// data.
				setInformation();
			}
		}, SPUtils.getUid(this));
	}

	@SuppressWarnings("deprecation")
	private void setInformation() {
		phoneTx.setText(userBean.getMobile());
		cityTx.setText(userBean.getCity());
		nameTx.setText(userBean.getUsername());
		// With no photo URL a default drawable is set as the background; otherwise the cache is
		// cleared first, so the image is loaded anew and not served from the BitmapUtils cache.
		if (TextUtils.isEmpty(userBean.getPhoto())) {
			photo.setBackgroundResource(R.drawable.icon_tx);
		} else {
			mBitmapUtils.clearCache();
			mBitmapUtils.display(photo, userBean.getPhoto());
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Frees the cropped bitmap's pixels when the screen is destroyed.
		if (bitmap != null) {
			bitmap.recycle();
		}
	}
}
