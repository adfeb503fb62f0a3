/*
 * Robolectric tests that drive each account flow of PritatixSDK end to end. An SDK entry point
 * opens a page, and the object returned by bound for that page is called as the page script would
 * call it. The test then checks the page URL, toasts, passwords saved in DbUtils and the JSON
 * collected in cb's lists. idle is run before any check that depends on an asynchronous result.
 * After each navigation the page's object is fetched again, and newName and newPhone give each
 * test its own account data.
 */
package com.pritatix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.pritatix.sdk.channel.pritatix.SwitchAccountActivity;
import com.pritatix.sdk.channel.pritatix.object.AccountCenterObject;
import com.pritatix.sdk.channel.pritatix.object.ActivateObject;
import com.pritatix.sdk.channel.pritatix.object.BindAccountObject;
import com.pritatix.sdk.channel.pritatix.object.BindPhoneObject;
import com.pritatix.sdk.channel.pritatix.object.FindPwdObject;
import com.pritatix.sdk.channel.pritatix.object.HomeObject;
import com.pritatix.sdk.channel.pritatix.object.LoginObject;
import com.pritatix.sdk.channel.pritatix.object.ModifyPwdObject;
import com.pritatix.sdk.channel.pritatix.object.ProtocolObject;
import com.pritatix.sdk.channel.pritatix.object.RegisterObject;
import com.pritatix.sdk.channel.pritatix.object.SecurityObject;
import com.pritatix.sdk.channel.pritatix.util.ConstantUtil;
import com.pritatix.sdk.channel.pritatix.util.DbUtils;
import com.pritatix.sdk.channel.pritatix.util.ResultMessageUtil;
import com.pritatix.sdk.util.HintUtil;
import com.pritatix.sdk.util.PritatixSDK;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import sdkserver.SdkServer;

public class AccountJobsTest extends SdkTestBase {
	/**
	 * Counter appended to phone numbers so that numbers made within one run differ even when
	 * nanoTime repeats.
	 */
	private static int phones = 0;

	private static String newPhone() {
		// Builds an 11-digit number: 139, the last four digits of nanoTime, then the zero-padded
		// counter; for example, nanoTime ending in 0042 on the first call gives 13900420001.
		return String.format("139%04d%04d", System.nanoTime() % 10000, ++phones);
	}

	/** Registers an account that has phone bound, through the page's phone-code registration. */
	private JSONObject registerByPhone(String name, String pwd, String phone) throws Exception {
		// The code is read back from SdkServer for that phone, so registration succeeds without
		// guessing; idle lets the login callback arrive before it is read.
		PritatixSDK.getInstance().register(cb);
		RegisterObject register = bound(openStarted());
		assertEquals("发送成功，请及时填写！", register.getPhoneCode(phone));
		register.phoneRegister(name, pwd, SdkServer.lastCode(phone), "phone");
		idle();
		return last(cb.login);
	}

	/** Logs the saved account out, as the logout dialog does. */
	private void logout() {
		// Clears the saved login directly in the database, skipping the dialog, so the next login
		// shows a page.
		DbUtils.defaultDB().userLogout(gameActivity);
	}

	private LoginObject loginPage() {
		// pritatixLogin is asserted to open the login page, whereas login may finish at once when
		// an account is saved.
		PritatixSDK.getInstance().pritatixLogin(cb);
		Activity page = openStarted();
		assertEquals(ConstantUtil.PAGE_URL_LOGIN, url(page));
		return bound(page);
	}

	@Test
	public void loginWithAValidSavedAccountCallsBackAtOnce() throws Exception {
		// A fresh registration leaves a saved account, so the login page finishes by itself after
		// idle and returns the same userId with a token.
		JSONObject registered = register(newName(), "pass1");
		PritatixSDK.getInstance().login(cb);
		Activity page = openStarted();
		idle();
		assertTrue(page.isFinishing());
		JSONObject login = last(cb.login);
		assertEquals("1", login.getString("status"));
		assertEquals(registered.getString("userId"), login.getString("userId"));
		assertFalse(login.getString("token").isEmpty());
	}

	@Test
	public void loginWithoutASavedAccountShowsTheHomePage() {
		// With nothing saved, the home page opens and no login callback has been made yet.
		PritatixSDK.getInstance().login(cb);
		Activity page = openStarted();
		assertEquals(ConstantUtil.PAGE_URL_HOME, url(page));
		assertTrue(bound(page) instanceof HomeObject);
		assertTrue(cb.login.isEmpty());
	}

