/*
 * Robolectric tests for the nearby store list, the store map and the navigator, shop details,
 * network failures, and stopping location when the user leaves. nearList opens the nearby tab and
 * waits for the first page of 10 stores, and row, text and km read a store's row from the list
 * adapter. In that adapter, store i sits at position i + 1. The tests stop and restart the local
 * backend on port 8080 to cause failures, and they pause and restart the activity controller to
 * show what happens when the user leaves a screen and comes back.
 */
package com.solrador.carwash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BaiduNaviManager;
import com.solrador.carwash.bean.DataMarket;
import com.solrador.carwash.gps.Gps;
import com.solrador.carwash.gps.PositionUtil;
import com.solrador.carwash.ui.ActNear;
import com.solrador.carwash.ui.Maps;
import com.solrador.carwash.ui.NavigationMap;
import com.solrador.carwash.ui.ShopDetails;
import com.solrador.carwash.view.XListView;
import com.zbar.lib.CaptureActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import backend.BackendServer;

public class NearbyTest extends AppTestBase {
	/**
	 * The closest store to the test location, with its address and the call URI expected for its
	 * phone number.
	 */
	private static final String NEAREST = "米兜洗车人民广场店";
	private static final String NEAREST_ADDRESS = "上海市黄浦区南京西路120号";
	private static final String NEAREST_PHONE = "tel:021-63501001";

	@Test // Nearest ten with distances, call, details, then after coming back load-more brings the last 2 once, in place
	public void nearbyTab() {
		// A controller, unlike start, lets the test pause, stop and restart the activity later.
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = c.get();
		XListView list = nearList(main);
		assertEquals(NEAREST, text(row(list, 0), R.id.name));
		assertEquals("0.44km", text(row(list, 0), R.id.kilo));
		// Distances never decrease down the first page, so the nearest store comes first.
		for (int i = 1; i < 10; i++)
			assertTrue(km(list, i - 1) <= km(list, i));
		TextView more = loadMore(list);
		assertEquals(View.VISIBLE, more.getVisibility());
		View logoRow = row(list, 0);
		ImageView logo = logoRow.findViewById(R.id.showpic);
		Object loading = logo.getDrawable();
		// Waits for the downloaded logo to replace the placeholder drawable in the first row.
		await(() -> logo.getDrawable() != loading);
		// bare becomes the index of the first store with an empty logo, found through adapter
		// position bare + 1.
		int bare = 0;
		while (!((DataMarket) list.getAdapter().getItem(bare + 1)).getLogo().isEmpty())
			bare++;
		// Passing the logo row as the convert view must reuse it, and its logo must be cleared, so
		// a recycled row never keeps the previous store's picture.
		assertSame(logoRow, list.getAdapter().getView(bare + 1, logoRow, list));
		assertNull(logo.getDrawable());

		// Calling asks for confirmation before the call intent is sent.
		row(list, 0).findViewById(R.id.callPhone).performClick();
		assertEquals(NEAREST_PHONE, confirmCall(main).getDataString());

		row(list, 0).performClick();
		// The main screen is stopped as the details screen covers it, so the later restart goes
		// through the return path.
		c.pause().stop();
		ShopDetails details = follow(main, ShopDetails.class);
		assertEquals("1", details.getIntent().getStringExtra("storeid"));
		click(details, R.id.shopback);
		c.restart().resume();
		// Two seconds of uptime pass so that any delayed work started by the return runs before
		// load-more, and the counts below show whether rows were added twice.
		long later = SystemClock.uptimeMillis() + 2000;
		await(() -> SystemClock.uptimeMillis() > later);

		// The list stays at position 8 after loading, rather than jumping back to the top.
		list.setSelection(8);
		more.performClick();
		await(() -> rows(list) >= 12);
		assertEquals(12, rows(list));
		assertEquals(8, list.getFirstVisiblePosition());
		assertEquals("米兜洗车中山公园店", text(row(list, 11), R.id.name));
		Set<String> names = new HashSet<>();
		// 12 distinct names show that no store was loaded twice.
		for (int i = 0; i < 12; i++)
			names.add(text(row(list, i), R.id.name));
		assertEquals(12, names.size());
		assertEquals(View.GONE, more.getVisibility());
	}

