package com.pritatix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.KeyEvent;
import android.widget.TextView;

import com.pritatix.sdk.channel.ChannelService;
import com.pritatix.sdk.channel.pritatix.PritatixService;
import com.pritatix.sdk.channel.pritatix.SwitchAccountActivity;
import com.pritatix.sdk.channel.pritatix.object.BaseObject;
import com.pritatix.sdk.channel.pritatix.util.ConstantUtil;
import com.pritatix.sdk.channel.pritatix.util.GlobalParams;
import com.pritatix.sdk.util.PritatixActivityUtils;
import com.pritatix.sdk.util.PritatixSDK;
import com.tendcloud.appcpa.TalkingDataAppCpa;
import com.unity3d.player.UnityPlayer;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class LifecycleTest extends SdkTestBase {

	private String text() {
		return ((TextView) gameActivity.findViewById(0x7f07000a)).getText().toString();
	}

	private void click(int id) {
		gameActivity.findViewById(id).performClick();
		idle();
	}

	private static Intent started(Activity from) {
		return shadowOf(from).getNextStartedActivityForResult().intent;
	}

	@Test
	public void initLoadsSettingsTrackingAndOrientationOnlyOnce() {
		assertTrue(PritatixSDK.getInstance() instanceof PritatixService);
		assertEquals("演示游戏", PritatixService.getGameName());
		assertEquals("TD-DEMO", GlobalParams.getTalkingData());
		assertTrue(TalkingDataAppCpa.events.contains("init:TD-DEMO:1"));
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, gameActivity.getRequestedOrientation());

		ChannelService first = PritatixSDK.getInstance();
		Activity other = Robolectric.buildActivity(Activity.class).setup().get();
		PritatixSDK.initSDK(other);
		assertSame(first, PritatixSDK.getInstance());
		assertSame(gameActivity, PritatixActivityUtils.getActivity());
		PritatixSDK.destroy();
		assertNull(PritatixSDK.getInstance());
		PritatixSDK.initSDK(other);
		assertNotSame(first, PritatixSDK.getInstance());
		assertSame(other, PritatixActivityUtils.getActivity());
	}

	@Test
	public void trackingIsToldOfRegistrationAndLogin() throws Exception {
		String sid = register(newName(), "pass1").getString("userId");
		assertTrue(TalkingDataAppCpa.events.contains("register:" + sid));
		PritatixSDK.getInstance().login(cb);
		openStarted();
		idle();
		assertTrue(TalkingDataAppCpa.events.contains("login:" + sid));
	}

	@Test
	public void demoButtonsDriveTheirEntriesAndShowTheResults() throws Exception {
		register(newName(), "pass1");
		click(0x7f070000);
		openStarted();
		idle();
		JSONObject login = new JSONObject(text().substring("the Content is:".length()));
		assertEquals("1", login.getString("status"));

		click(0x7f070001);
		Intent pay = started(gameActivity);
		assertEquals(ConstantUtil.PAY, pay.getStringExtra(ConstantUtil.TYPE));
		assertEquals(login.getString("userId"), new JSONObject(pay.getStringExtra(ConstantUtil.PARAMS)).getString("userId"));
		click(0x7f070006);
		assertEquals(ConstantUtil.ACCOUNTCENTER, started(gameActivity).getStringExtra(ConstantUtil.TYPE));

		click(0x7f070009);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text().contains("登录验证");
			}
		});
		assertTrue(text(), text().contains("验证通过"));

		click(0x7f070007);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(text(), text().contains("注销成功"));
		click(0x7f070008);
		assertTrue(text(), text().contains("\"status\":\"3\""));
	}

	@Test
	public void loginStatus9OnTheDemoScreenLeadsToActivation() throws Exception {
		register(newName(), "pass1");
		setProperty("needActivate", "1");
		try {
			click(0x7f070000);
			openStarted();
			idle();
			Intent activate = started(gameActivity);
			assertEquals(ConstantUtil.ACTIVATE, activate.getStringExtra(ConstantUtil.TYPE));
			assertEquals("9", new JSONObject(activate.getStringExtra(ConstantUtil.PARAMS)).getString("status"));
		} finally {
			setProperty("needActivate", "0");
		}
	}

	@Test
	public void unityBridgeReachesTheSdkAndSendsEachResultToUnity() throws Exception {
		register(newName(), "pass1");
		PritatixSDK.destroy();
		UnityActivity unity = Robolectric.buildActivity(UnityActivity.class).setup().get();
		UnityPlayer.sentMessages.clear();

		unity.login();
		idle();
		assertTrue(openStarted(unity).isFinishing());
		idle();
		unity.quit();
		idle();
		unity.logout();
		idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		String[][] expected = { { "loginCallBack", "\"status\":\"1\"" }, { "quitCallBack", "\"status\":\"3\"" },
				{ "logoutCallBack", "注销成功" } };
		assertEquals(expected.length, UnityPlayer.sentMessages.size());
		for (int i = 0; i < expected.length; i++) {
			String[] sent = UnityPlayer.sentMessages.get(i);
			assertEquals("pritatixCallBack", sent[0]);
			assertEquals(expected[i][0], sent[1]);
			assertTrue(sent[2], sent[2].contains(expected[i][1]));
		}

		unity.pay("{\"money\":\"100\",\"userId\":\"1\"}");
		idle();
		assertEquals(ConstantUtil.PAY, started(unity).getStringExtra(ConstantUtil.TYPE));
		unity.userCenter();
		idle();
		assertEquals(ConstantUtil.ACCOUNTCENTER, started(unity).getStringExtra(ConstantUtil.TYPE));
		unity.activate();
		idle();
		assertEquals(ConstantUtil.ACTIVATE, started(unity).getStringExtra(ConstantUtil.TYPE));
		unity.switchAccount();
		idle();
		assertEquals(SwitchAccountActivity.class.getName(), started(unity).getComponent().getClassName());
	}

	@Test
	public void backKeyOnAnSdkPageAnswersTheQuitCallback() throws Exception {
		PritatixSDK.getInstance().security(cb);
		Activity page = openStarted();
		page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("退出SDK页面", last(cb.quit).getString("memo"));
		PritatixSDK.getInstance().switchAccount(cb);
		openStarted().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(2, cb.quit.size());
		PritatixSDK.getInstance().login(cb);
		Activity home = openStarted();
		assertEquals(ConstantUtil.PAGE_URL_HOME, url(home));
		((BaseObject) bound(home)).cancel();
		assertEquals(3, cb.quit.size());
		assertEquals("退出SDK页面", last(cb.quit).getString("memo"));
		assertTrue(home.isFinishing());
	}

	private static void pressHome() {
		RuntimeEnvironment.getApplication()
				.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
		idle();
	}

	@Test
	public void homeKeyClosesTheSdkPageAndTheGamesResumeReopensItOnce() {
		PritatixSDK.getInstance().security(cb);
		Activity page = openStarted();
		pressHome();
		assertTrue(page.isFinishing());
		assertEquals(ConstantUtil.SECURITY, PritatixActivityUtils.getLastPage());
		game.pause().resume();
		assertEquals(ConstantUtil.SECURITY, started(gameActivity).getStringExtra(ConstantUtil.TYPE));
		game.pause().resume();
		assertNull(shadowOf(gameActivity).getNextStartedActivityForResult());

		PritatixSDK.getInstance().switchAccount(cb);
		openStarted();
		pressHome();
		assertEquals(ConstantUtil.SWITCH_ACCOUNT, PritatixActivityUtils.getLastPage());
		game.pause().resume();
		assertEquals(SwitchAccountActivity.class.getName(), started(gameActivity).getComponent().getClassName());
	}
}
