package com.pritatix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.alipay.sdk.app.PayTask;
import com.pritatix.sdk.channel.pritatix.PritatixService;
import com.pritatix.sdk.channel.pritatix.bean.PayBean;
import com.pritatix.sdk.channel.pritatix.object.LoginObject;
import com.pritatix.sdk.channel.pritatix.object.PayObject;
import com.pritatix.sdk.channel.pritatix.pay.union.PritatixUnionService;
import com.pritatix.sdk.channel.pritatix.util.ConstantUtil;
import com.pritatix.sdk.util.BaseConstantUtil;
import com.pritatix.sdk.util.HttpUtil;
import com.pritatix.sdk.util.PritatixSDK;
import com.tendcloud.appcpa.TalkingDataAppCpa;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import java.util.Arrays;
import java.util.concurrent.Callable;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

public class PayTest extends SdkTestBase {

	@After
	public void unpaid() {
		UPPayAssistEx.setPaid(false);
		PayTask.setPaid(false);
	}

	private Activity payPage(String userId, String money) throws Exception {
		JSONObject order = new JSONObject().put("money", money).put("zoneId", "1").put("userId", userId)
				.put("orderId", "G" + System.nanoTime()).put("notifyUri", "http://notify.example").put("extInfo", "x");
		PritatixSDK.getInstance().pay(order.toString(), cb);
		Activity page = openStarted();
		assertEquals(ConstantUtil.PAGE_URL_PAY, url(page));
		return page;
	}

	/** Confirms the order with UnionPay and hands the plugin's answer back to the pay page. */
	private JSONObject payWithUnionPay(Activity page) throws Exception {
		((PayObject) bound(page)).sureOrder();
		idle();
		ShadowActivity.IntentForResult plugin = shadowOf(page).getNextStartedActivityForResult();
		Activity pluginPage = Robolectric.buildActivity(PayActivity.class, plugin.intent).setup().get();
		shadowOf(page).receiveResult(plugin.intent, Activity.RESULT_OK, shadowOf(pluginPage).getResultIntent());
		return last(cb.pay);
	}

	@Test
	public void unionPayPaidReportsMoneyAndOrderNumber() throws Exception {
		String sid = register(newName(), "pass1").getString("userId");
		Activity page = payPage(sid, "600");
		UPPayAssistEx.setPaid(true);
		JSONObject paid = payWithUnionPay(page);
		assertEquals("1", paid.getString("status"));
		assertEquals("600", paid.getString("money"));
		String pritatixNo = paid.getString("pritatixNo");
		assertTrue(pritatixNo.startsWith("PT"));
		assertTrue(TalkingDataAppCpa.events.contains("pay:" + pritatixNo + ":600:CNY"));

		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals(ConstantUtil.PAGE_URL_SUCCESS, url(page));
	}

	@Test
	public void unionPayCancelledFails() throws Exception {
		String sid = register(newName(), "pass1").getString("userId");
		JSONObject cancelled = payWithUnionPay(payPage(sid, "600"));
		assertEquals("2", cancelled.getString("status"));
		assertEquals("cancel", cancelled.getString("resultCode"));
	}

	@Test
	public void alipayAnswersThePayCallbackAndShowsTheResult() throws Exception {
		String sid = register(newName(), "pass1").getString("userId");
		for (boolean paid : new boolean[] { true, false }) {
			PayTask.setPaid(paid);
			cb.pay.clear();
			final Activity page = payPage(sid, "600");
			PayObject pay = bound(page);
			pay.chooseAlipay();
			pay.sureOrder();
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return !cb.pay.isEmpty();
				}
			});
			JSONObject result = last(cb.pay);
			assertEquals(paid ? "1" : "2", result.getString("status"));
			assertEquals(paid ? ConstantUtil.PAGE_URL_SUCCESS : ConstantUtil.PAGE_URL_FAIL, url(page));
			assertEquals(paid ? "支付成功！" : "支付失败！", ((LoginObject) bound(page)).getMessage());
			assertEquals("6.0", pay.getMoney());
			if (paid) {
				assertEquals("6.0", result.getString("money"));
				assertTrue(result.getString("pritatixNo").startsWith("PT"));
			}
		}
	}

	@Test
	public void orderRefusedByTheServerFailsAndClosesThePage() throws Exception {
		register(newName(), "pass1");
		Activity page = payPage("not-a-sid", "600");
		((PayObject) bound(page)).sureOrder();
		idle();
		JSONObject failed = last(cb.pay);
		assertEquals("2", failed.getString("status"));
		assertEquals("获取流水号失败，请重新操作", failed.getString("resultMsg"));
		assertTrue(page.isFinishing());
	}

	@Test
	public void backKeyAndCancelOnThePayPageCancelThePayment() throws Exception {
		String sid = register(newName(), "pass1").getString("userId");
		Activity page = payPage(sid, "600");
		page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("取消充值", last(cb.pay).getString("resultMsg"));
		assertTrue(cb.quit.isEmpty());

		cb.pay.clear();
		page = payPage(sid, "600");
		((PayObject) bound(page)).cancel();
		assertEquals("取消充值", last(cb.pay).getString("resultMsg"));
		assertTrue(page.isFinishing());
	}

	@Test
	public void standAloneGameRegistersAnUnknownUserThenOpensThePayPage() throws Exception {
		PritatixService.setGame("stand-alone");
		String player = newName();
		Activity page = payPage(player, "600");
		assertEquals(player, ((PayObject) bound(page)).getUsername());
		((PayObject) bound(page)).sureOrder();
		idle();
		assertNotNull(shadowOf(page).getNextStartedActivityForResult());
		assertTrue(cb.pay.isEmpty());
	}

	@Test
	public void orderRecordIsAcceptedOnlyForAKnownOrder() throws Exception {
		PayBean bean = new PayBean();
		bean.setSid(register(newName(), "pass1").getString("userId"));
		bean.setGame(PritatixService.getGame());
		bean.setMoney("100");
		String pritatixNo = PritatixUnionService.defaultService().getTn(bean, gameActivity).getLeitingno();
		assertFalse(pritatixNo.isEmpty());
		String url = BaseConstantUtil.PRITATIX_CREATE_ORDER_URL;
		BaseConstantUtil.PRITATIX_CREATE_ORDER_URL = ConstantUtil.SERVER + "/pay/record";
		try {
			assertEquals("success", HttpUtil.httpPostOrder(record(pritatixNo, "100")).getStatus());
			assertNull(HttpUtil.httpPostOrder(record(pritatixNo, "999")));
		} finally {
			BaseConstantUtil.PRITATIX_CREATE_ORDER_URL = url;
		}
	}

	private static UrlEncodedFormEntity record(String pritatixNo, String money) throws Exception {
		return new UrlEncodedFormEntity(Arrays.asList(new BasicNameValuePair("pritatixNo", pritatixNo),
				new BasicNameValuePair("money", money)), "UTF-8");
	}
}
