/*
 * Shared constants of the channel: the log tags, the Intent keys and command values pages are
 * opened with, local asset page URLs, and server endpoints all built from one base address. Two
 * statics here are mutable and are written at runtime, including by tests.
 */
package com.pritatix.sdk.channel.pritatix.util;

/**
 * 渠道常量：日志标签、页面命令、页面地址和服务器地址
 */
public class ConstantUtil {
	/**
	 * TAG is used for general SDK logs such as the Home-key message and encryption errors;
	 * PRITATIX_TAG is used for payment logs such as order failures.
	 */
	public static final String TAG = "PritatixSDK";
	public static final String PRITATIX_TAG = "pritatix";

	/** 页面 js 调用的对象名 */
	public static final String JS_OBJECT = "pritatix";

	/** 打开 SDK 页面的参数 */
	public static final String TYPE = "type";
	/**
	 * PARAMS carries a string payload; the activation page, for example, receives the last login
	 * callback JSON in it.
	 */
	public static final String PARAMS = "params";

	/** 页面命令 */
	public static final String LOGIN = "login";
	/**
	 * Page commands are plain strings, so they must match the values the opening code compares
	 * against.
	 */
	public static final String LT_LOGIN = "ltLogin";
	public static final String REGISTER = "register";
	public static final String FIND_PWD = "findPwd";
	public static final String PAY = "pay";
	public static final String SECURITY = "security";
	public static final String PROTOCOL = "protocol";
	public static final String ACCOUNTCENTER = "accountCenter";
	/**
	 * SWITCH_ACCOUNT is also what HomeWatcherReceiver records when the Home key closes the
	 * switch-account page.
	 */
	public static final String SWITCH_ACCOUNT = "switchAccount";
	public static final String MODIFYPWD = "modifyPwd";
	public static final String RECHARGE_LIST = "rechargeList";
	public static final String SPENDING_LIST = "spendingList";
	public static final String BIND_ACCOUNT = "bindAccount";
	public static final String UPGRADE_PHONE = "upgradePhone";
	public static final String BIND_PHONE = "bindPhone";
	public static final String ACTIVATE = "activate";

	/** 最近一次登录回调给游戏的数据 */
	public static String LOGIN_BACK_PARAMS = "";

	/** 加密密钥 */
	public static final String mobileKey = "pt#m0b1k";

	/** 两次获取验证码的最短间隔（毫秒） */
	public static long CLICK_SPACE = 3000;

	/**
	 * ISO 4217 currency code.
	 */
	public static final String MONEY_CNY = "CNY";

	/** 快速注册的帐号 */
	public static final String REGISTER_METHOD_FAST = "1";

	/** SDK 帐号和支付服务器，系统属性 pritatix.server 可指向别的地址 */
	public static final String SERVER = System.getProperty("pritatix.server", "https://account.sdkvendor.example");

	/** 客服页面 */
	public static final String FIND_GM = SERVER + "/gm";

	/** 本地页面 */
	private static final String PAGE = "file:///android_asset/html/";
	public static final String PAGE_URL_HOME = PAGE + "home.html";
	public static final String PAGE_URL_LOGIN = PAGE + "login.html";
	public static final String PAGE_URL_REGISTER = PAGE + "register.html";
	public static final String PAGE_URL_FINDPWD = PAGE + "findpwd.html";
	public static final String PAGE_URL_FINDPWD_PHONE = PAGE + "findpwd_phone.html";
	public static final String PAGE_URL_RESETPWD = PAGE + "resetpwd.html";
	public static final String PAGE_URL_SECURITY = PAGE + "security.html";
	public static final String PAGE_URL_SECURITY_WAY = PAGE + "security_way.html";
	public static final String PAGE_URL_BINDPHONE = PAGE + "bindphone.html";
	public static final String PAGE_URL_CHANGEPWD = PAGE + "changepwd.html";
	public static final String PAGE_URL_ACCOUNT_CENTER = PAGE + "account_center.html";
	/**
	 * The temporary account center is the page opened for a fast-registered account.
	 */
	public static final String PAGE_URL_ACCOUNT_CENTER_TEMP = PAGE + "account_center_temp.html";
	public static final String PAGE_URL_PAY = PAGE + "pay.html";
	public static final String PAGE_URL_SUCCESS = PAGE + "success.html";
	public static final String PAGE_URL_FAIL = PAGE + "fail.html";
	public static final String PAGE_URL_PROTOCOL = PAGE + "protocol.html";
	public static final String PAGE_URL_ACTIVATION = PAGE + "activation.html";
	/**
	 * Step one of binding checks the account name and password; step two checks a code sent to the
	 * bound phone.
	 */
	public static final String PAGE_URL_BIND_ACCOUNT_1 = PAGE + "bind_account_1.html";
	public static final String PAGE_URL_BIND_ACCOUNT_2 = PAGE + "bind_account_2.html";
	public static final String PAGE_URL_UPGRADE_PHONE = PAGE + "upgrade_phone.html";
	public static final String PAGE_URL_WELCOME = PAGE + "welcome.html";

