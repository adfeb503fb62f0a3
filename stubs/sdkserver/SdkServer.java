/*
 * Each request goes through handle, which takes the raw URL query for GET or the UTF-8 body
 * otherwise and decodes it into a map in which a repeated key keeps its last value. It then builds
 * the reply while holding the class lock, so the shared maps and the seq counter serve one request
 * at a time. answer picks a reply by path. A null reply goes out as an empty 404, a reply starting
 * with "<" is sent as HTML, and any other reply is sent as JSON built from alternating key and
 * value strings. Most account pages first find the caller through session, which DES-decrypts the
 * posted cookie and accepts it only when it holds that sid and a time stamp less than thirty
 * minutes from now in either direction. Check codes are used once, since takeCode removes a code
 * when it matches, and an order is made only when its four-part cookie matches the posted sid,
 * game and money.
 */
package sdkserver;

import com.google.gson.Gson;
import com.pritatix.sdk.channel.pritatix.util.ConstantUtil;
import com.pritatix.sdk.channel.pritatix.util.CookieUtil;
import com.pritatix.sdk.util.GameUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the SDK's account and pay server (the real one can't be had here): a small HTTP
 * server on loopback, on a free port, that keeps accounts, check codes and orders in memory and
 * answers each URL of ConstantUtil from what it is sent, in the fields that HttpReturnBean reads.
 * start() points the SDK at it through the system property pritatix.server. No text message or
 * mail leaves this machine: the last code sent to each phone, and the text of the last mail sent
 * to each e-mail address, stay in an outbox that lastCode() reads. Bound e-mail addresses have no
 * SDK page that makes them, so bindEmail() sets them up. The game-activation check stays in
 * force: a login answers status 9 whenever needActivate is "1", and /game/activate refuses every
 * code.
 */
public class SdkServer {
	static class Account {
		String username, password, sid, cookie, resetKey;
		String phone = "", email = "", bind = "0", isFast = "0";
	}

	private static final long COOKIE_LIFETIME = 30 * 60 * 1000L;
	private static final Pattern PHONE = Pattern.compile("1[3-9][0-9]{9}");
	private static final SecureRandom random = new SecureRandom();
	private static final Gson gson = new Gson();

	private static HttpServer server;
	private static String base;
	private static int seq = 10000;
	private static final Map<String, Account> byName = new HashMap<String, Account>();
	private static final Map<String, Account> bySid = new HashMap<String, Account>();
	private static final Map<String, String> outbox = new HashMap<String, String>();
	/** SDK order number -> {sid, money, serial} */
	private static final Map<String, String[]> orders = new LinkedHashMap<String, String[]>();

	/**
	 * Starts the server once and returns its base URL, which pritatix.server then names.
	 */
	public static synchronized String start() throws IOException {
		if (server == null) {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			server.createContext("/", SdkServer::handle);
			server.start();
			base = "http://127.0.0.1:" + server.getAddress().getPort();
			System.setProperty("pritatix.server", base);
		}
		return base;
	}

	public static synchronized String lastCode(String phoneOrEmail) {
		return outbox.get(phoneOrEmail);
	}

	public static synchronized void bindEmail(String username, String email) {
		byName.get(username).email = email;
	}