	@Test // The nearby map shows every store; a tapped marker shows the shop and the navigator guides from the fix to it
	public void mapAndNavigation() throws Exception {
		// External storage is reported as mounted for the map and navigation screens.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MainActivity main = start(MainActivity.class);
		nearList(main);
		nearView(main).findViewById(R.id.maps).performClick();
		Maps maps = follow(main, Maps.class);
		// 12 markers are the 10 first-page stores plus the 2 that load-more would bring.
		await(() -> markers(maps).size() == 12);
		markers(maps).get(0).performClick();
		assertEquals(View.VISIBLE, maps.findViewById(R.id.shopLayout).getVisibility());
		assertEquals(NEAREST, text(maps.getWindow().getDecorView(), R.id.shopName));
		assertEquals(NEAREST_ADDRESS, text(maps.getWindow().getDecorView(), R.id.shopAdress));
		click(maps, R.id.navigation);
		// The test's location fix of 31.2304, 121.4737, written to five decimals.
		String start = "北纬31.23040, 东经121.47370";
		assertEquals(start + " → " + NEAREST_ADDRESS, guide(follow(maps, NavigationMap.class)));
		// The navigator's route list is private, so it is read by reflection; its first node is
		// the start point.
		Field route = BaiduNaviManager.class.getDeclaredField("route");
		route.setAccessible(true);
		BNRoutePlanNode from = ((List<BNRoutePlanNode>) route.get(BaiduNaviManager.getInstance())).get(0);
		Gps fix = PositionUtil.bd09_To_Gcj02(31.2304, 121.4737); // like the shop, the bd09ll fix goes as gcj02
		assertEquals(fix.getWgLat(), from.getLatitude(), 1e-9);
		assertEquals(fix.getWgLon(), from.getLongitude(), 1e-9);

		// A second marker gives another shop, and the guide then names that shop's address, so
		// navigation follows the tapped marker.
		markers(maps).get(1).performClick();
		String address = text(maps.getWindow().getDecorView(), R.id.shopAdress);
		assertNotEquals(NEAREST_ADDRESS, address);
		click(maps, R.id.navigation);
		assertEquals(start + " → " + address, guide(follow(maps, NavigationMap.class)));
	}

	/** The route named by the navigation SDK's guide view on the navigator screen. */
	private static String guide(NavigationMap navigator) {
		return ((TextView) ((ViewGroup) navigator.findViewById(R.id.guide)).getChildAt(0)).getText().toString();
	}

	@Test // Shop details (and the shop's own map): details from the server, call after confirming, scanner, the shop's own marker
	public void shopDetails() {
		MainActivity main = start(MainActivity.class);
		row(nearList(main), 0).performClick();
		ShopDetails details = follow(main, ShopDetails.class);
		View root = details.getWindow().getDecorView();
		// The details arrive from the server after the screen opens.
		await(() -> text(root, R.id.shopName).length() > 0);
		assertEquals(NEAREST, text(root, R.id.shopName));
		assertEquals(NEAREST_ADDRESS, text(root, R.id.shopAdress));
		assertEquals("自助洗车与人工精洗，营业时间 8:00-22:00。", text(root, R.id.shopResume));

		click(details, R.id.shopPhone);
		assertEquals(NEAREST_PHONE, confirmCall(details).getDataString());
		click(details, R.id.shopscanning);
		follow(details, CaptureActivity.class);

		click(details, R.id.classroommap);
		Maps maps = follow(details, Maps.class);
		// The shop's own map carries only that shop's marker.
		await(() -> markers(maps).size() == 1);
		markers(maps).get(0).performClick();
		assertEquals(NEAREST, text(maps.getWindow().getDecorView(), R.id.shopName));
	}