	/** 帐号接口 */
	public static final String PRITATIX_LOGIN = SERVER + "/user/login";
	/**
	 * Every endpoint is SERVER plus a path, evaluated once when the class loads, so the
	 * pritatix.server property must be set before ConstantUtil is first used.
	 */
	public static final String PRITATIX_CHECKLOGIN = SERVER + "/user/checkLogin";
	public static final String PRITATIX_REGISTER = SERVER + "/user/register";
	public static final String PRITATIX_REGISTER_V2 = SERVER + "/user/registerV2";
	public static final String PRITATIX_FAST_REGISTER = SERVER + "/user/fastRegister";
	public static final String PRITATIX_ACCOUNT_VERIFY = SERVER + "/user/verify";
	public static final String PRITATIX_ACCOUNT_REGISTER_PHONE_CODE = SERVER + "/user/registerPhoneCode";
	public static final String PRITATIX_ACCOUNT_CHECKBINDINFO = SERVER + "/user/checkBindInfo";
	public static final String PRITATIX_ACCOUNT_PHONEPWDBACKKEY = SERVER + "/user/phonePwdBackKey";
	public static final String PRITATIX_ACCOUNT_PHONEBINDINGCHECK = SERVER + "/user/phoneBindingCheck";
	public static final String PRITATIX_ACCOUNT_SENDCOMMONEMAIL = SERVER + "/mail/send";
	public static final String PRITATIX_ACCOUNT_EMAILBINDINGCHECK = SERVER + "/user/emailBindingCheck";
	public static final String PRITATIX_ACCOUNT_RESETPWD = SERVER + "/user/resetPwd";
	public static final String PRITATIX_ACCOUNT_MODIFY_PWD_PHONE_CODE = SERVER + "/user/modifyPwdPhoneCode";
	public static final String PRITATIX_ACCOUNT_MODIFYPWD = SERVER + "/user/modifyPwd";
	public static final String PRITATIX_ACCOUNT_CAN_BIND = SERVER + "/user/canBind";
	public static final String PRITATIX_ACCOUNT_BIND_MESSAGE = SERVER + "/user/bindMessage";
	public static final String PRITATIX_ACCOUNT_BIND = SERVER + "/user/bind";
	public static final String PRITATIX_PHONE_BIND_MESSAGE = SERVER + "/phone/bindMessage";
	public static final String PRITATIX_PHONE_BIND_CHECK = SERVER + "/phone/bindCheck";
	public static final String PRITATIX_PHONE_GET_BIND_MSG = SERVER + "/phone/getBindMsg";
	public static final String PRITATIX_PHONE_UPGRADE_MESSAGE = SERVER + "/phone/upgradeMessage";
	public static final String PRITATIX_UPGRADE_PHONE = SERVER + "/phone/upgrade";
	public static final String PHONE_MESSAGE_USER_INFO = SERVER + "/phone/userInfo";
	public static final String PRITATIX_ACTIVATE_GAME = SERVER + "/game/activate";
	public static final String PRITATIX_LOGIN_VERIFY = SERVER + "/game/loginVerify";

	/** 支付接口 */
	public static final String PRITATIX_PAY_ORDER = SERVER + "/pay/order";
	/**
	 * The recharge list is opened with ?sid= and the session id appended; the spending list URL is
	 * opened as is.
	 */
	public static final String PRITATIX_PAY_RECHARGE_LIST = SERVER + "/pay/rechargeList";
	public static final String PRITATIX_PAY_SPENDING_LIST = SERVER + "/pay/spendingList";
}
