/*
 * Lets the user photograph or pick a picture for one of two slots, driving licence or ID card,
 * then shows it, re-saves it as a JPEG and uploads it with the car number. A button tap sets type
 * and PHOTO_FILE_NAME, switchPic offers camera or gallery, and the chosen one is started for a
 * result. onActivityResult resolves picPath from that result. A worker thread then decodes the
 * picture into bitmap, and the handler hands it back to the UI thread to display it, save it with
 * savepic and send it with upload. type, tempFile and picPath are set before the external activity
 * starts and are read when it returns, so they carry the choice across that round trip.
 */
package com.solrador.carwash;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solrador.carwash.bean.BaseResponse;
import com.solrador.carwash.common.HttpImpl;
import com.solrador.carwash.utils.PictureUtils;
import com.solrador.carwash.utils.Utils;
import com.solrador.carwash.view.MyDialog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

public class UploadCarPicActivity extends Activity implements
		View.OnClickListener {

	private ImageView upload_drving_pic;
	private ImageView upload_idcard_pic;
	private TextView upload_drving_pic_btn;
	private TextView upload_idcard_pic_btn;
	/**
	 * Sent as the "type" form field and also used to pick which ImageView receives the picture.
	 */
	private static final String TYPE_DRVING_LICENSE = "driving_license_front";
	private static final String TYPE_ID_CARD = "id_card_front";
	/**
	 * Read when the result comes back, so it holds whichever button was tapped last; the driving
	 * licence is the default.
	 */
	private String type = TYPE_DRVING_LICENSE;
	/**
	 * Replaced in onCreate by the "car_number" intent extra, which is null if the extra is absent,
	 * and posted with every upload.
	 */
	private String car_number = "";
	
	
	 /**
	  * Folder that savepic writes into, resolved once when the class loads.
	  */
	 public static final String save = Environment.getExternalStorageDirectory().getAbsolutePath()+"/carwach/car/img/";
	
	/**
	 * Request codes passed to startActivityForResult and matched against requestCode in
	 * onActivityResult.
	 */
	private static final int PHOTO_REQUEST_CAREMA = 1;// 相机
	private static final int PHOTO_REQUEST_GALLERY = 2;// 相册
	private static final int PHOTO_REQUEST_CUT = 3;
	/**
	 * onClick rewrites this to the current millisecond count followed by "drving.jpg" or
	 * "idcard.jpg", so each camera shot gets a new file name.
	 */
	private String PHOTO_FILE_NAME = "drving.jpg";
	/**
	 * Camera output file, assigned only when storage is mounted; onActivityResult checks it exists
	 * before using it.
	 */
	private File tempFile;
	/**
	 * null means no usable picture; any non-null value starts decoding and upload.
	 */
	private String picPath = null;
	 /**
	  * Written on the worker thread and read in the runnable posted to handler, which runs after
	  * the write.
	  */
	 private Bitmap bitmap;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_upload_car_pic);
		car_number = this.getIntent().getStringExtra("car_number");
		
		upload_drving_pic = (ImageView) findViewById(R.id.upload_drving_pic);
		upload_idcard_pic = (ImageView) findViewById(R.id.upload_idcard_pic);
		upload_drving_pic_btn = (TextView) findViewById(R.id.upload_drving_pic_btn);
		upload_idcard_pic_btn = (TextView) findViewById(R.id.upload_idcard_pic_btn);
		
		upload_drving_pic_btn.setOnClickListener(this);
		upload_idcard_pic_btn.setOnClickListener(this);
		findViewById(R.id.back_upload).setOnClickListener(this);
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.upload_car_pic, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {
		// Each button fixes the slot and the file name before the picker opens; the back control
		// just closes the screen.
		if(v.getId() == R.id.upload_drving_pic_btn){
			type = TYPE_DRVING_LICENSE;
			PHOTO_FILE_NAME = System.currentTimeMillis()+"drving.jpg";
			switchPic()
			;		}
		if(v.getId() == R.id.upload_idcard_pic_btn){
			type = TYPE_ID_CARD;
			PHOTO_FILE_NAME = System.currentTimeMillis()+"idcard.jpg";
			switchPic();
		}
		if(v.getId() == R.id.back_upload){
			this.finish();
		}
	}

	/**
	 * Created during construction on the main thread, so posted runnables run on the UI thread,
	 * where views may be touched.
	 */
	Handler handler = new Handler();
	private void switchPic() {
		View viewPic = LayoutInflater.from(this).inflate(
				R.layout.view_car_pic, null);
		// Dialog width is 20/22 of the screen width with integer division, e.g. 1080 * 20 / 22 =
		// 981 pixels.
		int width = getWindowManager().getDefaultDisplay().getWidth();
		final MyDialog myDialog = new MyDialog(this, width * 20 / 22, 0,
				viewPic, R.style.dialogshow);
		Button takePic = (Button) viewPic.findViewById(R.id.photo);
		Button pic = (Button) viewPic.findViewById(R.id.picphoto);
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
	 * 从相机中获取
	 */
	public void  takePic() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		
		// Cleared first so a path from an earlier pick is not reused if this capture fails.
		picPath = null;
		// 判断存储卡是否可以用，可用进行存储
		if (hasSdcard()) {
			tempFile =  new File(Environment.getExternalStorageDirectory(),
					PHOTO_FILE_NAME);
			Uri uri = Uri.fromFile(tempFile);
			intent.putExtra(MediaStore.EXTRA_OUTPUT,uri);
		}
		
		startActivityForResult(intent, PHOTO_REQUEST_CAREMA);
	}

	/**
	 * 从相册中获取
	 */
	private void choseBigImage() {
		picPath = null;
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		startActivityForResult(intent,PHOTO_REQUEST_GALLERY);
	}

	/**
	 * 裁剪
	 * @param uri
	 */
	private void cropImageUri(Uri uri) {
		// Asks a crop activity for a 406x644 JPEG and, through "return-data", for the bitmap in
		// the result intent.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1.5);
		intent.putExtra("outputX", 406);
		intent.putExtra("outputY", 644);
		intent.putExtra("outputFormat", "JPEG");// 图片格式
		intent.putExtra("noFaceDetection", true);// 人脸识别
		intent.putExtra("return-data", true);
		startActivityForResult(intent, PHOTO_REQUEST_CUT);// 裁剪
	}
	private boolean hasSdcard() {
		// Storage counts as usable only in the MEDIA_MOUNTED state; read-only or removed states
		// return false.
		return Environment.getExternalStorageState().equals(  
				Environment.MEDIA_MOUNTED);  
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The gallery returns a content URI. The DATA column maps it to a file path that
		// PictureUtils can decode. A cancelled pick brings null data and leaves picPath null, as
		// does a gallery without that column or an answer without rows.
		if (requestCode == PHOTO_REQUEST_GALLERY) {//相册
           if (data != null) {
				Uri selectedImage = data.getData();
				String[] filePathColumns = { MediaStore.Images.Media.DATA };
				Cursor c = getContentResolver().query(selectedImage,
						filePathColumns, null, null, null);
				if (c != null) {
					int columnIndex = c.getColumnIndex(filePathColumns[0]);
					if (c.moveToFirst() && columnIndex >= 0) picPath = c.getString(columnIndex);
					c.close();
				}
			}
		}else if(requestCode == PHOTO_REQUEST_CAREMA){//相机
			 // Success needs RESULT_OK and the output file; a cancel leaves picPath null.
			 if (hasSdcard()) {
				 if (resultCode == RESULT_OK && tempFile.exists()) {
					 picPath = tempFile.toString();
				} else {
					picPath = null;
				}
			 } else {
				 Toast.makeText(this,"未找到存储卡，无法存储照片！",Toast.LENGTH_SHORT).show();
			 }
		}
		// Decoding runs on a new thread, with a progress dialog shown until the posted runnable
		// dismisses it.
		if(picPath != null){
			Utils.showProgress("正在压缩图片..", UploadCarPicActivity.this);
			new Thread(new Runnable() {
				@Override
				public void run() {
					 bitmap = PictureUtils.getSmallBitmap(picPath);
					 handler.post(new Runnable() {
						@Override
						public void run() {
							 // The type at run time decides the ImageView and the upload field, so
							 // both follow the last button tapped.
							 if(type.equals(TYPE_DRVING_LICENSE)){
							 	upload_drving_pic.setImageBitmap(bitmap);
							 }
							 if(type.equals(TYPE_ID_CARD)){
								 upload_idcard_pic.setImageBitmap(bitmap);
							 }
							 // Saves the decoded bitmap under the save folder, and that saved copy
							 // is what gets uploaded.
							 String savepath = UploadCarPicActivity.savepic(bitmap);
							 Utils.disProgress(UploadCarPicActivity.this);
							 upload(savepath,type);
						}
					});
				}
			}).start();
			
		}else{
			// Shown for any request that ended without a path, such as a cancel or a failed
			// lookup.
			Toast.makeText(this, "照片异常..请重试..", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Maps a content URI to a file path through the DATA column; if any step throws, such as a
	 * null cursor or a missing column, it falls back to the URI's own path.
	 */
	protected String getAbsoluteImagePath(Uri uri) {
		String[] proj = { MediaStore.Images.Media.DATA };
		try{
			Cursor cursor = getContentResolver().query(uri, proj, null, null,
					null);
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
	
			cursor.moveToFirst();
	
			return cursor.getString(column_index);
		}catch(Exception e){
			return uri.getPath();
		}
	}
	
	/**
	 * Posts car_number and the slot type with the file at path through HttpImpl; both callbacks
	 * dismiss the progress dialog before showing a toast.
	 */
	private void upload(String path,String ty){
		Utils.showProgress("正在上传中..请稍等片刻..", UploadCarPicActivity.this);
		Map<String, String> map = new HashMap<String, String>();
		map.put("car_number", car_number);
		map.put("type", ty);
		HttpImpl.getInstance().uploadPic(new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Utils.disProgress(UploadCarPicActivity.this);
				// Parses the body into a BaseResponse and shows the server's message, whatever its
				// status.
				BaseResponse<String> bs = new BaseResponse<String>(responseInfo.result, String.class);
				Toast.makeText(UploadCarPicActivity.this, bs.getMsg(),Toast.LENGTH_LONG).show();
			}
			
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Utils.disProgress(UploadCarPicActivity.this);
				Toast.makeText(UploadCarPicActivity.this, "上传失败请检查网络",Toast.LENGTH_LONG).show();
			}
		}, map, path);
	}

	  /**
	   * Creates the save folder if needed and writes the bitmap there as a JPEG named with the
	   * current millisecond count, returning the full path.
	   */
	  public static String savepic(Bitmap bitmap){
		     File fi = new File(save);   
		       if(!fi.exists()){
		    	   fi.mkdirs();
		       }
		    
		       String s = save+System.currentTimeMillis()+".jpg";
		       try {
		            FileOutputStream fb=new FileOutputStream(s);
		            // Quality 100 keeps the most detail in the re-encoded JPEG.
		            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fb);
		            fb.flush();
		            fb.close();
		        } catch (Exception e) {
		          e.printStackTrace();
		          return null; // nothing usable written: no picture is sent
		        }
		       return s;
	 }
	
}