	private static void handle(HttpExchange ex) throws IOException {
		String query = "GET".equals(ex.getRequestMethod()) ? ex.getRequestURI().getRawQuery()
				: new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		String body;
		synchronized (SdkServer.class) {
			body = answer(ex.getRequestURI().getPath(), parse(query));
		}
		byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type",
				body != null && body.startsWith("<") ? "text/html; charset=utf-8" : "application/json; charset=utf-8");
		ex.sendResponseHeaders(body == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
		OutputStream out = ex.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private static Map<String, String> parse(String query) {
		Map<String, String> p = new HashMap<String, String>();
		if (query != null && query.length() > 0) {
			for (String pair : query.split("&")) {
				int i = pair.indexOf('=');
				String key = i < 0 ? pair : pair.substring(0, i);
				String value = i < 0 ? "" : pair.substring(i + 1);
				p.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
			}
		}
		return p;
	}

	private static String answer(String path, Map<String, String> p) {
		Account a = session(p);
		String phone = value(p, "phoneNum");
		switch (path) {
		case "/user/login": {
			Account u = byName.get(value(p, "username"));
			if (u == null) {
				return json("status", "5", "message", "用户名错误");
			}
			if (!u.password.equals(value(p, "userpwd"))) {
				return json("status", "4", "message", "密码错误");
			}
			u.cookie = token();
			return json("status", loginStatus(p), "sid", u.sid, "username", u.username, "bind", u.bind,
					"cookie", u.cookie, "isFast", u.isFast);
		}
		case "/user/checkLogin":
			if (a == null) {
				return json("status", "8");
			}
			a.cookie = token();
			return json("status", loginStatus(p), "sid", a.sid, "username", a.username, "cookie", a.cookie,
					"isFast", a.isFast);
		case "/user/register":
			return register(p, null, null);
		case "/user/registerV2": {
			String code = value(p, "phoneActiveKey");
			for (Map.Entry<String, String> sent : outbox.entrySet()) {
				if (code.length() > 0 && code.equals(sent.getValue()) && PHONE.matcher(sent.getKey()).matches()) {
					return register(p, sent.getKey(), null);
				}
			}
			return json("status", "0", "message", "验证码错误");
		}
		case "/user/fastRegister": {
			String pwd = GameUtil.createCheckMa();
			p.put("username", "pt" + (++seq));
			p.put("userpwd", des(pwd));
			return register(p, null, pwd);
		}
		case "/user/verify": {
			Account u = byName.get(value(p, "username"));
			return u == null ? json("status", "5", "message", "该账号不存在")
					: json("status", "1", "sid", u.sid, "isFast", u.isFast);
		}
		case "/user/registerPhoneCode":
			return sendCode(phone, newPhone(phone));
		case "/phone/upgradeMessage":
			return a == null ? expired("error") : sendCode(phone, newPhone(phone));
		case "/user/checkBindInfo": {
			if (a == null) {
				return expired("8");
			}
			String ways = (a.phone.length() > 0 ? "phone," : "") + (a.email.length() > 0 ? "email," : "");
			return ways.length() == 0 ? json("status", "0", "message", "") : json("status", "1", "message", ways);
		}
		case "/user/phonePwdBackKey":
		case "/user/modifyPwdPhoneCode":
			if (a == null) {
				return expired("error");
			}
			return sendCode(phone, a.phone.length() > 0 && a.phone.equals(phone) ? null : "phoneError");
		case "/user/phoneBindingCheck":
			return resetKey(a, a != null && a.phone.length() > 0 && a.phone.equals(phone)
					&& takeCode(phone, value(p, "phoneActiveKey")));
		case "/mail/send": {
			String to = value(p, "emailSendBean.emailTo");
			if (to.length() == 0) {
				return "fail";
			}
			outbox.put(to, value(p, "emailSendBean.text"));
			return "success";
		}
		case "/user/emailBindingCheck": {
			String email = value(p, "emailBind");
			// the code is the device's own, so the server only knows that it mailed the bound address
			return resetKey(a, a != null && a.email.length() > 0 && a.email.equals(email)
					&& outbox.remove(email) != null);
		}
		case "/user/resetPwd": {
			if (a == null || a.resetKey == null || !a.resetKey.equals(value(p, "key"))) {
				return json("status", "0", "message", "找回密码已失效，请重新验证");
			}
			String pwd = value(p, "newPwd");
			if (pwd.length() == 0 || !pwd.equals(value(p, "repwd"))) {
				return json("status", "7", "message", "两次输入的密码不一致");
			}
			a.password = des(pwd);
			a.resetKey = null;
			a.cookie = token();
			return json("status", "1", "sid", a.sid, "bind", a.bind, "cookie", a.cookie);
		}
		case "/user/modifyPwd": {
			if (a == null) {
				return expired("8");
			}
			if (!a.password.equals(des(value(p, "oldPwd")))) {
				return json("status", "4", "message", "原密码错误");
			}
			String pwd = value(p, "newPwd");
			if (pwd.length() == 0 || !pwd.equals(value(p, "repwd"))) {
				return json("status", "7", "message", "两次输入的密码不一致");
			}
			if (a.phone.length() > 0 && !takeCode(a.phone, value(p, "phoneActiveKey"))) {
				return json("status", "0", "message", "验证码错误");
			}
			a.password = des(pwd);
			return json("status", "1");
		}
		case "/user/canBind": {
			Account target = byName.get(value(p, "username"));
			if (a == null) {
				return expired("8");
			}
			if (target == null || target == a || !target.password.equals(value(p, "pwd"))) {
				return json("status", "4", "message", "帐号或密码错误");
			}
			return json("status", "1", "bindUsername", target.username, "bindPhone", target.phone);
		}
		case "/user/bindMessage": {
			Account target = byName.get(value(p, "username"));
			if (a == null) {
				return expired("error");
			}
			return sendCode(phone, target != null && target.phone.length() > 0 && target.phone.equals(phone) ? null
					: "您输入的手机号不是该帐号绑定的手机号");
		}
		case "/user/bind": {
			Account target = byName.get(value(p, "username"));
			if (a == null || target == null || target == a || !target.phone.equals(phone)
					|| !takeCode(phone, value(p, "phoneActiveKey"))) {
				return json("status", "0", "message", "验证码错误");
			}
			// the fast account takes over the bound account's name, password and phone
			bySid.remove(target.sid);
			a.username = target.username;
			a.password = target.password;
			a.phone = target.phone;
			a.email = target.email;
			a.isFast = "2";
			a.bind = "1";
			byName.put(a.username, a);
			return json("status", "1", "username", a.username, "bind", a.bind);
		}
		case "/phone/upgrade": {
			if (a == null || newPhone(phone) != null || !takeCode(phone, value(p, "phoneActiveKey"))) {
				return json("status", "0", "message", "验证码错误");
			}
			byName.remove(a.username);
			a.username = phone;
			a.phone = phone;
			a.password = value(p, "pwd");
			a.isFast = "2";
			a.bind = "1";
			byName.put(a.username, a);
			return json("status", "1", "username", a.username, "bind", a.bind);
		}
		case "/phone/bindMessage":
			if (a == null) {
				return expired("error");
			}
			if (a.phone.length() > 0) {
				// a bound phone gets the code to unbind it
				return sendCode(phone, a.phone.equals(phone) ? null : "phoneError");
			}
			return sendCode(phone, newPhone(phone));
		case "/phone/bindCheck":
			if (a == null) {
				return expired("error");
			}
			if (a.phone.length() == 0) {
				if (newPhone(phone) != null || !takeCode(phone, value(p, "phoneActiveKey"))) {
					return json("status", "error", "message", "验证码错误");
				}
				a.phone = phone;
				a.bind = "1";
				return json("status", "success");
			}
			// unbinding: the page sends no code, so a code must have been sent to the bound phone
			if (!a.phone.equals(phone) || outbox.remove(phone) == null) {
				return json("status", "0", "message", "请先获取验证码");
			}
			a.phone = "";
			a.bind = a.email.length() > 0 ? "1" : "0";
			return json("status", "success");
		case "/phone/getBindMsg":
			return a == null ? expired("8") : json("status", a.phone.length() > 0 ? "1" : "0");
		case "/phone/userInfo":
			return a == null ? expired("8") : json("status", "1");
		case "/game/activate":
			return json("status", "0", "message", "激活码无效");
		case "/game/loginVerify": {
			Account u = bySid.get(value(p, "userId"));
			return u != null && u.cookie != null && u.cookie.equals(value(p, "token"))
					? json("status", "1", "message", "验证通过") : json("status", "8", "message", "token 无效");
		}
		case "/pay/order":
			return order(p);
		case "/pay/record": {
			String[] order = orders.get(value(p, "pritatixNo"));
			return json("status", order != null && order[1].equals(value(p, "money")) ? "success" : "fail");
		}
		case "/pay/rechargeList": {
			if (a == null) {
				return "<html><body>登录已失效</body></html>";
			}
			StringBuilder html = new StringBuilder("<html><body><h3>充值记录</h3><ul>");
			for (Map.Entry<String, String[]> order : orders.entrySet()) {
				if (order.getValue()[0].equals(a.sid)) {
					html.append("<li>").append(order.getKey()).append(" ").append(order.getValue()[1]).append("</li>");
				}
			}
			return html.append("</ul></body></html>").toString();
		}
		case "/pay/spendingList":
			return "<html><body><h3>消费记录</h3><p>暂无记录</p></body></html>";
		default:
			return null;
		}
	}

	/** A fast registration passes the password the server made, which the reply then carries. */
	private static String register(Map<String, String> p, String phone, String fastPwd) {
		String username = value(p, "username");
		if (username.length() == 0 || value(p, "userpwd").length() == 0) {
			return json("status", "7", "message", "参数错误");
		}
		if (byName.containsKey(username)) {
			return json("status", "6", "message", "账号已经存在");
		}
		Account u = new Account();
		u.username = username;
		u.password = value(p, "userpwd");
		u.sid = String.valueOf(++seq);
		u.cookie = token();
		u.isFast = fastPwd == null ? "0" : "1";
		if (phone != null) {
			outbox.remove(phone);
			u.phone = phone;
			u.bind = "1";
		}
		byName.put(u.username, u);
		bySid.put(u.sid, u);
		return json("status", "1", "sid", u.sid, "username", u.username, "userpwd", fastPwd == null ? "" : fastPwd,
				"bind", u.bind, "cookie", u.cookie, "message", "注册成功");
	}

	private static String order(Map<String, String> p) {
		Account u = bySid.get(value(p, "sid"));
		String money = value(p, "money");
		String game = value(p, "game");
		String[] cookie = decrypt(value(p, "cookie")).split("\\|");
		if (u == null || cookie.length != 4 || !cookie[0].equals(u.sid) || !cookie[1].equals(game)
				|| !cookie[2].equals(money) || !money.matches("[1-9][0-9]*")) {
			return json("status", "0", "message", "订单参数错误");
		}
		String payno = "TN" + System.currentTimeMillis() + (++seq);
		String pritatixNo = "PT" + (++seq);
		orders.put(pritatixNo, new String[] { u.sid, money, payno });
		return json("status", "1", "payno", payno, "leitingno", pritatixNo);
	}

	/** The account whose sid the posted time-stamped cookie carries, or null. */
	private static Account session(Map<String, String> p) {
		String sid = p.containsKey("sid") ? p.get("sid") : "";
		String[] cookie = decrypt(value(p, "cookie")).split("\\|");
		Account u = bySid.get(sid);
		if (u == null || cookie.length != 2 || !cookie[0].equals(sid)) {
			return null;
		}
		try {
			return Math.abs(System.currentTimeMillis() - Long.parseLong(cookie[1])) < COOKIE_LIFETIME ? u : null;
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private static String loginStatus(Map<String, String> p) {
		return "1".equals(p.get("needActivate")) ? "9" : "1";
	}

	/** Why a phone can't be bound to a new account, or null when it can. */
	private static String newPhone(String phone) {
		if (!PHONE.matcher(phone).matches()) {
			return "phoneError";
		}
		for (Account u : byName.values()) {
			if (phone.equals(u.phone)) {
				return "该手机号已绑定其他帐号";
			}
		}
		return null;
	}

	private static String sendCode(String to, String refusal) {
		if (refusal != null) {
			return json("status", "error", "message", refusal);
		}
		outbox.put(to, GameUtil.createCheckMa());
		return json("status", "success");
	}

	private static boolean takeCode(String to, String code) {
		if (code.length() == 0 || !code.equals(outbox.get(to))) {
			return false;
		}
		outbox.remove(to);
		return true;
	}

	private static String resetKey(Account a, boolean verified) {
		if (!verified) {
			return json("status", "0", "message", "验证码错误");
		}
		a.resetKey = token();
		return json("status", "1", "key", a.resetKey);
	}

	private static String expired(String status) {
		return json("status", status, "message", "登录已失效，请重新登录");
	}

	private static String value(Map<String, String> p, String key) {
		String v = p.get(key);
		return v == null ? "" : v;
	}

	private static String token() {
		return Long.toHexString(random.nextLong()) + Long.toHexString(System.nanoTime());
	}

	private static String json(String... keyValues) {
		Map<String, String> m = new LinkedHashMap<String, String>();
		for (int i = 0; i < keyValues.length; i += 2) {
			m.put(keyValues[i], keyValues[i + 1]);
		}
		return gson.toJson(m);
	}

	private static String des(String plain) {
		return CookieUtil.encryptMsg(plain, ConstantUtil.mobileKey);
	}

	/** Reads what CookieUtil encrypts with the shared key; "" when it can't. */
	private static String decrypt(String hex) {
		try {
			Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE,
					new SecretKeySpec(Arrays.copyOf(ConstantUtil.mobileKey.getBytes(StandardCharsets.UTF_8), 8), "DES"));
			byte[] bytes = new byte[hex.length() / 2];
			for (int i = 0; i < bytes.length; i++) {
				bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
			}
			return new String(cipher.doFinal(bytes), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return "";
		}
	}
}
