/*
 * Robolectric tests for booking car beauty products at a chosen store, the orders listed in 我的米兜,
 * cars added under car insurance, and the licence photo upload. Each test turns off the start-up
 * update check so no dialog covers the home screen, and then puts the flag back to its earlier
 * value. The home helper presses buttons in the home tab's fragment. addCar sends a plate with a
 * fixed owner name and waits for the server's reply toast. The Photos content provider answers
 * every query with one file path, and pickFromGallery gets the upload screen to ask for a gallery
 * pick.
 */
package com.solrador.carwash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solrador.carwash.ui.ActNear;
import com.solrador.carwash.view.MyDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/** Car beauty orders, my orders, car insurance cars and their photos. */
public class ServicesTest extends AppTestBase {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	/**
	 * The flag's value before the test, so restore puts back whatever it was rather than false.
	 */
	private boolean notupdate;

	@Before
	public void noUpdateDialog() {
		notupdate = BaiduApplication.notupdate;
		BaiduApplication.notupdate = true;
	}

	@After
	public void restore() {
		BaiduApplication.notupdate = notupdate;
	}

	/** A product booked at a store picked from the list is then listed in 我的米兜. */
	@Test
	public void beautyOrderBookedAndListed() {
		login();
		MainActivity main = start(MainActivity.class);
		home(main, R.id.to_beauty_btn);
		ProductListActivity products = follow(main, ProductListActivity.class);
		ListView list = products.findViewById(R.id.product_list);
		// The server offers 5 products.
		await(() -> list.getCount() == 5);
		View product = list.getAdapter().getView(0, null, list);
		assertEquals("普通洗车", text(product, R.id.name_product));
		assertEquals("25元", text(product, R.id.fee_product));
		list.performItemClick(product, 0, 0);

		ActNear near = follow(products, ActNear.class);
		assertEquals("选择预约门店", ((TextView) near.findViewById(R.id.scan_title)).getText().toString());
		ListView stores = near.findViewById(R.id.listview);
		// All 12 stores load at once here, not the first page of 10 that the nearby tab shows.
		await(() -> stores.getCount() == 12);
		// The store at adapter position 1 is picked, and its name must come back both in the
		// result and in the order.
		View store = stores.getAdapter().getView(1, null, stores);
		String storeName = text(store, R.id.name);
		store.performClick();
		assertTrue(near.isFinishing());
		assertEquals(storeName, shadowOf(near).getResultIntent().getStringExtra("storeName"));
		// Hands the store screen's result back to the product list as if that screen had returned,
		// and this triggers the booking request.
		shadowOf(products).receiveResult(near.getIntent(), shadowOf(near).getResultCode(),
				shadowOf(near).getResultIntent());
		awaitToast("预约成功");

		home(main, R.id.to_midou_btn);
		MeDoActivity medo = follow(main, MeDoActivity.class);
		ListView orders = medo.findViewById(R.id.order_list);
		await(() -> orders.getCount() == 1);
		View order = orders.getAdapter().getView(0, null, orders);
		assertEquals("普通洗车", text(order, R.id.productName_order));
		assertEquals(storeName, text(order, R.id.storeName_order));
		assertEquals("已预约", text(order, R.id.productStatus_order));
	}

	/** Logged out, 我的米兜 shows the server's refusal. */
	@Test
	public void loggedOut() {
		MainActivity main = start(MainActivity.class);
		home(main, R.id.to_midou_btn);
		MeDoActivity medo = follow(main, MeDoActivity.class);
		awaitToast("请先登录");
		// The order list never gets an adapter, because no orders were received.
		assertNull(((ListView) medo.findViewById(R.id.order_list)).getAdapter());
	}

