package com.pritatix.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.pritatix.sdk.callback.IPritaTixCallback;
import com.pritatix.sdk.channel.pritatix.object.RegisterObject;
import com.pritatix.sdk.channel.pritatix.util.ConstantUtil;
import com.pritatix.sdk.channel.pritatix.util.DbUtils;
import com.pritatix.sdk.util.PritatixActivityUtils;
import com.pritatix.sdk.util.PritatixSDK;
import com.pritatix.sdk.util.PropertiesUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import sdkserver.SdkServer;

/**
 * Starts the server stand-in before ConstantUtil is read, opens the demo game screen (which inits
 * the SDK) and clears the SDK's static state after each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
	static {
		try {
			SdkServer.start();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static int names = 0;

	protected ActivityController<GameActivity> game;
	protected GameActivity gameActivity;
	protected final Recorder cb = new Recorder();

	/** The game's callback: keeps what each entry answered. */
	public static class Recorder implements IPritaTixCallback {
		public final List<String> login = new ArrayList<String>(), pay = new ArrayList<String>(),
				logout = new ArrayList<String>(), quit = new ArrayList<String>();

		public void loginCallBack(String s) { login.add(s); }
		public void payCallBack(String s) { pay.add(s); }
		public void loginOutCallBack(String s) { logout.add(s); }
		public void quitCallBack(String s) { quit.add(s); }
	}

	private long clickSpace;

	@Before
	public void openGame() {
		// code requests follow each other at once here; one test checks the click space itself
		clickSpace = ConstantUtil.CLICK_SPACE;
		ConstantUtil.CLICK_SPACE = 0;
		game = Robolectric.buildActivity(GameActivity.class).setup();
		gameActivity = game.get();
	}

	@After
	public void clearSdk() {
		DbUtils.defaultDB().deleteAll(gameActivity);
		PritatixActivityUtils.setLastPage(null);
		PritatixSDK.destroy();
		ConstantUtil.CLICK_SPACE = clickSpace;
	}

	protected static String newName() {
		return "user" + System.nanoTime() % 100000000 + (++names);
	}

	/** Builds the SDK page that the last entry started and waits until its login check is done. */
	protected <T extends Activity> T openStarted() {
		return openStarted(gameActivity);
	}

	/** The same, for an entry that the activity from called. */
	protected static <T extends Activity> T openStarted(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
		@SuppressWarnings("unchecked")
		Class<T> type = (Class<T>) classOf(intent);
		final T page = Robolectric.buildActivity(type, intent).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return page.isFinishing() || shadowOf(web(page)).getLastLoadedUrl() != null;
			}
		});
		return page;
	}

	private static Class<?> classOf(Intent intent) {
		try {
			return Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	protected static WebView web(Activity page) {
		ViewGroup content = (ViewGroup) page.findViewById(android.R.id.content);
		return (WebView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
	}

	protected static String url(Activity page) {
		return shadowOf(web(page)).getLastLoadedUrl();
	}

	@SuppressWarnings("unchecked")
	protected static <T> T bound(Activity page) {
		return (T) shadowOf(web(page)).getJavascriptInterface(ConstantUtil.JS_OBJECT);
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds; work on other threads goes on meanwhile. */
	protected static void waitFor(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 10000;
		try {
			while (!condition.call()) {
				assertTrue("timed out", System.currentTimeMillis() < end);
				Thread.sleep(10);
				idle();
			}
		} catch (RuntimeException | Error e) {
			throw e;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	protected static JSONObject last(List<String> results) throws Exception {
		assertTrue("no callback", !results.isEmpty());
		return new JSONObject(results.get(results.size() - 1));
	}

	/** Changes a loaded pritatix.properties value, as a game's own file would set it. */
	protected static void setProperty(String key, String value) throws Exception {
		Field field = PropertiesUtil.class.getDeclaredField("properties");
		field.setAccessible(true);
		((Properties) field.get(null)).setProperty(key, value);
	}

	/** Registers name/pwd through the register page; the account is then saved and logged in. */
	protected JSONObject register(String name, String pwd) throws Exception {
		PritatixSDK.getInstance().register(cb);
		Activity page = openStarted();
		RegisterObject register = bound(page);
		register.showToast(name, pwd, pwd);
		idle();
		return last(cb.login);
	}
}