	@Test
	public void fastRegistrationMakesAnAccountAndLogsIn() throws Exception {
		PritatixSDK.getInstance().login(cb);
		Activity page = openStarted();
		HomeObject home = bound(page);
		// Fast registration gives a generated name starting with pt and closes the page.
		home.fastRegister();
		idle();
		JSONObject login = last(cb.login);
		assertEquals("1", login.getString("status"));
		assertTrue(login.getString("userName").startsWith("pt"));
		assertTrue(page.isFinishing());
		// the saved account is still valid: the next login calls back at once
		PritatixSDK.getInstance().login(cb);
		assertTrue(openStarted().isFinishing());
	}

	@Test
	public void accountLoginSavesTheAccountAndRefusesAWrongPassword() throws Exception {
		String name = newName();
		register(name, "right1");
		logout();
		// Login callbacks left over from register are cleared, so the emptiness check below sees
		// only this page's result.
		cb.login.clear();
		LoginObject login = loginPage();
		login.showToast(name, "wrong1");
		idle();
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		assertTrue(cb.login.isEmpty());

		login.showToast(name, "right1");
		idle();
		assertEquals("1", last(cb.login).getString("status"));
		// A successful login stores the account and its password for the saved-account list.
		assertTrue(login.getSavedAccount().contains(name));
		assertEquals("right1", login.getPwdByUsername(name));
	}

	@Test
	public void registerRefusesAMismatchAndATakenName() throws Exception {
		String name = newName();
		JSONObject registered = register(name, "pass1");
		assertEquals("1", registered.getString("status"));
		assertEquals(name, registered.getString("userName"));
		// Result code 1 maps to the success hint, and an unrecognized code such as 6 maps to an
		// empty string.
		assertEquals(HintUtil.REGISTER_SUCCESS_TOAST_MSG, ResultMessageUtil.createRegisterMsg("1"));
		assertEquals("", ResultMessageUtil.createRegisterMsg("6"));

		PritatixSDK.getInstance().register(cb);
		RegisterObject register = bound(openStarted());
		// Mismatched passwords and an existing name each produce their own toast.
		register.showToast(newName(), "a1", "b1");
		assertEquals(HintUtil.REGISTER_ERROR_PWD_TOAST_MSG, ShadowToast.getTextOfLatestToast());
		register.showToast(name, "pass2", "pass2");
		assertEquals("账号已经存在", ShadowToast.getTextOfLatestToast());
		// Only the first registration called back; neither refused attempt added a login result.
		assertEquals(1, cb.login.size());
	}

	@Test
	public void phoneCodeRegistrationBindsThePhone() throws Exception {
		PritatixSDK.getInstance().register(cb);
		RegisterObject register = bound(openStarted());
		assertEquals("phoneError", register.getPhoneCode("12345"));
		String phone = newPhone();
		assertEquals("发送成功，请及时填写！", register.getPhoneCode(phone));
		// The submitted code is chosen to differ from the issued one: 111111 if the server sent
		// 000000, otherwise 000000.
		register.phoneRegister(newName(), "pass1", "000000".equals(SdkServer.lastCode(phone)) ? "111111" : "000000", "phone");
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		// With a 3000 ms gap, asking again right away is refused; the gap is then set to 0 so the
		// later code requests are not throttled.
		ConstantUtil.CLICK_SPACE = 3000;
		assertEquals("请求已发送，请不要重复点击", register.getPhoneCode(phone));
		ConstantUtil.CLICK_SPACE = 0;

		assertEquals("1", registerByPhone(newName(), "pass1", newPhone()).getString("status"));
	}

	@Test
	public void findPasswordByPhoneResetsItForTheNextLogin() throws Exception {
		String name = newName(), phone = newPhone();
		registerByPhone(name, "old111", phone);
		logout();
		PritatixSDK.getInstance().findPwd(cb);
		Activity page = openStarted();
		FindPwdObject find = bound(page);
		// chooseFindWay returns an empty string on success and moves the page on, so the page's
		// object is fetched again.
		assertEquals("", find.chooseFindWay(name));
		find = bound(page);
		assertEquals("1", find.getUserPhoneBind());
		find.findWayByPhonePage(name, find.getUserSid());
		assertEquals(ConstantUtil.PAGE_URL_FINDPWD_PHONE, url(page));
		find = bound(page);
		String sid = find.getUserSid();
		// A phone other than the bound one is refused.
		assertEquals("您输入的绑定手机不正确，请重新输入", find.getPhoneCode(name, sid, newPhone()));
		assertEquals("发送成功，请及时填写！", find.getPhoneCode(name, sid, phone));
		// The correct code moves to the reset page, where the key needed for the reset is read.
		assertEquals("", find.findWayByPhone(name, sid, phone, SdkServer.lastCode(phone)));
		assertEquals(ConstantUtil.PAGE_URL_RESETPWD, url(page));
		find = bound(page);
		assertEquals("", find.resetPwd(name, sid, find.getUserKey(), "new222", "new222"));
		// The page finishes once the reset succeeds.
		assertTrue(page.isFinishing());

		// the reset saved the account: the login page it opens logs in at once
		openStarted();
		idle();
		assertEquals("1", last(cb.login).getString("status"));
		logout();
		LoginObject login = loginPage();
		// The old password no longer works, and the new one logs in.
		login.showToast(name, "old111");
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		login.showToast(name, "new222");
		idle();
		assertEquals(name, last(cb.login).getString("userName"));
	}

