/*
 * Robolectric tests for start-up: the three tabs, the update check and its dialog, the turning
 * banner, sharing, messages, the wash introductions, and downloading an update either in the
 * foreground or through the update service. updateDialog finds the update prompt among all shown
 * dialogs by its title. tab clicks a tab and waits for its tagged fragment, and networkOff removes
 * the active network. Declining an update sets the application's static flag, which resetNotUpdate
 * clears after each test so later starts check again.
 */
package com.solrador.carwash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baidu.android.pushservice.richmedia.MediaListActivity;
import com.solrador.carwash.ui.ActNear;
import com.solrador.carwash.update.UpdateApp;
import com.solrador.carwash.update.UpdateService;

import com.solrador.carwash.view.XListView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class StartTest extends AppTestBase {

	@After
	public void resetNotUpdate() {
		BaiduApplication.notupdate = false;
	}

	/**
	 * Scans every shown dialog, not just the latest, since another dialog may have opened after
	 * the update prompt.
	 */
	private static AlertDialog updateDialog() {
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d instanceof AlertDialog && d.isShowing() && "重要更新".equals(String.valueOf(shadowOf((AlertDialog) d).getTitle())))
				return (AlertDialog) d;
		return null;
	}

	private static AlertDialog awaitUpdateDialog() {
		await(() -> updateDialog() != null);
		return updateDialog();
	}

	private static Fragment tab(MainActivity main, int id) {
		click(main, id);
		// The fragment is added asynchronously under the tag "tab" followed by the button's id.
		await(() -> main.getSupportFragmentManager().findFragmentByTag("tab" + id) != null);
		return main.getSupportFragmentManager().findFragmentByTag("tab" + id);
	}

	private static void networkOff() {
		// With no active network info, the app's connectivity check finds no connection.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	// Three tabs switch and keep their fragments; the start's update dialog; declining stops the next check.
	@Test
	public void startsWithTabsAndUpdateCheck() {
		MainActivity main = start(MainActivity.class);
		assertEquals("首页", ((TextView) main.findViewById(R.id.tab_home)).getText().toString());
		assertEquals("附近", ((TextView) main.findViewById(R.id.tab_near)).getText().toString());
		assertEquals("我的", ((TextView) main.findViewById(R.id.tab_mine)).getText().toString());
		Fragment home = tab(main, R.id.tab_home);
		assertTrue(home instanceof HomeFrag);
		Fragment near = tab(main, R.id.tab_near);
		assertTrue(near instanceof FindNearFrag);
		await(home::isHidden);
		Fragment mine = tab(main, R.id.tab_mine);
		assertTrue(mine instanceof MineFrag);
		await(near::isHidden);
		// Going back to a tab shows the same fragment instance, so tab fragments are hidden and
		// shown, never recreated.
		assertSame(home, tab(main, R.id.tab_home));
		await(() -> !home.isHidden() && mine.isHidden());
		assertSame(near, tab(main, R.id.tab_near));
		await(() -> !near.isHidden() && home.isHidden());

		AlertDialog dialog = awaitUpdateDialog();
		String message = shadowOf(dialog).getMessage().toString();
		// The message names the installed version, 1.0, and the offered version, 1.1.
		assertTrue(message, message.contains("1.0") && message.contains("1.1"));
		assertEquals("立即更新", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		await(() -> !dialog.isShowing());
		assertTrue(BaiduApplication.notupdate);

		networkOff();
		ShadowToast.reset();
		start(MainActivity.class);
		// Running pending work once is enough for a start-up check to have toasted.
		await(() -> true);
		// Without a network a check would toast "无网络连接", as updateCheckWithoutNetwork shows, so no
		// toast means the declined update skipped the check.
		assertEquals(0, ShadowToast.shownToastCount());
	}

	// Start error path: without a network the start check says so and shows no dialog.
	@Test
	public void updateCheckWithoutNetwork() {
		networkOff();
		start(MainActivity.class);
		assertEquals("无网络连接", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());
	}

	// The banner turns every 2 s and the checked indicator follows it.
	@Test
	public void bannerTurns() {
		MainActivity main = start(MainActivity.class);
		ViewPager pager = (ViewPager) main.findViewById(R.id.viewPager);
		RadioGroup dots = (RadioGroup) main.findViewById(R.id.radioGroup);
		// Five banner pages, matched by five indicator buttons.
		assertEquals(5, pager.getAdapter().getCount());
		assertEquals(5, dots.getChildCount());
		int first = pager.getCurrentItem();
		assertTrue(((RadioButton) dots.getChildAt(first)).isChecked());
		await(() -> pager.getCurrentItem() != first);
		int next = pager.getCurrentItem();
		assertEquals(dots.getChildAt(next).getId(), dots.getCheckedRadioButtonId());
		// The gap is measured in real time and must be at least 1500 ms, which leaves slack below
		// the 2 s period.
		long turned = System.currentTimeMillis();
		await(() -> pager.getCurrentItem() != next);
		long after = System.currentTimeMillis() - turned;
		assertTrue("turned after " + after + " ms", after >= 1500);
		// The banner wraps around: after page 4 comes page (4 + 1) % 5 = 0.
		assertEquals((next + 1) % 5, pager.getCurrentItem());
		assertEquals(dots.getChildAt((next + 1) % 5).getId(), dots.getCheckedRadioButtonId());
	}

	// Share starts a chooser for a plain-text message with the download address.
	@Test
	public void shareApp() {
		MainActivity main = start(MainActivity.class);
		click(main, R.id.home_share);
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("downloadAndroid.jsp"));
	}

	// The message button opens the push service's rich media list.
	@Test
	public void openMessages() {
		MainActivity main = start(MainActivity.class);
		click(main, R.id.home_msg_btn);
		assertFalse(follow(main, MediaListActivity.class).isFinishing());
	}

	// Self-service (type 0) and manual (type 1) wash introductions; find-near opens ActNear in "near" mode,
	// whose load-more brings the last 2 stores, then goes off.
	@Test
	public void washIntroductions() {
		MainActivity main = start(MainActivity.class);
		String[] titles = { "自助洗车", "人工洗车" };
		int[] buttons = { R.id.to_self_btn, R.id.to_people_btn };
		// type indexes both arrays, and the same value must arrive as the intent's "type" extra.
		for (int type = 0; type < 2; type++) {
			click(main, buttons[type]);
			// Peeking leaves the intent queued, so follow can still open the introduction screen.
			Intent intent = shadowOf(main).peekNextStartedActivity();
			assertEquals(type, intent.getIntExtra("type", -1));
			CarwashIntroduceActivity intro = follow(main, CarwashIntroduceActivity.class);
			assertEquals(titles[type], ((TextView) intro.findViewById(R.id.title)).getText().toString());
			click(intro, R.id.find_near);
			assertEquals("near", shadowOf(intro).peekNextStartedActivity().getStringExtra("type"));
			ActNear near = follow(intro, ActNear.class);
			assertEquals("附近", ((TextView) near.findViewById(R.id.scan_title)).getText().toString());
			XListView list = (XListView) near.findViewById(R.id.listview);
			await(() -> rows(list) == 10);
			View more = loadMore(list);
			more.performClick();
			// The near screen's load-more adds the last 2 stores to the 10 already shown.
			await(() -> rows(list) == 12);
			assertEquals(View.GONE, more.getVisibility());
		}
	}

	// Update now shows the download progress, the finished file is installed;
	// background download starts the service, whose notification follows the progress until 100.
	@Test
	public void updateDownloadsAndInstalls() {
		MainActivity main = start(MainActivity.class);
		AlertDialog ask = awaitUpdateDialog();
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		await(() -> !ask.isShowing());
		Dialog progress = ShadowDialog.getLatestDialog();
		ProgressBar bar = (ProgressBar) progress.findViewById(R.id.down_pb);
		TextView text = (TextView) progress.findViewById(R.id.download_txt);
		// Waits for the install intent, which starts once the download finishes.
		await(() -> shadowOf(main).peekNextStartedActivity() != null);
		Intent install = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(100, bar.getProgress());
		assertEquals("已下载：100%", text.getText().toString());
		assertFalse(progress.isShowing());
		// The backend serves a 200 KiB file: 200 × 1024 = 204800 bytes.
		assertEquals(200 * 1024, new File(install.getData().getPath()).length());

		// A second start brings the prompt back, this time to download in the background.
		start(MainActivity.class);
		AlertDialog again = awaitUpdateDialog();
		again.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		await(() -> !again.isShowing());
		ShadowDialog.getLatestDialog().findViewById(R.id.backdown).performClick();
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(UpdateService.class.getName(), service.getComponent().getClassName());
		// The background download raises the static progress to 100 as it completes.
		await(() -> UpdateApp.mLoadingProcess == 100);

		// The service is built directly with the progress set to 42, to check that its
		// notification shows that value.
		UpdateApp.mLoadingProcess = 42;
		UpdateService updates = Robolectric.buildService(UpdateService.class, service).create().startCommand(0, 1).get();
		NotificationManager nm = (NotificationManager) updates.getSystemService(Context.NOTIFICATION_SERVICE);
		await(() -> shadowOf(nm).size() == 1);
		assertEquals("正在下载 42%", shadowOf(nm).getAllNotifications().get(0).extras.getString(Notification.EXTRA_TEXT));
		// At 100 the service stops itself and removes its notification.
		UpdateApp.mLoadingProcess = 100;
		await(() -> shadowOf(updates).isStoppedBySelf());
		assertEquals(0, shadowOf(nm).size());
	}
}
