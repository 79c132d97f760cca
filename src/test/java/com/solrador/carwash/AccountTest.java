/*
 * Drives the account screens end to end against the backend that AppTestBase starts on port 8080.
 * It covers login and logout from the mine tab, login input checks, registration, password reset
 * and change, profile editing and leaving a message. Each test builds activities with Robolectric,
 * types into fields and clicks. It then follows the intents each activity starts, one at a time,
 * and waits on the main looper for server replies. Static app state is reset before and after
 * every test, so one test's login, username or activity list does not carry into the next.
 */
package com.solrador.carwash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.solrador.carwash.ui.AlterPassword;
import com.solrador.carwash.ui.AlterPasswordIdentity;
import com.solrador.carwash.ui.AlterPasswordSuccess;
import com.solrador.carwash.ui.CompleteMessage;
import com.solrador.carwash.ui.LeaveMessage;
import com.solrador.carwash.ui.Login;
import com.solrador.carwash.ui.Register;
import com.solrador.carwash.ui.Register_inputpass;
import com.solrador.carwash.ui.Register_selectcity;
import com.solrador.carwash.ui.ResetPassword;
import com.solrador.carwash.ui.ResetPasswordSuccess;
import com.solrador.carwash.ui.VerificationIdentity;
import com.solrador.carwash.ui.register_success;
import com.solrador.carwash.utils.ExitMultipleActivity;
import com.solrador.carwash.utils.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

public class AccountTest extends AppTestBase {
	/**
	 * A number with no account on the backend, used for registering and as a number other than the
	 * logged-in one.
	 */
	private static final String NEW_PHONE = "13900139000";

	@Before
	public void quiet() {
		// Static fields outlive a single test in the same run, so this flag is set for each test
		// and cleared again in reset.
		BaiduApplication.notupdate = true;
		// Clearing the activity list here and after the test keeps an earlier test's activities
		// out of this one's chain.
		ExitMultipleActivity.getExitMultipleActivity().clearList();
	}

	@After
	public void reset() {
		BaiduApplication.notupdate = false;
		MineFrag.username = null;
		ExitMultipleActivity.getExitMultipleActivity().clearList();
	}

	@Test // Mine tab -> Login; then mobile, balance, washes from the server; logout back to 未登录
	public void loginFromMineTabAndLogout() {
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		View mine = tab(main.get(), R.id.tab_mine);
		assertEquals("未登录", text(mine, R.id.wd_unlogin));
		// Tapping the user row while logged out starts Login, which open checks and builds.
		mine.findViewById(R.id.wd_info).performClick();
		Login login = open(main.get(), Login.class).get();
		logIn(login, MOBILE, PASSWORD);
		// Login stores the uid from the server's reply and the mobile that was typed.
		assertEquals("10001", SPUtils.getUid(login));
		assertEquals(MOBILE, SPUtils.getPhone(login));
		// Stopping and restarting the main activity, as when Login closes over it, lets the tab
		// show the stored login.
		main.pause().stop().restart().start().resume();
		// Balance, wash count and mobile arrive with the server's reply, so the test waits for the
		// balance before reading the rest.
		await(() -> "100元".equals(text(mine, R.id.wd_yuershu)));
		assertEquals(MOBILE, text(mine, R.id.wd_unlogin));
		assertEquals("11次", text(mine, R.id.wd_jifenshu));
		assertEquals(View.VISIBLE, mine.findViewById(R.id.wd_chongzhi).getVisibility());
		// Logout resets the texts at once, with no server reply awaited.
		mine.findViewById(R.id.wd_exitlogin).performClick();
		assertEquals("未登录", text(mine, R.id.wd_unlogin));
		assertEquals("0", text(mine, R.id.wd_yuershu));
		assertEquals("0", text(mine, R.id.wd_jifenshu));
		assertEquals(View.GONE, mine.findViewById(R.id.wd_exitlogin).getVisibility());
	}

	@Test // Leaving while the user's data is on its way is no crash
	public void mineTabLeftBeforeReply() {
		login();
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		View mine = tab(main.get(), R.id.tab_mine);
		await(() -> MOBILE.equals(text(mine, R.id.wd_unlogin)));
		// The activity is stopped and then destroyed while the user request may still be answered.
		main.pause().stop().restart().start();
		main.stop().destroy();
		// The looper keeps running for one more second so a reply arriving after destroy is
		// handled; the test passes if nothing throws.
		long end = System.currentTimeMillis() + 1000;
		await(() -> System.currentTimeMillis() > end);
	}

