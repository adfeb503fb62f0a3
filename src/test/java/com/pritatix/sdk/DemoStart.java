package com.pritatix.sdk;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;

/**
 * The README's start command: the demo game screen under Robolectric, with the server stand-in
 * up, printed as the screen shows it (run with -Dtest=DemoStart; not part of the test run).
 */
public class DemoStart extends SdkTestBase {

	@Test
	public void show() {
		System.out.println("== " + gameActivity.getTitle() + " (SDK " + com.pritatix.sdk.util.PritatixSDK.getVersion() + ") ==");
		for (int id = 0x7f070000; id <= 0x7f07000a; id++) {
			TextView view = (TextView) gameActivity.findViewById(id);
			if (view.getVisibility() == View.VISIBLE) {
				System.out.println((id == 0x7f07000a ? "text: " : "[ ") + view.getText() + (id == 0x7f07000a ? "" : " ]"));
			}
		}
		gameActivity.findViewById(0x7f070008).performClick();
		idle();
		System.out.println("after [ 退出游戏 ]: " + ((TextView) gameActivity.findViewById(0x7f07000a)).getText());
	}
}