	/** A car added from 汽车保险 is listed uninsured; its licence photo from the gallery is shrunk, shown and uploaded. */
	@Test
	public void carAddedAndLicencePhotoUploaded() throws Exception {
		login();
		MainActivity main = start(MainActivity.class);
		home(main, R.id.to_insurance_btn);
		CarInfoActivity cars = follow(main, CarInfoActivity.class);
		ListView list = addCar(cars, "沪A12345", "添加成功");
		View car = list.getAdapter().getView(0, null, list);
		assertEquals("沪A12345", text(car, R.id.carNum_car));
		assertEquals("张三", text(car, R.id.name_car));
		assertEquals("未购险", text(car, R.id.insturance_status));
		list.performItemClick(car, 0, 0);

		UploadCarPicActivity upload = follow(cars, UploadCarPicActivity.class);
		assertEquals("沪A12345", upload.getIntent().getStringExtra("car_number"));
		File photo = tmp.newFile("licence.jpg");
		// A 960 by 1600 JPEG; the preview below is 480 wide, so the photo is shrunk by a factor of
		// two.
		ImageIO.write(new BufferedImage(960, 1600, BufferedImage.TYPE_INT_RGB), "jpg", photo);
		// The path must be set before the upload screen queries the provider.
		Photos.path = photo.getAbsolutePath();
		Robolectric.setupContentProvider(Photos.class, "photos");
		shadowOf(upload).receiveResult(pickFromGallery(upload), Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://photos/1")));
		awaitToast("上传成功");
		ImageView preview = upload.findViewById(R.id.upload_drving_pic);
		assertEquals(480, ((BitmapDrawable) preview.getDrawable()).getBitmap().getWidth());
	}

	/** An empty plate is refused before sending; a plate added twice is refused with the server's reason. */
	@Test
	public void carRefusals() {
		login();
		CarInfoActivity cars = start(CarInfoActivity.class);
		// Waits for the loading dialog to close, so the check below that no dialog is showing is
		// not fooled by it.
		await(() -> !ShadowDialog.getLatestDialog().isShowing());
		click(cars, R.id.car_add);
		assertEquals("请输入车牌号", ShadowToast.getTextOfLatestToast());
		// No progress dialog opens, so an empty plate is refused without sending anything.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		addCar(cars, "沪B88888", "添加成功");
		ListView list = addCar(cars, "沪B88888", "该车牌已添加");
		// The refused duplicate leaves exactly one car listed.
		assertEquals(1, list.getCount());
	}

	/** A cancelled gallery pick, and a gallery that gives no file path, show the photo error. */
	@Test
	public void cancelledPick() {
		UploadCarPicActivity upload = Robolectric.buildActivity(UploadCarPicActivity.class,
				new Intent().putExtra("car_number", "沪A12345")).setup().get();
		shadowOf(upload).receiveResult(pickFromGallery(upload), Activity.RESULT_CANCELED, null);
		assertEquals("照片异常..请重试..", ShadowToast.getTextOfLatestToast());
		// Clearing the toasts makes the second check see only the toast from this pick.
		ShadowToast.reset();
		shadowOf(upload).receiveResult(pickFromGallery(upload), Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://nowhere/1")));
		assertEquals("照片异常..请重试..", ShadowToast.getTextOfLatestToast());
	}

	private static void home(MainActivity main, int button) {
		main.getSupportFragmentManager().findFragmentByTag("tab" + R.id.tab_home).getView()
				.findViewById(button).performClick();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * Types the plate and the owner name, adds the car, waits for the given reply toast, and
	 * returns the list once it holds one car. It only suits cases that end with exactly one car
	 * listed.
	 */
	private static ListView addCar(CarInfoActivity cars, String plate, String reply) {
		type(cars, R.id.car_number, plate);
		type(cars, R.id.car_name, "张三");
		click(cars, R.id.car_add);
		awaitToast(reply);
		ListView list = cars.findViewById(R.id.car_list);
		await(() -> list.getCount() == 1);
		return list;
	}

	/** Taps the licence button and the dialog's gallery button; returns the ACTION_PICK asked for. */
	private static Intent pickFromGallery(UploadCarPicActivity upload) {
		click(upload, R.id.upload_drving_pic_btn);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The choice of source is a MyDialog, and it must be showing.
		assertTrue(dialog instanceof MyDialog && dialog.isShowing());
		dialog.findViewById(R.id.picphoto).performClick();
		assertFalse(dialog.isShowing());
		Intent pick = shadowOf(upload).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals("image/*", pick.getType());
		return pick;
	}

	/** The gallery: every content URI maps to the file at path. */
	public static class Photos extends ContentProvider {
		/**
		 * Static so the test can set it without the provider instance; every query returns its
		 * current value.
		 */
		static String path;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// One row in MediaStore's DATA column holding path, whatever the URI, projection or
			// selection.
			MatrixCursor c = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
			c.addRow(new Object[] {path});
			return c;
		}

		@Override
		public String getType(Uri uri) {
			return "image/jpeg";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// Inserts, deletes and updates change nothing, and nothing in these tests calls them.
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