	@Test // Logged out, gated buttons open Login; empty/bad fields toast and send nothing; a wrong password shows the reason
	public void loginGatesAndChecks() {
		MainActivity main = start(MainActivity.class);
		View home = tab(main, R.id.tab_home);
		View mine = tab(main, R.id.tab_mine);
		// Row 0 holds home-tab buttons and row 1 mine-tab buttons. Each must start Login, and
		// getNextStartedActivity consumes the intent, so each click is checked alone.
		int[][] gates = {{R.id.to_beauty_btn, R.id.to_insurance_btn},
				{R.id.wd_setting, R.id.wd_linearcostrecord, R.id.wd_linearpayrecord, R.id.wd_linearjiaoyirecord}};
		for (int i = 0; i < 2; i++)
			for (int id : gates[i]) {
				(i == 0 ? home : mine).findViewById(id).performClick();
				assertEquals(Login.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
			}
		Login login = start(Login.class);
		// Each case gives a mobile, a password and the expected toast; 12345678901 fails the
		// 1[3-9] prefix rule.
		String[][] cases = {{"", PASSWORD, "请输入手机号码!"}, {"12345678901", PASSWORD, "手机号码格式不正确,请重新输入!"},
				{MOBILE, "", "请输入密码!"}};
		for (String[] c : cases) {
			type(login, R.id.lg_username, c[0]);
			type(login, R.id.lg_userpassword, c[1]);
			click(login, R.id.userlogin);
			assertEquals(c[2], ShadowToast.getTextOfLatestToast());
		}
		// No dialog at all means no progress dialog appeared, so none of the refused inputs
		// started a request.
		assertNull(ShadowDialog.getLatestDialog());
		// The mobile field still holds MOBILE from the last case. Only the password is wrong now,
		// so the server's reason is shown and Login stays open.
		type(login, R.id.lg_userpassword, "654321");
		click(login, R.id.userlogin);
		awaitToast("密码错误");
		assertFalse(login.isFinishing());
	}

	@Test // Login -> 注册: code, city, password -> success, which closes the chain; the new user logs in
	public void registerThenLogIn() {
		Login login = start(Login.class);
		Register reg = register(login, NEW_PHONE);
		// The code is read back from what the server recorded for that number.
		type(reg, R.id.zc_yanzhengma, server.lastSmsCode(NEW_PHONE));
		click(reg, R.id.immediatelyRegister);
		Register_inputpass pass = next(reg, Register_inputpass.class);
		type(pass, R.id.zcmm_inputpassword, "654321");
		type(pass, R.id.zcmm_repeatinputpassword, "654321");
		click(pass, R.id.zcmm_okbtn);
		register_success done = next(pass, register_success.class);
		// The success screen finishes itself, and by then both earlier steps are finishing too.
		await(done::isFinishing);
		assertTrue(reg.isFinishing() && pass.isFinishing());
		// Logging in as the new user checks that the server kept its password and chosen city.
		logIn(login, NEW_PHONE, "654321");
		assertEquals(NEW_PHONE, SPUtils.getUserBean(login).getMobile());
		assertEquals("上海市", SPUtils.getUserBean(login).getCity());
	}

	@Test // A wrong code shows the server's reason, mismatched passwords are refused, a registered number is refused
	public void registerRefusals() {
		Register reg = register(start(Login.class), MOBILE);
		// Appending a digit makes the code wrong, and nothing is started after the refusal.
		type(reg, R.id.zc_yanzhengma, server.lastSmsCode(MOBILE) + "9");
		click(reg, R.id.immediatelyRegister);
		awaitToast("验证码错误");
		assertNull(shadowOf(reg).getNextStartedActivity());
		type(reg, R.id.zc_yanzhengma, server.lastSmsCode(MOBILE));
		click(reg, R.id.immediatelyRegister);
		Register_inputpass pass = next(reg, Register_inputpass.class);
		type(pass, R.id.zcmm_inputpassword, "654321");
		// The repeat differs in its last digit, which is refused on the device with no wait for
		// the server.
		type(pass, R.id.zcmm_repeatinputpassword, "654322");
		click(pass, R.id.zcmm_okbtn);
		assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());
		type(pass, R.id.zcmm_repeatinputpassword, "654321");
		click(pass, R.id.zcmm_okbtn);
		// MOBILE already has an account, so the server refuses the final step.
		awaitToast("该手机号已注册");
		assertNull(shadowOf(pass).getNextStartedActivity());
	}