	@Test // Nearby and shop details failures: an unknown store and an unreachable backend are told to the user; the tab and load-more try again
	public void failures() throws Exception {
		// Store 99 does not exist on the backend.
		Intent unknown = new Intent(RuntimeEnvironment.getApplication(), ShopDetails.class).putExtra("storeid", "99");
		ShopDetails details = Robolectric.buildActivity(ShopDetails.class, unknown).setup().get();
		awaitToast("获取店铺信息失败");
		// With no shop loaded, the phone and map buttons open no dialog and start no activity.
		Dialog before = ShadowDialog.getLatestDialog();
		click(details, R.id.shopPhone);
		click(details, R.id.classroommap);
		assertSame(before, ShadowDialog.getLatestDialog());
		assertNull(shadowOf(details).getNextStartedActivity());

		// The backend is down before the nearby tab first loads.
		server.stop();
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		click(c.get(), R.id.tab_near);
		await(() -> ShadowToast.showedToast("请检查网络连接"));
		server = BackendServer.start(8080);
		// Leaving and returning to the screen makes the tab load again now that the server is
		// back.
		c.pause().stop().restart().resume();
		XListView list = nearList(c.get());
		server.stop();
		// The failure toast is detected by a rise in the toast count, not by its text.
		int toasts = ShadowToast.shownToastCount();
		loadMore(list).performClick();
		await(() -> ShadowToast.shownToastCount() > toasts);
		// Load-more stays visible after the failure, so the user can try again.
		assertEquals(View.VISIBLE, loadMore(list).getVisibility());
		server = BackendServer.start(8080);
		loadMore(list).performClick();
		await(() -> rows(list) == 12);
	}

	@Test // Leaving the nearby screen or tab stops the location client; a reply that comes later is dropped
	public void leavingNearby() {
		ActivityController<ActNear> near = Robolectric.buildActivity(ActNear.class).setup();
		await(() -> rows(near.get().findViewById(R.id.listview)) == 10);
		// Destroying the screen must leave no location callbacks or timers queued on the main
		// looper.
		near.pause().stop().destroy();
		assertNothingScheduled();
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		click(c.get(), R.id.tab_near);
		shadowOf(Looper.getMainLooper()).idle();
		c.pause().stop().destroy();
		// A real second passes so that a late location reply would already have arrived.
		long end = System.currentTimeMillis() + 1000;
		await(() -> System.currentTimeMillis() > end);
		assertNothingScheduled();
	}

	/**
	 * Runs everything due on the main looper, then requires that no further task is scheduled.
	 */
	private static void assertNothingScheduled() {
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
	}

	private static XListView nearList(MainActivity main) {
		click(main, R.id.tab_near);
		shadowOf(Looper.getMainLooper()).idle();
		XListView list = (XListView) nearView(main).findViewById(R.id.listview);
		await(() -> rows(list) == 10);
		return list;
	}

	private static View nearView(MainActivity main) {
		// Tab fragments are tagged "tab" followed by the tab button's id.
		return main.getSupportFragmentManager().findFragmentByTag("tab" + R.id.tab_near).getView();
	}

	private static View row(XListView list, int i) {
		// Position 0 comes before the first store, so store i is read at position i + 1, built
		// fresh without a convert view.
		return list.getAdapter().getView(i + 1, null, list);
	}

	private static double km(XListView list, int i) {
		// Strips the unit, so "0.44km" becomes 0.44.
		return Double.parseDouble(text(row(list, i), R.id.kilo).replace("km", ""));
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/**
	 * Confirms the latest dialog, idles the main looper so the call is started, and returns the
	 * call intent it produced.
	 */
	private static Intent confirmCall(Activity a) {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent call = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		return call;
	}

	private static ArrayList<View> markers(Maps maps) {
		ArrayList<View> out = new ArrayList<>();
		// Markers are found by their content description, "marker".
		maps.mMapView.findViewsWithText(out, "marker", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
		return out;
	}
}