	@Test
	public void findPasswordByEmail() throws Exception {
		String name = newName();
		register(name, "old111");
		// The address is bound through SdkServer before the page flow starts.
		SdkServer.bindEmail(name, name + "@mail.example");
		logout();
		PritatixSDK.getInstance().findPwd(cb);
		Activity page = openStarted();
		FindPwdObject find = bound(page);
		find.chooseFindWay(name);
		find = bound(page);
		assertEquals("1", find.getUserBean().getEmailBind());
		assertEquals("邮件发送成功，请尽快填写验证码。", find.getEmailCode(name, name + "@mail.example"));
		String sid = find.getUserSid();
		assertEquals("验证码错误", find.findWayByEmail(name, sid, name + "@mail.example", "1"));
		// Only the digits of the mailed text are kept, giving the code to submit.
		String code = SdkServer.lastCode(name + "@mail.example").replaceAll("[^0-9]", "");
		assertEquals("", find.findWayByEmail(name, sid, name + "@mail.example", code));
		find = bound(page);
		assertEquals("", find.resetPwd(name, sid, find.getUserKey(), "new333", "new333"));
	}

	@Test
	public void securityCentreShowsBindInfoAndBindsAndUnbindsThePhone() throws Exception {
		register(newName(), "pass1");
		PritatixSDK.getInstance().security(cb);
		Activity page = openStarted();
		assertEquals(ConstantUtil.PAGE_URL_SECURITY, url(page));
		SecurityObject security = bound(page);
		// chooseWay moves to the security-way page, whose object reports 0 while no phone is
		// bound.
		security.chooseWay();
		assertEquals(ConstantUtil.PAGE_URL_SECURITY_WAY, url(page));
		security = bound(page);
		assertEquals("0", security.getUserBind());

		String phone = newPhone();
		security.bindPhonePage();
		security = bound(page);
		assertEquals("发送成功，请及时填写！", security.getBindPhoneCode(phone));
		security.bindPhone(phone, SdkServer.lastCode(phone));
		// Binding lands on the success page, whose object is a FindPwdObject carrying the result
		// message.
		assertEquals(ConstantUtil.PAGE_URL_SUCCESS, url(page));
		assertEquals("绑定成功", ((FindPwdObject) bound(page)).getMessage());

		security.chooseWay();
		security = bound(page);
		assertEquals("1", security.getUserPhoneBind());
		// Unbinding requires the bound phone: any other number is refused, the right one gets a
		// code, and afterwards the bind status reads 0 again.
		assertEquals("您输入的绑定手机不正确，请重新输入", security.getUnBindPhoneCode(security.getUsername(), security.getUserSid(), newPhone()));
		security.getUnBindPhoneCode(security.getUsername(), security.getUserSid(), phone);
		security.unbindPhone();
		assertEquals(ConstantUtil.PAGE_URL_SUCCESS, url(page));
		security.chooseWay();
		assertEquals("0", ((SecurityObject) bound(page)).getUserBind());
	}

	@Test
	public void securityCentreWithoutLoginShowsTheFailPage() {
		PritatixSDK.getInstance().security(cb);
		Activity page = openStarted();
		// Without a saved login, the security entry goes straight to the fail page with a login
		// prompt.
		assertEquals(ConstantUtil.PAGE_URL_FAIL, url(page));
		assertEquals("您还没有登录，请先登录", ((SecurityObject) bound(page)).getMessage());
	}