	@Test // Login -> 忘记密码: code, new password twice (mismatch refused), success closes the chain; the new password logs in
	public void resetForgottenPassword() {
		Login login = start(Login.class);
		click(login, R.id.forgetpassword);
		VerificationIdentity id = follow(login, VerificationIdentity.class);
		type(id, R.id.zhmm_usertel, MOBILE);
		click(id, R.id.zhmm_getyanzhengma);
		// The code is sent in the background, so the test waits until the server has recorded one.
		await(() -> server.lastSmsCode(MOBILE) != null);
		type(id, R.id.zhmm_yanzhengma, server.lastSmsCode(MOBILE));
		click(id, R.id.btn_zhmm_next);
		ResetPassword reset = next(id, ResetPassword.class);
		type(reset, R.id.zhmm_inputresetpassword, "abc123");
		type(reset, R.id.zhmm_repeatinputresetpassword, "abc124");
		click(reset, R.id.next);
		assertEquals("两次输入的密码不一致!", ShadowToast.getTextOfLatestToast());
		type(reset, R.id.zhmm_repeatinputresetpassword, "abc123");
		click(reset, R.id.next);
		ResetPasswordSuccess done = next(reset, ResetPasswordSuccess.class);
		// Once success shows, all three reset screens close.
		await(() -> done.isFinishing() && reset.isFinishing() && id.isFinishing());
		logIn(login, MOBILE, "abc123");
	}

	@Test // Mine user row -> CompleteMessage shows the server's data; new name and cropped gallery avatar are saved
	public void completeProfile() throws Exception {
		login();
		MainActivity main = start(MainActivity.class);
		View mine = tab(main, R.id.tab_mine);
		// Waiting for the mobile shows the tab has loaded the user before its row is tapped.
		await(() -> MOBILE.equals(text(mine, R.id.wd_unlogin)));
		mine.findViewById(R.id.wd_info).performClick();
		CompleteMessage cm = follow(main, CompleteMessage.class);
		// Name, phone and city come from the server's profile reply.
		await(() -> "张三".equals(text(cm, R.id.nameTx)));
		assertEquals(MOBILE, text(cm, R.id.phoneTx));
		assertEquals("上海市", text(cm, R.id.cityTx));
		type(cm, R.id.nameTx, "王五");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		click(cm, R.id.photore);
		ShadowDialog.getLatestDialog().findViewById(R.id.photo).performClick();
		// Choosing the camera starts an image capture intent; cancelling it starts nothing
		// further.
		Intent camera = shadowOf(cm).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		shadowOf(cm).receiveResult(camera, Activity.RESULT_CANCELED, null);
		assertNull(shadowOf(cm).getNextStartedActivity());
		click(cm, R.id.photore);
		ShadowDialog.getLatestDialog().findViewById(R.id.picphoto).performClick();
		Intent pick = shadowOf(cm).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// A gallery result leads to a crop request. The crop's returned bitmap extra becomes the
		// shown avatar, which is checked by identity.
		shadowOf(cm).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/images/7")));
		Intent crop = shadowOf(cm).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		Bitmap avatar = Bitmap.createBitmap(250, 250, Bitmap.Config.ARGB_8888);
		shadowOf(cm).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", avatar));
		assertSame(avatar, ((BitmapDrawable) ((ImageView) cm.findViewById(R.id.photo)).getDrawable()).getBitmap());
		click(cm, R.id.finish);
		await(cm::isFinishing);
		assertEquals("王五", SPUtils.getUserBean(cm).getUsername());
		JSONObject user;
		// Reads the user's record straight from the server to confirm both changes reached it; the
		// photo is now stored as an http link.
		try (InputStream in = new URL("http://127.0.0.1:8080/carwash/agency/queryUserInfo.do?uid=10001").openStream()) {
			user = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("data");
		}
		assertEquals("王五", user.getString("username"));
		assertTrue(user.getString("photo").startsWith("http://"));
	}

	@Test // Settings -> 修改密码: own number only, SMS code, wrong old password refused; success logs out to Login
	public void changePassword() {
		PersonalSetting set = settings();
		click(set, R.id.setting_password);
		AlterPasswordIdentity id = follow(set, AlterPasswordIdentity.class);
		type(id, R.id.password_usertel, NEW_PHONE);
		click(id, R.id.password_getyanzhengma);
		// NEW_PHONE is not the logged-in number, so the code request is refused on the device.
		assertEquals("手机号码不是已登录号码,请重新输入!", ShadowToast.getTextOfLatestToast());
		type(id, R.id.password_usertel, MOBILE);
		click(id, R.id.password_getyanzhengma);
		await(() -> server.lastSmsCode(MOBILE) != null);
		type(id, R.id.alter_yanzhengma, server.lastSmsCode(MOBILE));
		click(id, R.id.getnextstep);
		AlterPassword alter = next(id, AlterPassword.class);
		// 000000 is not the current password, so the server refuses the save.
		type(alter, R.id.alterpass_oldpassword, "000000");
		type(alter, R.id.alterpass_newpassword, "abc123");
		type(alter, R.id.alterpass_repeatnewpassword, "abc123");
		click(alter, R.id.alterpass_save);
		awaitToast("旧密码错误");
		type(alter, R.id.alterpass_oldpassword, PASSWORD);
		click(alter, R.id.alterpass_save);
		AlterPasswordSuccess done = next(alter, AlterPasswordSuccess.class);
		// The success screen moves on to Login by itself, closing the three password screens and
		// leaving the user logged out.
		Login login = next(done, Login.class);
		assertTrue(id.isFinishing() && alter.isFinishing() && done.isFinishing());
		assertFalse(SPUtils.isOnline(login));
		logIn(login, MOBILE, "abc123");
	}

