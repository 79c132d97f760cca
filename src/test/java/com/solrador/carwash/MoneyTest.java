/*
 * Robolectric tests for the money screens: recharging by Alipay and WeChat, the purchase, recharge
 * and transaction histories, and the RSA helpers behind payment. Most tests log in, drive real
 * activities against the local backend, and check balances, totals and row counts against that
 * server's data. The Alipay result status, WeChat API support, the application's update flag and
 * the Mine tab's username are all static. resetStatics puts all four back after each test, so a
 * success status or a suppressed update check cannot carry into the next test.
 */
package com.solrador.carwash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.solrador.carwash.alipay.AlipayContent;
import com.solrador.carwash.piechart.PieChart;
import com.solrador.carwash.ui.PurchaseHistory;
import com.solrador.carwash.ui.Recharge;
import com.solrador.carwash.ui.RechargeSummary;
import com.solrador.carwash.ui.TransactionSummary;
import com.solrador.carwash.utils.RSAUtils;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.BackendServer;

/**
 * Legacy graphics mode keeps the shadow canvas recording the arcs and text drawn on it, which
 * transactionSummary reads back.
 */
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class MoneyTest extends AppTestBase {

	@After
	public void resetStatics() {
		BaiduApplication.notupdate = false;
		MineFrag.username = null;
		// This is the status under which rechargeRefused sees its Alipay payment end as cancelled,
		// while rechargeByAlipay switches to 9000 for a success.
		PayTask.setResultStatus("6001");
		// With support at 0, rechargeRefused gets the "install WeChat first" refusal.
		WXAPIFactory.setSupportApi(0);
	}

	/**
	 * Opens the Mine tab as a logged-in user and returns once the recharge entry is visible,
	 * because the tab's views exist only after the click has been handled.
	 */
	private static MainActivity mineTabLoggedIn() {
		login();
		// Setting the flag skips the start-up update check, as StartTest shows after declining, so
		// no update dialog covers the tab.
		BaiduApplication.notupdate = true;
		MainActivity main = start(MainActivity.class);
		click(main, R.id.tab_mine);
		await(() -> main.findViewById(R.id.wd_chongzhi) != null
				&& main.findViewById(R.id.wd_chongzhi).getVisibility() == View.VISIBLE);
		return main;
	}

	/**
	 * Waits for non-empty text because these screens fill their fields from asynchronous server
	 * replies; the first non-empty value is returned.
	 */
	private static String shown(Activity a, int id) {
		TextView t = a.findViewById(id);
		await(() -> t.getText().length() > 0);
		return t.getText().toString();
	}

	/**
	 * Pre-order depth-first walk, so texts come out in layout order, and buttons count too because
	 * they are TextViews; the exact list asserted in rechargeByAlipay depends on this order.
	 */
	private static void texts(View v, List<String> out) {
		if (v instanceof TextView) out.add(((TextView) v).getText().toString());
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			texts(((ViewGroup) v).getChildAt(i), out);
	}

	/**
	 * Opens the date dialog from the field, sets the day, confirms it, then idles the main looper
	 * so the screen's reaction, a toast or a query, has run before returning.
	 */
	private static void pickDate(Activity a, int id, Calendar day) {
		click(a, id);
		DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Calendar months and DatePicker months are both zero-based, so the month passes through
		// unchanged.
		d.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Mine -> 充值: balance, the server's amounts, a tapped amount paid by Alipay credits the account. */
	@Test
	public void rechargeByAlipay() {
		MainActivity main = mineTabLoggedIn();
		click(main, R.id.wd_chongzhi);
		Recharge recharge = follow(main, Recharge.class);
		// The logged-in account starts with a balance of 100 on the backend.
		assertEquals("100", shown(recharge, R.id.rechargeBalance));
		click(recharge, R.id.rechargemoney);
		// The amount choices come from the server, so the dialog may appear only after a reply.
		await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		View amounts = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		List<String> listed = new ArrayList<>();
		texts(amounts, listed);
		// A title followed by the four amounts, in the server's order.
		assertEquals(Arrays.asList("选择充值金额", "50元", "100元", "200元", "500元"), listed);
		ArrayList<View> hit = new ArrayList<>();
		amounts.findViewsWithText(hit, "100元", View.FIND_VIEWS_WITH_TEXT);
		// Takes the first view whose text matches, which is the 100 option.
		hit.get(0).performClick();
		assertEquals("100", ((TextView) recharge.findViewById(R.id.rechargemoney)).getText().toString());
		// Switches Alipay to its success status only now, so the amount dialog above runs under
		// the default status.
		PayTask.setResultStatus("9000");
		click(recharge, R.id.paynow);
		await(recharge::isFinishing);
		assertTrue(ShadowToast.showedToast("支付成功"));
		// Two toasts appear: the payment success first, then the recharge success as the latest.
		assertEquals("充值成功", ShadowToast.getTextOfLatestToast());
		click(main, R.id.wd_chongzhi);
		// A fresh recharge screen shows 100 + 100 = 200.
		assertEquals("200", shown(follow(main, Recharge.class), R.id.rechargeBalance));
		RechargeSummary history = start(RechargeSummary.class);
		// rechargeHistory sees 800.0 over 3 rows, so this recharge adds one: 800 + 100 = 900.0
		// over 4 rows.
		assertEquals("总计：900.0", shown(history, R.id.all));
		assertEquals(4, rows(history.findViewById(R.id.rechargelistview)));
	}

	/** No amount, WeChat not installed (nothing sent), Alipay cancelled (nothing credited). */
	@Test
	public void rechargeRefused() {
		login();
		Recharge recharge = start(Recharge.class);
		shown(recharge, R.id.rechargeBalance);
		// Paying with an empty amount is refused by a toast before anything is sent.
		click(recharge, R.id.paynow);
		assertEquals("请先输入充值金额", ShadowToast.getTextOfLatestToast());
		type(recharge, R.id.rechargemoney, "50");
		click(recharge, R.id.wxpay);
		// The latest dialog is kept so the next step can show that the WeChat refusal opens no new
		// dialog.
		Dialog before = ShadowDialog.getLatestDialog();
		click(recharge, R.id.paynow);
		assertEquals("请先安装微信，再充值", ShadowToast.getTextOfLatestToast());
		assertSame(before, ShadowDialog.getLatestDialog());
		click(recharge, R.id.pay);
		click(recharge, R.id.paynow);
		// Under the default Alipay status the payment ends cancelled and the screen closes.
		await(recharge::isFinishing);
		assertTrue(ShadowToast.showedToast("支付已取消"));
		// A new recharge screen still shows 100, so the cancelled payment credited nothing.
		assertEquals("100", shown(start(Recharge.class), R.id.rechargeBalance));
	}

	/** Purchase history shows 10 of 15 with their total; load-more, failing once, adds the last 5, then is off. */
	@Test
	public void purchaseHistoryPages() throws Exception {
		MainActivity main = mineTabLoggedIn();
		click(main, R.id.wd_linearcostrecord);
		PurchaseHistory history = follow(main, PurchaseHistory.class);
		ListView list = history.findViewById(R.id.purchistview);
		// The first page holds 10 of the 15 purchases, totalling 637.5.
		assertEquals("总计：637.5", shown(history, R.id.all));
		assertEquals(10, rows(list));
		TextView more = loadMore(list);
		assertEquals(View.VISIBLE, more.getVisibility());
		// With the server down, the load-more request fails.
		server.stop();
		more.performClick();
		// The load-more progress dialog closes after the failure, and load-more stays visible so
		// it can be retried.
		await(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(View.VISIBLE, loadMore(list).getVisibility());
		// The backend restarts on the same port 8080 that the app calls.
		server = BackendServer.start(8080);
		more.performClick();
		await(() -> rows(list) == 15);
		// The last 5 purchases add 897.5 − 637.5 = 260.0 to the total.
		assertEquals("总计：897.5", shown(history, R.id.all));
		// Load-more hides once all 15 rows are shown.
		assertEquals(View.GONE, loadMore(list).getVisibility());
	}

	/** Recharge history lists the 3 recharges with their total and no load-more. */
	@Test
	public void rechargeHistory() {
		MainActivity main = mineTabLoggedIn();
		click(main, R.id.wd_linearpayrecord);
		RechargeSummary history = follow(main, RechargeSummary.class);
		ListView list = history.findViewById(R.id.rechargelistview);
		assertEquals("总计：800.0", shown(history, R.id.all));
		assertEquals(3, rows(list));
		// The row at adapter position 1 is a 100 recharge, and its text is built from that amount.
		assertEquals("充值 100元", ((TextView) list.getAdapter().getView(1, null, list)
				.findViewById(R.id.rechargefee)).getText().toString());
		assertEquals(View.GONE, loadMore(list).getVisibility());
	}

	/** Today's pie has income 100 and expense 45; a future date and an end before the start are refused. */
	@Test
	public void transactionSummary() {
		MainActivity main = mineTabLoggedIn();
		click(main, R.id.wd_linearjiaoyirecord);
		TransactionSummary summary = follow(main, TransactionSummary.class);
		PieChart pie = summary.findViewById(R.id.piechart);
		// The pie is drawn onto an offscreen 600 by 600 bitmap, since nothing renders to a window
		// here.
		Canvas canvas = new Canvas(Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888));
		// Layout and drawing are repeated until arcs appear, because the pie has nothing to draw
		// until the day's figures arrive from the server.
		await(() -> {
			pie.layout(0, 0, 600, 600);
			pie.draw(canvas);
			return shadowOf(canvas).getArcPaintHistoryCount() > 0;
		});
		ShadowCanvas drawn = shadowOf(canvas);
		assertEquals(2, drawn.getArcPaintHistoryCount());
		// Income's arc sweeps its share of the 145 total: 360 × 100 / 145 ≈ 248.28 degrees.
		assertEquals(360f * 100 / 145, drawn.getDrawnArc(0).sweepAngle, 0.01f);
		assertEquals("总收入：100.0", drawn.getDrawnTextEvent(0).text);
		assertEquals("总支出：45.0", drawn.getDrawnTextEvent(1).text);
		Calendar day = Calendar.getInstance();
		// Tomorrow is refused as a start date.
		day.add(Calendar.DAY_OF_MONTH, 1);
		pickDate(summary, R.id.starttime, day);
		assertEquals("请选择今天或今天以前的时间", ShadowToast.getTextOfLatestToast());
		// day goes from tomorrow to two days ago; starting today and ending two days ago makes the
		// end precede the start, and the query fails.
		day.add(Calendar.DAY_OF_MONTH, -3);
		pickDate(summary, R.id.starttime, Calendar.getInstance());
		pickDate(summary, R.id.endtime, day);
		awaitToast("查询失败");
	}

	/** The app secret is RSA-encrypted with the assets' 2048-bit public key, freshly padded each call. */
	@Test
	public void encoderKey() throws Exception {
		String first = RSAUtils.getInstance().encoderKey();
		// 256 bytes is one 2048-bit RSA block.
		assertEquals(256, Base64.decode(first, Base64.DEFAULT).length);
		// Two encryptions of the same secret differ only because the padding is randomized on
		// every call.
		assertNotEquals(first, RSAUtils.getInstance().encoderKey());
	}

	/** The Alipay order string is signed (SHA1withRSA) with the private key that the server's payInfo carries. */
	@Test
	public void alipayOrderSigned() throws Exception {
		// A fresh 1024-bit pair lets the test verify the signature with a public key it knows.
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(1024);
		KeyPair keys = generator.generateKeyPair();
		Map<String, Object> payInfo = new HashMap<>();
		// Each field's value is its own name plus "1", so every field is present and non-empty.
		for (String field : new String[] { "orderId", "subject", "body", "total_fee", "notify_url", "partner", "seller_id" })
			payInfo.put(field, field + "1");
		// Despite its key name, this entry carries the private key itself as Base64 PKCS#8 bytes,
		// not a file path.
		payInfo.put("private_key_path", Base64.encodeToString(keys.getPrivate().getEncoded(), Base64.NO_WRAP));
		String order = AlipayContent.getInfo(payInfo);
		// Everything before the &sign=" marker is the content that was signed.
		int sign = order.indexOf("&sign=\"");
		Signature check = Signature.getInstance("SHA1withRSA");
		check.initVerify(keys.getPublic());
		check.update(order.substring(0, sign).getBytes("UTF-8"));
		// sign + 7 skips the seven characters of &sign="; the value runs up to "&sign_type and is
		// URL-encoded, so it is decoded before its Base64 is.
		String signature = URLDecoder.decode(order.substring(sign + 7, order.indexOf("\"&sign_type")), "UTF-8");
		assertTrue(check.verify(Base64.decode(signature, Base64.DEFAULT)));
	}
}