	@Test
	public void modifyPasswordChecksTheOldOneAndSavesTheNewOne() throws Exception {
		String name = newName();
		register(name, "old111");
		PritatixSDK.getInstance().modifyPwd(cb);
		Activity page = openStarted();
		assertEquals(ConstantUtil.PAGE_URL_CHANGEPWD, url(page));
		ModifyPwdObject modify = bound(page);
		// A wrong old password returns the error text and also toasts a failure.
		assertEquals("原密码错误", modify.modifyPwd("", modify.getUserSid(), "bad111", "new222", "new222"));
		assertEquals("修改密码失败", ShadowToast.getTextOfLatestToast());

		// A fresh page is opened for the second attempt.
		PritatixSDK.getInstance().modifyPwd(cb);
		modify = bound(openStarted());
		assertEquals("", modify.modifyPwd("", modify.getUserSid(), "old111", "new222", "new222"));
		assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());
		// The new password replaces the saved one, and logging in with it after logout succeeds.
		assertEquals("new222", DbUtils.defaultDB().getPwdByUsername(gameActivity, name));
		logout();
		loginPage().showToast(name, "new222");
		idle();
		assertEquals("1", last(cb.login).getString("status"));
	}

	@Test
	public void accountCenterShowsBindStatusAndOpensItsPages() throws Exception {
		register(newName(), "pass1");
		PritatixSDK.getInstance().accountCenter(cb);
		Activity page = openStarted();
		assertEquals(ConstantUtil.PAGE_URL_ACCOUNT_CENTER, url(page));
		AccountCenterObject center = bound(page);
		assertEquals("0", center.getBindStatus());

		center.toRechargePage();
		Activity recharge = openStarted();
		// The recharge list opens as a web page with the session sid in its query.
		assertTrue(url(recharge).startsWith(ConstantUtil.PRITATIX_PAY_RECHARGE_LIST + "?sid=" + center.getUserSid()));
		center.toSpendingPage();
		assertEquals(ConstantUtil.PRITATIX_PAY_SPENDING_LIST, url(openStarted()));
		center.goProtocol();
		Activity protocol = openStarted();
		assertEquals(ConstantUtil.PAGE_URL_PROTOCOL, url(protocol));
		assertTrue(bound(protocol) instanceof ProtocolObject);
		center.findGm();
		// findGm starts an Activity whose data is the customer-service URL, and closes the account
		// center.
		Intent gm = shadowOf(page).getNextStartedActivity();
		assertEquals(ConstantUtil.FIND_GM, gm.getDataString());
		assertTrue(page.isFinishing());
	}

	@Test
	public void accountCenterForAFastAccountOrNoLogin() throws Exception {
		PritatixSDK.getInstance().accountCenter(cb);
		// Without a login, the account center page closes itself and the home page opens instead.
		assertTrue(openStarted().isFinishing());
		assertEquals(ConstantUtil.PAGE_URL_HOME, url(openStarted()));

		fastRegister();
		PritatixSDK.getInstance().accountCenter(cb);
		Activity page = openStarted();
		// A fast-registered account gets the temporary account center page.
		assertEquals(ConstantUtil.PAGE_URL_ACCOUNT_CENTER_TEMP, url(page));
	}

	/** Fast-registers from the home page that a login without a saved account opens. */
	private void fastRegister() {
		PritatixSDK.getInstance().login(cb);
		HomeObject home = bound(openStarted());
		home.fastRegister();
		idle();
	}

	@Test
	public void switchAccountLogsInAnotherAccount() throws Exception {
		String first = newName(), second = newName();
		// Registering second before first leaves first as the latest login.
		register(second, "pass2");
		register(first, "pass1");
		PritatixSDK.getInstance().switchAccount(cb);
		Activity page = openStarted();
		assertTrue(page instanceof SwitchAccountActivity);
		LoginObject login = bound(page);
		login.showToast(second, "pass2");
		idle();
		assertEquals(second, last(cb.login).getString("userName"));
		// The switch page logs in another saved account and then finishes.
		assertTrue(page.isFinishing());
	}

	@Test
	public void bindAccountTakesOverTheBoundAccount() throws Exception {
		String name = newName(), phone = newPhone();
		registerByPhone(name, "pass1", phone);
		logout();
		// bindAccount runs from a fast-registered login.
		fastRegister();

		PritatixSDK.getInstance().bindAccount(cb);
		Activity page = openStarted();
		assertEquals(ConstantUtil.PAGE_URL_BIND_ACCOUNT_1, url(page));
		BindAccountObject bind = bound(page);
		// Step one checks the bound account's name and password; step two requires a code sent to
		// its phone and refuses a different phone.
		assertEquals("帐号或密码错误", bind.bindPritatixAccount(name, "bad111"));
		assertEquals("", bind.bindPritatixAccount(name, "pass1"));
		assertEquals(ConstantUtil.PAGE_URL_BIND_ACCOUNT_2, url(page));
		assertEquals(phone, bind.getBindPhone());
		assertEquals("与绑定手机号不一致", bind.bindPritatixAccountStep2(newPhone(), "1"));
		assertEquals("发送成功，请及时填写！", bind.getAccountPhoneCode(phone));
		assertEquals("", bind.bindPritatixAccountStep2(phone, SdkServer.lastCode(phone)));
		assertTrue(page.isFinishing());
		// After binding, the saved password is the bound account's password.
		assertEquals("pass1", DbUtils.defaultDB().getPwdByUsername(gameActivity, name));
	}

	@Test
	public void upgradePhoneMakesThePhoneTheAccountName() throws Exception {
		fastRegister();
		PritatixSDK.getInstance().upgradePhone(cb);
		Activity page = openStarted();
		assertEquals(ConstantUtil.PAGE_URL_UPGRADE_PHONE, url(page));
		BindAccountObject upgrade = bound(page);
		String phone = newPhone();
		assertEquals("发送成功，请及时填写！", upgrade.getBindPhoneCode(phone));
		// A wrong code is refused, and a new code is requested before the correct one is
		// submitted.
		assertEquals("验证码错误", upgrade.upgradePhone(phone, "x", "pass9"));
		upgrade.getBindPhoneCode(phone);
		assertEquals("", upgrade.upgradePhone(phone, SdkServer.lastCode(phone), "pass9"));
		logout();
		// The phone number then works as the account name.
		loginPage().showToast(phone, "pass9");
		idle();
		assertEquals(phone, last(cb.login).getString("userName"));
	}

	@Test
	public void bindPhoneBindsAndGoesBackToTheAccountCenter() throws Exception {
		register(newName(), "pass1");
		PritatixSDK.getInstance().bindPhone(cb);
		Activity page = openStarted();
		assertEquals(ConstantUtil.PAGE_URL_BINDPHONE, url(page));
		BindPhoneObject bind = bound(page);
		String phone = newPhone();
		// A three-digit number is refused as a phone.
		assertEquals("您输入的绑定手机不正确，请重新输入", bind.getBindPhoneCode("123"));
		bind.getBindPhoneCode(phone);
		bind.bindPhone(phone, SdkServer.lastCode(phone));
		assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
		// goBack opens the account center, which now reports the phone as bound.
		bind.goBack();
		AccountCenterObject center = bound(openStarted());
		assertEquals("1", center.getBindStatus());
	}

	@Test
	public void activationCheckStaysInForce() throws Exception {
		String name = newName();
		register(name, "pass1");
		logout();
		// Setting needActivate to 1 turns on the activation check for this test; the finally block
		// sets it back to 0 so other tests are unaffected.
		setProperty("needActivate", "1");
		try {
			loginPage().showToast(name, "pass1");
			idle();
			// With activation required, login calls back with status 9 instead of 1.
			assertEquals("9", last(cb.login).getString("status"));
			int logins = cb.login.size();
			PritatixSDK.getInstance().activate(cb);
			Activity page = openStarted();
			assertEquals(ConstantUtil.PAGE_URL_ACTIVATION, url(page));
			// The activation page receives the last login callback JSON in its PARAMS extra.
			assertEquals(cb.login.get(logins - 1), page.getIntent().getStringExtra(ConstantUtil.PARAMS));
			ActivateObject activate = bound(page);
			// An invalid code keeps the page open and adds no login callback.
			assertEquals("激活码无效", activate.activateCode("ACT-" + name));
			idle();
			assertFalse(page.isFinishing());
			assertEquals(logins, cb.login.size());

			JSONObject registered = register(newName(), "pass2");
			// New registrations are held the same way, with needActivate as the token.
			assertEquals("9", registered.getString("status"));
			assertEquals("needActivate", registered.getString("token"));
		} finally {
			setProperty("needActivate", "0");
		}
	}

	@Test
	public void logoutClearsTheSavedLoginAndCallsBack() throws Exception {
		register(newName(), "pass1");
		// logout returns true and asks for confirmation through a dialog; pressing the dialog's
		// positive button performs the logout.
		assertTrue(PritatixSDK.getInstance().logout(cb));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("1", last(cb.logout).getString("status"));
		PritatixSDK.getInstance().login(cb);
		// With the saved login cleared, login shows the home page again.
		assertEquals(ConstantUtil.PAGE_URL_HOME, url(openStarted()));
	}

	@Test
	public void quitCallsBackWithStatus3() throws Exception {
		assertTrue(PritatixSDK.getInstance().quit(cb));
		// quit calls back at once with status 3 and a non-null errmsg.
		assertEquals("3", last(cb.quit).getString("status"));
		assertNotNull(last(cb.quit).getString("errmsg"));
	}
}