	@Test // Settings -> 留言: an empty message is refused, a sent one shows 发送成功
	public void leaveMessage() {
		PersonalSetting set = settings();
		click(set, R.id.setting_message);
		LeaveMessage leave = follow(set, LeaveMessage.class);
		click(leave, R.id.send);
		assertEquals("请先填写留言内容", ShadowToast.getTextOfLatestToast());
		type(leave, R.id.sendEd, "洗得很干净");
		click(leave, R.id.send);
		awaitToast("发送成功");
	}

	/** Login -> 马上注册 -> Register with a name, a city from the server's list, the phone, and a code sent. */
	private Register register(Login login, String phone) {
		click(login, R.id.lg_rignt_register);
		ActivityController<Register> reg = open(login, Register.class);
		Register r = reg.get();
		type(r, R.id.zc_username, "李四");
		click(r, R.id.zhuce_choseAdress);
		Register_selectcity city = follow(r, Register_selectcity.class);
		ListView list = city.findViewById(R.id.selcetcityview);
		// The list fills when the server's city reply arrives, with five cities and 上海市 first.
		await(() -> list.getAdapter() != null);
		assertEquals(5, list.getAdapter().getCount());
		// A fresh row view is taken from the adapter and clicked; picking a city finishes the
		// selection screen.
		TextView shanghai = (TextView) list.getAdapter().getView(0, null, list);
		assertEquals("上海市", shanghai.getText().toString());
		shanghai.performClick();
		assertTrue(city.isFinishing());
		// Cycling Register through stop and resume, as when the city screen closes over it, lets
		// it show the chosen city.
		reg.pause().stop().restart().start().resume();
		assertEquals("上海市", text(r, R.id.zc_selectcity));
		type(r, R.id.zc_usertel, phone);
		click(r, R.id.zc_getyanzhengma);
		TextView button = r.findViewById(R.id.zc_getyanzhengma);
		// The send button turns into a 60-second countdown and stays disabled; one second of
		// looper time moves it to 59秒.
		assertEquals("60秒", button.getText().toString());
		assertFalse(button.isEnabled());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("59秒", button.getText().toString());
		await(() -> server.lastSmsCode(phone) != null);
		return r;
	}

	/** Logs in through the mine tab's state and opens 设置. */
	private PersonalSetting settings() {
		login();
		MainActivity main = start(MainActivity.class);
		View mine = tab(main, R.id.tab_mine);
		await(() -> MOBILE.equals(text(mine, R.id.wd_unlogin)));
		mine.findViewById(R.id.wd_setting).performClick();
		return follow(main, PersonalSetting.class);
	}

	private static void logIn(Login login, String mobile, String password) {
		type(login, R.id.lg_username, mobile);
		type(login, R.id.lg_userpassword, password);
		click(login, R.id.userlogin);
		// Login finishes only after an accepted reply; a refused login leaves it open, so this
		// wait times out.
		await(login::isFinishing);
	}

	private static View tab(MainActivity main, int id) {
		click(main, id);
		// Idling the looper commits the fragment switch so the tab's view exists; each tab is
		// found by the tag tab plus its button id.
		shadowOf(Looper.getMainLooper()).idle();
		return main.getSupportFragmentManager().findFragmentByTag("tab" + id).getView();
	}

	private static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Waits until the activity has started another, then starts that one. */
	private static <T extends Activity> T next(Activity from, Class<T> type) {
		// Peeking leaves the intent in place for follow, which consumes it.
		await(() -> shadowOf(from).peekNextStartedActivity() != null);
		return follow(from, type);
	}

	/**
	 * Works like follow, but returns the controller so a test can drive the new activity's
	 * lifecycle.
	 */
	private static <T extends Activity> ActivityController<T> open(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup();
	}
}
