package com.pritatix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pritatix.sdk.channel.pritatix.SdkActivity;
import com.pritatix.sdk.channel.pritatix.util.ConstantUtil;
import com.pritatix.sdk.util.PritatixSDK;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class GameActivityTest extends SdkTestBase {

	@Test
	public void launcherOpensTheDemoScreenAndLoginOpensTheSdkLoginPage() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		PritatixSDK.destroy();
		Activity screen = Robolectric.buildActivity(GameActivity.class, launch).setup().get();
		for (int id = 0x7f070000; id <= 0x7f070009; id++) {
			assertTrue(screen.findViewById(id) instanceof Button);
		}
		assertTrue(screen.findViewById(0x7f07000a) instanceof TextView);
		assertEquals(View.GONE, screen.findViewById(0x7f070002).getVisibility());

		screen.findViewById(0x7f070000).performClick();
		Intent sdk = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(SdkActivity.class.getName(), sdk.getComponent().getClassName());
		assertEquals(ConstantUtil.LOGIN, sdk.getStringExtra(ConstantUtil.TYPE));
		gameActivity = (GameActivity) screen;
	}
}
