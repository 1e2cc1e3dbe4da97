/*
 * Stand-in for the SDK's sign-in and billing server, which is not rebuilt: a plain HTTP server on
 * 127.0.0.1. It reads the client's POST envelope at <base>/fs/service (ServerConfig.url points at
 * url()), answers each request from what it holds in memory (accounts, sessions, verify codes,
 * orders, balances, red envelopes, gifts, role reports, statistics rows), and serves the avatar
 * image and the web cashier page. Its byte transform is the one of stubs/native/yjsdk.c.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Answers the client's binary POST envelope. service checks the magic and undoes the XOR transform
 * on the entry block. It then reads the session id, the pay fields and the string table from the
 * side entries and hands the last entry, with its type, to answer. answer writes typed reply
 * chunks into Req, and service counts them, wraps them and transforms them back. Requests and the
 * public helpers both run under the server's monitor, so accounts, sessions, codes and orders
 * change one step at a time. Prices come from quote: order stores them on the order, and complete
 * applies them to the balances once the order is paid.
 */
public class SdkServer {
	/** A user account; tests read and set its fields (password holds the upper-case MD5). */
	public static class Account {
		public long id;
		public String name, password = "", phone = "", email = "", realName = "", idNumber = "", thirdName = "";
		/** Platform currency and wallet balances, in cents. */
		public long currency, wallet;
		/** Sent as the login answer's subAccountSwitch: 0 makes the client open the sub-account chooser. */
		public int subSwitch = 1;
		public final Map<Long, String> subAccounts = new LinkedHashMap<Long, String>();
	}

	/** A gift: codes holds the codes not yet handed out, claimed the code each user got. */
	public static class Gift {
		public long id, gameId = 1;
		public String name, content, icon, start = "2024-01-01", end = "2030-12-31";
		public int total;
		public final List<String> codes = new ArrayList<String>();
		public final Map<Long, String> claimed = new HashMap<Long, String>();
	}

	/** A red envelope of one user, in cents; expiry in epoch ms. */
	public static class RedEnvelope {
		public long id, owner, amount, minSpend, expiry = System.currentTimeMillis() + 7 * 86400000L;
		public boolean claimed, used;
	}

	/** An order (a pay record once paid); payType 0 pay, 1 currency recharge, 2 wallet recharge. */
	public static class Order {
		public long userId, amount, cash, currency, wallet, red, envelope, time;
		public String trade, product, cpOrder, game;
		/** channel is the record's pay type: 1 wallet, 2 Alipay web, 3 WeChat web, 4 Alipay, 5 WeChat, 16 currency. */
		public int payType, channel;
		public boolean paid;
	}

	/** A role report. */
	public static class Role {
		public long userId, subId, roleId, serverId;
		public int roleType, level;
		public String roleName, serverName;
	}

	/** A statistics row; text is the crash text (type 9) from the upload's string table. */
	public static class Event {
		public int type, netType;
		public long deviceId, appId, channelId, userId, timestamp, v1, v2;
		public String appVersion, roleId, level, text;
	}

	private static class Session {
		Account user;
		long subId;
	}

	/** What one POST carries besides its main entry, and the chunks of its answer. */
	private static class Req {
		String sessionId = "", product = "", cpOrder = "";
		long amount, deadline;
		int payType;
		Account user;
		Session session;
		List<String> strings = new ArrayList<String>();
		Out chunks = new Out();
		int count;

		void reply(int type, Out payload) {
			byte[] data = payload.bytes();
			chunks.i16(type).i32(data.length).raw(data);
			count++;
		}
	}

	/** Big-endian reader; str is a ULEB128 length and UTF-8 bytes. */
	private static class In {
		final byte[] b;
		int p;

		In(byte[] b, int p) {
			this.b = b;
			this.p = p;
		}

		int u8() {
			return b[p++] & 0xff;
		}

		int u16() {
			return (u8() << 8) | u8();
		}

		long u32() {
			return ((long) u16() << 16) | u16();
		}

		long i64() {
			return (u32() << 32) | u32();
		}

		String str() {
			int n = 0;
			for (int shift = 0, x = 0x80; (x & 0x80) != 0; shift += 7) {
				x = u8();
				n |= (x & 0x7f) << shift;
			}
			p += n;
			return new String(b, p - n, n, StandardCharsets.UTF_8);
		}
	}

	/** Big-endian writer. */
	private static class Out {
		final ByteArrayOutputStream o = new ByteArrayOutputStream();

		Out u8(long v) {
			o.write((int) v);
			return this;
		}

		Out i16(long v) {
			return u8(v >> 8).u8(v);
		}

		Out i32(long v) {
			return i16(v >> 16).i16(v);
		}

		Out i64(long v) {
			return i32(v >> 32).i32(v);
		}

		Out raw(byte[] d) {
			o.write(d, 0, d.length);
			return this;
		}

		Out str(String s) {
			byte[] d = (s == null ? "" : s).getBytes(StandardCharsets.UTF_8);
			int n = d.length;
			for (; n >= 0x80; n >>>= 7) {
				u8((n & 0x7f) | 0x80);
			}
			return u8(n).raw(d);
		}

		byte[] bytes() {
			return o.toByteArray();
		}
	}

	/** Settings handed out by third-login init, service info and pay info. */
	public String qqAppId = "101000001", wxAppId = "wx00000000000001", wxMchId = "1900000001",
			wxAppSecret = "wxsecret", wxApiKey = "wxapikey", alipayPartner = "2088000000000001",
			servicePhone = "400-000-0000", serviceEmail = "service@example.com", serviceQq = "800000001",
			currencyName = "平台币", gameName = "测试游戏";
	/** Third-login buttons: 1 QQ, 2 WeChat. */
	public int loginType = 3;
	/** PayType bits of the channels offered. */
	public int payTypes = 0x02 | 0x04 | 0x08 | 0x10;
	/** Discount in per cent, 100 = none. */
	public int payRate = 100;
	/** What the web cashier's user does: 0 pays, 1 cancels (the default: unpaid), 3 fails. */
	public int webPayStatus = 1;
	/** Whether a statistics upload is answered; false answers with the envelope alone, no chunk. */
	public boolean statisticsAnswered = true;

	public final List<Account> accounts = new CopyOnWriteArrayList<Account>();
	public final List<Gift> gifts = new CopyOnWriteArrayList<Gift>();
	public final List<RedEnvelope> envelopes = new CopyOnWriteArrayList<RedEnvelope>();
	public final List<Order> orders = new CopyOnWriteArrayList<Order>();
	public final List<Role> roles = new CopyOnWriteArrayList<Role>();
	public final List<Event> events = new CopyOnWriteArrayList<Event>();
	/** The main entry type of each POST, in order. */
	public final List<Integer> requests = new CopyOnWriteArrayList<Integer>();

	private final Map<String, Session> sessions = new HashMap<String, Session>();
	private final Map<String, String> codes = new HashMap<String, String>();
	private final Map<String, Long> codeExpiry = new HashMap<String, Long>();
	private final Map<String, String[]> wxCodes = new HashMap<String, String[]>();
	private final Set<String> usedGiftCodes = new HashSet<String>();
	private final Random random = new Random();
	private final byte[] avatar;
	private long nextId = 10001;
	private final HttpServer server;

	public SdkServer(int port) throws IOException {
		avatar = png(32, 0x3d7fd6);
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String path = exchange.getRequestURI().getPath();
				String type = "application/octet-stream";
				byte[] body;
				int status = 200;
				try {
					synchronized (SdkServer.this) {
						if (path.endsWith("/fs/service")) {
							body = service(exchange.getRequestBody().readAllBytes());
						} else if (path.contains("/avatar/")) {
							// Every avatar path gets the same 32-pixel solid-colour PNG, whatever
							// user id the path names, unlike a real service, which would serve
							// that user's picture.
							body = avatar;
							type = "image/png";
						} else if (path.contains("/pay/1/q/")) {
							body = cashier(path.substring(path.indexOf("/pay/1/q/") + 9, path.lastIndexOf('/')));
							type = "text/html; charset=utf-8";
						} else {
							body = new byte[0];
							status = 404;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					body = new byte[0];
					status = 500;
				}
				exchange.getResponseHeaders().set("Content-Type", type);
				exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
		});
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	/** The value for ServerConfig.url. */
	public String url() {
		return base() + "/fs/service";
	}

	public void stop() {
		server.stop(0);
	}

	public synchronized Account addAccount(String name, String password) {
		return newAccount(name, md5(password));
	}

	public synchronized Account account(String name) {
		return byName(name);
	}

	/** The verify code last sent to a phone or e-mail (what the SMS or e-mail would carry), or null. */
	public synchronized String lastCode(String account) {
		return codes.get(account);
	}

	public synchronized void expireCode(String account) {
		codeExpiry.put(account, 0L);
	}

	/** Lets the WeChat login accept an auth code, as WeChat's server would for that user. */
	public synchronized void addWeChatCode(String code, String openId, String nickname) {
		wxCodes.put(code, new String[] {openId, nickname});
	}

	public synchronized Gift addGift(String name, String content, String... giftCodes) {
		Gift g = new Gift();
		g.id = nextId++;
		g.name = name;
		g.content = content;
		g.icon = base() + "/avatar/gift.png";
		g.codes.addAll(Arrays.asList(giftCodes));
		g.total = giftCodes.length;
		gifts.add(g);
		return g;
	}

	/** An envelope of the account, not yet claimed (claimable in the user centre). */
	public synchronized RedEnvelope addRedEnvelope(String account, long amount, long minSpend) {
		RedEnvelope e = new RedEnvelope();
		e.id = nextId++;
		e.owner = byName(account).id;
		e.amount = amount;
		e.minSpend = minSpend;
		envelopes.add(e);
		return e;
	}

	/** A paid pay record paid in cash. */
	public synchronized Order addPayRecord(String account, long amount, int channel) {
		Order o = newOrder(byName(account), 0, amount, "", "");
		o.cash = amount;
		o.channel = channel;
		o.paid = true;
		return o;
	}

	private String base() {
		return "http://127.0.0.1:" + getPort() + "/payserver";
	}

	/** Reads the envelope, answers its main entry and wraps the answer. */
	private byte[] service(byte[] body) {
		In h = new In(body, 0);
		if ((int) h.u32() != 0x8EEF9FE1) {
			throw new IllegalArgumentException("magic");
		}
		h.u8();
		int n = h.u16();
		int plainLen = (int) h.u32();
		byte[] plain = transform(Arrays.copyOfRange(body, 11, 11 + plainLen));
		In in = new In(plain, 0);
		Req r = new Req();
		In main = null;
		int type = 0;
		for (int i = 0; i < n; i++) {
			type = in.u16();
			int len = (int) in.u32();
			In e = new In(plain, in.p);
			in.p += len;
			if (type == 0x02) {
				e.u8();
				e.i64();
				e.i64();
				e.i64();
				r.sessionId = e.str();
			} else if (type == 0x24) {
				e.i64();
				r.product = e.str();
				r.amount = e.u32();
				e.i64();
				e.str();
				r.cpOrder = e.str();
				e.str();
				r.payType = e.u8();
				e.str();
				e.i64();
				r.deadline = e.u32();
			} else if (type == 0x59) {
				for (long c = e.u32(); c > 0; c--) {
					r.strings.add(e.str());
				}
			}
			main = e;
		}
		r.session = sessions.get(r.sessionId);
		r.user = r.session == null ? null : r.session.user;
		requests.add(type);
		answer(type, main, r);
		byte[] chunks = r.chunks.bytes();
		return new Out().i32(0x8915).i16(r.count).i32(chunks.length).raw(transform(chunks)).bytes();
	}

	private void answer(int type, In p, Req r) {
		Account u = r.user;
		switch (type) {
		case 0x03: { // account login
			Account a = byName(p.str());
			String pwd = p.str();
			r.reply(0x05, a == null ? fail("账号不存在") : !a.password.equals(pwd) ? fail("密码错误") : login(a, null));
			break;
		}
		case 0x04: { // auto login
			long id = p.i64();
			String sid = p.str();
			Session s = sessions.get(sid);
			r.reply(0x05, s == null || s.user.id != id ? fail("登录已过期，请重新登录") : login(s.user, sid));
			break;
		}
		case 0x06: { // account register
			String name = p.str();
			String pwd = p.str();
			if (byName(name) != null) {
				r.reply(0x07, fail("用户名已存在"));
			} else {
				r.reply(0x07, ok("注册成功"));
				r.reply(0x05, login(newAccount(name, pwd), null));
			}
			break;
		}
		case 0x08: { // send a verify code (type 1 phone, 2 e-mail)
			p.u8();
			String account = p.str();
			// No SMS or e-mail goes out here. The six-digit code is only kept in codes, where
			// lastCode reads it, and it expires after 300000 ms (five minutes).
			codes.put(account, String.format("%06d", random.nextInt(1000000)));
			codeExpiry.put(account, System.currentTimeMillis() + 300000);
			r.reply(0x09, ok("验证码已发送").u8(60));
			break;
		}
		case 0x10: { // LoginRequest: 1 phone register, 2 bind phone, 3/5 reset password, 4 bind e-mail, 6 phone login
			int t = p.u8();
			String account = p.str();
			String err = checkCode(account, p.str());
			String value = p.str();
			Account a = null;
			if (err == null && t == 1) {
				if (byPhone(account) != null || byName(account) != null) {
					err = "该手机号已注册";
				} else {
					a = newAccount(account, value);
					a.phone = account;
				}
			} else if (err == null && t == 6) {
				a = byPhone(account);
				err = a == null ? "该手机号未注册" : null;
			} else if (err == null && (t == 3 || t == 5)) {
				Account f = t == 3 ? byPhone(account) : byEmail(account);
				if (f == null) {
					err = "账号不存在";
				} else {
					f.password = value;
				}
			} else if (err == null && (t == 2 || t == 4)) {
				Account other = t == 2 ? byPhone(account) : byEmail(account);
				if (u == null) {
					err = "请先登录";
				} else if (u.password.length() > 0 && !u.password.equals(value)) {
					err = "密码错误";
				} else if (other != null && other != u) {
					err = "该账号已被绑定";
				} else {
					u.password = value;
					if (t == 2) {
						u.phone = account;
					} else {
						u.email = account;
					}
				}
			}
			if (err == null) {
				codes.remove(account);
			}
			r.reply(0x11, err == null ? ok("") : fail(err));
			if (err == null && a != null) {
				r.reply(0x05, login(a, null));
			}
			break;
		}
		case 0x12: // logout
			r.reply(0x13, sessions.remove(p.str()) != null ? ok("") : fail("登录已失效"));
			break;
		case 0x14: { // change password
			String old = p.str();
			String pwd = p.str();
			if (u == null) {
				r.reply(0x15, fail("请先登录"));
			} else if (!u.password.equals(old)) {
				r.reply(0x15, new Out().u8(2).str("原密码错误"));
			} else {
				u.password = pwd;
				r.reply(0x15, ok("密码修改成功"));
			}
			break;
		}
		case 0x16: { // unbind (type 1 phone, 2 e-mail)
			int t = p.u8();
			String account = p.str();
			String err = u == null ? "请先登录" : !account.equals(t == 1 ? u.phone : u.email) ? "未绑定该账号" : checkCode(account, p.str());
			if (err == null) {
				codes.remove(account);
				if (t == 1) {
					u.phone = "";
				} else {
					u.email = "";
				}
			}
			r.reply(0x17, err == null ? ok("解绑成功") : fail(err));
			break;
		}
		case 0x1a: // customer service
			r.reply(0x1b, ok("").str(servicePhone).str(serviceEmail).str(serviceQq));
			break;
		case 0x1c: { // bind state of a session's user: bit 1 phone, bit 2 e-mail
			Session s = sessions.get(p.str());
			Account a = s == null ? null : s.user;
			r.reply(0x1d, a == null ? fail("登录已失效")
					: ok("").i16((a.phone.isEmpty() ? 0 : 1) | (a.email.isEmpty() ? 0 : 2)).str(a.phone).str(a.email));
			break;
		}
		case 0x1e: // anti-addiction: 0 no such user, 1 minor, 2 adult
			r.reply(0x1f, ok("").u8(u == null ? 0 : adult(u.idNumber) ? 2 : 1));
			break;
		case 0x20: { // real name
			String name = p.str();
			String id = p.str();
			if (u != null) {
				u.realName = name;
				u.idNumber = id;
			}
			r.reply(0x21, u == null ? fail("请先登录") : ok("实名认证成功"));
			break;
		}
		case 0x22: { // role report
			Role role = new Role();
			role.roleType = p.u8();
			role.roleId = p.i64();
			role.roleName = p.str();
			role.level = (int) p.u32();
			role.serverId = p.i64();
			role.serverName = p.str();
			if (u != null) {
				role.userId = u.id;
				role.subId = r.session.subId;
				roles.add(role);
			}
			r.reply(0x23, u == null ? fail("请先登录") : ok(""));
			break;
		}
		case 0x25: { // WeChat app prepay
			p.str();
			String appId = p.str();
			p.str();
			String mchId = p.str();
			String apiKey = p.str();
			Order o = order(r, 5);
			if (o == null) {
				r.reply(0x26, fail("请先登录"));
				break;
			}
			String prepay = "wx" + o.trade;
			String time = String.valueOf(System.currentTimeMillis() / 1000);
			String nonce = Long.toHexString(random.nextLong());
			String sign = md5("appid=" + appId + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=" + mchId
					+ "&prepayid=" + prepay + "&timestamp=" + time + "&key=" + apiKey);
			r.reply(0x26, ok("").str(prepay).str(time).str(sign).str(nonce));
			break;
		}
		case 0x27: { // Alipay app order: the order string, then its sign
			Order o = order(r, 4);
			if (o == null) {
				r.reply(0x28, new Out().u8(1));
				break;
			}
			String info = "partner=\"" + alipayPartner + "\"&seller_id=\"" + alipayPartner + "\"&out_trade_no=\"" + o.trade
					+ "\"&subject=\"" + o.product + "\"&total_fee=\"" + String.format("%.2f", o.cash / 100.0)
					+ "\"&notify_url=\"" + base() + "/notify\"";
			r.reply(0x28, new Out().u8(0).str(info).str(md5(info + alipayPartner)));
			break;
		}
		case 0x2b: { // pay info
			if (u == null) {
				r.reply(0x2c, new Out().u8(1));
				break;
			}
			long[] q = quote(u, r.payType, r.amount, r.deadline);
			String ali = "{\"partner\":" + q(alipayPartner) + ",\"seller\":" + q(alipayPartner)
					+ ",\"rsaprivate\":\"\",\"rsapublic\":\"\",\"callbackurl\":" + q(base() + "/notify") + "}";
			String wx = "{\"mchid\":" + q(wxMchId) + ",\"appid\":" + q(wxAppId) + ",\"appkey\":" + q(wxAppSecret)
					+ ",\"apikey\":" + q(wxApiKey) + ",\"callbackurl\":" + q(base() + "/notify") + "}";
			Out o = new Out().u8(0).i32(payTypes)
					.str("[{\"paytype\":8,\"payparam\":" + q(ali) + "},{\"paytype\":16,\"payparam\":" + q(wx) + "}]")
					.i32(q[0]).i32(q[1]).i32(q[2]).i32(u.wallet)
					.str("{\"currencyName\":" + q(currencyName) + ",\"currencyBalance\":" + u.currency + ",\"payRate\":" + payRate + "}")
					.i16(payRate);
			List<RedEnvelope> list = new ArrayList<RedEnvelope>();
			for (RedEnvelope e : envelopes) {
				if (e.owner == u.id && e.claimed && !e.used) {
					list.add(e);
				}
			}
			o.i16(list.size());
			for (RedEnvelope e : list) {
				String why = why(e, r.amount);
				o.u8(why.isEmpty() ? 0 : 1).i32(e.id).i32(e.id).i32(e.amount).i32(e.minSpend).i64(e.expiry).str(why);
			}
			r.reply(0x2c, o);
			break;
		}
		case 0x2d: { // pay records, newest first: offset, page size
			int offset = p.u16();
			int size = p.u16();
			if (u == null) {
				r.reply(0x2e, fail("请先登录"));
				break;
			}
			List<Order> mine = new ArrayList<Order>();
			for (Order o : orders) {
				if (o.userId == u.id) {
					mine.add(0, o);
				}
			}
			mine = mine.subList(Math.min(offset, mine.size()), Math.min(offset + size, mine.size()));
			Out out = ok("").i64(mine.size());
			for (Order o : mine) {
				out.i32(o.amount).u8(o.channel).u8(o.paid ? 1 : 0).str(o.game).str(o.trade).i64(o.time)
						.i32(o.currency).i32(o.wallet).i32(o.red).i32(o.cash);
			}
			r.reply(0x2e, out);
			break;
		}
		case 0x2f: { // gift list
			if (u == null) {
				r.reply(0x30, fail("请先登录"));
				break;
			}
			Out out = ok("").i64(gifts.size());
			for (Gift g : gifts) {
				String code = g.claimed.get(u.id);
				out.u8(code == null ? 0 : 1).i32(g.id).i32(g.gameId).str(g.name).str(g.content).str(g.icon)
						.i32(g.total).i32(g.codes.size()).str(g.start).str(g.end).str(code == null ? "" : code);
			}
			r.reply(0x30, out);
			break;
		}
		case 0x31: { // claim a gift
			long id = p.u32();
			Gift g = null;
			for (Gift x : gifts) {
				g = x.id == id ? x : g;
			}
			String err = u == null ? "请先登录" : g == null ? "礼包不存在" : g.claimed.containsKey(u.id) ? "已领取过该礼包"
					: g.codes.isEmpty() ? "礼包已领完" : null;
			String code = "";
			if (err == null) {
				code = g.codes.remove(0);
				g.claimed.put(u.id, code);
			}
			r.reply(0x32, (err == null ? ok("领取成功") : fail(err)).str(code));
			break;
		}
		case 0x33: { // check (redeem) a gift code
			String code = p.str();
			Gift g = null;
			for (Gift x : gifts) {
				g = x.codes.contains(code) || x.claimed.containsValue(code) ? x : g;
			}
			r.reply(0x34, g == null ? fail("礼包码无效") : !usedGiftCodes.add(code) ? fail("礼包码已使用") : ok(g.name));
			break;
		}
		case 0x37: { // WeChat login: app id, auth code
			String appId = p.str();
			// WeChat's own server is never asked. Only auth codes registered through addWeChatCode
			// pass, and each passes once, because remove drops it on first use.
			String[] wx = wxCodes.remove(p.str());
			if (!wxAppId.equals(appId) || wx == null) {
				r.reply(0x38, fail(wx == null ? "微信授权失败" : "微信登录参数错误").str(""));
			} else {
				Account a = third("wx_" + wx[0], wx[1]);
				r.reply(0x38, ok("").str(a.thirdName));
				r.reply(0x19, login(a, null));
			}
			break;
		}
		case 0x3b: { // pay with platform currency (and wallet, red envelope) when no cash is due
			if (u == null) {
				r.reply(0x3c, fail("请先登录"));
			} else if (quote(u, r.payType, r.amount, r.deadline)[0] > 0) {
				r.reply(0x3c, fail("余额不足"));
			} else {
				Order o = order(r, 0);
				o.channel = o.currency > 0 ? 16 : 1;
				complete(o);
				r.reply(0x3c, ok("支付成功"));
			}
			break;
		}
		case 0x3d: // third-login init
			r.reply(0x3e, new Out().u8(0).i16(loginType).str("{\"qqAppId\":" + q(qqAppId) + ",\"wxAppId\":" + q(wxAppId) + "}"));
			break;
		case 0x3f: { // QQ login: app id, open id, access token
			String appId = p.str();
			String openId = p.str();
			if (!qqAppId.equals(appId)) {
				r.reply(0x40, fail("QQ登录参数错误").str(""));
			} else {
				Account a = third("qq_" + openId, "QQ用户" + openId.substring(Math.max(0, openId.length() - 4)));
				r.reply(0x40, ok("").str(a.thirdName));
				r.reply(0x19, login(a, null));
			}
			break;
		}
		case 0x45: // statistics upload (0x4D, 0x01, 0x59 before it)
			for (long c = p.u32(); c > 0; c--) {
				Event e = new Event();
				e.type = p.u16();
				e.deviceId = p.i64();
				e.appId = p.i64();
				e.appVersion = p.str();
				e.channelId = p.i64();
				e.userId = p.i64();
				e.roleId = p.str();
				e.level = p.str();
				e.netType = p.u16();
				e.timestamp = p.i64();
				e.v1 = p.i64();
				e.v2 = p.i64();
				e.text = e.type == 9 && e.v1 >= 0 && e.v1 < r.strings.size() ? r.strings.get((int) e.v1) : null;
				events.add(e);
			}
			if (statisticsAnswered) {
				r.reply(0x46, new Out().u8(0));
			}
			break;
		case 0x5c: { // quick register: a new name and password
			String name;
			do {
				name = "yj" + (100000 + random.nextInt(900000));
			} while (byName(name) != null);
			String pwd = String.format("%06d", random.nextInt(1000000));
			Account a = newAccount(name, md5(pwd));
			r.reply(0x5d, ok(name).str(pwd));
			r.reply(0x05, login(a, null));
			break;
		}
		case 0x60: { // add a sub-account
			String nick = p.str();
			if (u == null || u.subAccounts.containsValue(nick)) {
				r.reply(0x61, fail(u == null ? "请先登录" : "小号已存在"));
				break;
			}
			u.subAccounts.put(nextId++, nick);
			Out out = ok("").u8(u.subAccounts.size());
			for (Map.Entry<Long, String> s : u.subAccounts.entrySet()) {
				out.str(s.getValue()).i64(s.getKey());
			}
			r.reply(0x61, out);
			break;
		}
		case 0x62: { // sub-account login
			long id = p.i64();
			if (u == null || !u.subAccounts.containsKey(id)) {
				r.reply(0x63, fail(u == null ? "请先登录" : "小号不存在"));
			} else {
				r.session.subId = id;
				r.reply(0x63, ok(""));
			}
			break;
		}
		case 0x66: { // the user centre's red envelopes
			if (u == null) {
				r.reply(0x67, fail("请先登录"));
				break;
			}
			List<RedEnvelope> list = new ArrayList<RedEnvelope>();
			for (RedEnvelope e : envelopes) {
				if (e.owner == u.id) {
					list.add(e);
				}
			}
			Out out = ok("").i16(list.size());
			for (RedEnvelope e : list) {
				String why = e.used ? "已使用" : e.expiry < System.currentTimeMillis() ? "已过期" : "";
				out.u8(why.isEmpty() ? 0 : 1).i32(e.id).i32(e.id).i32(e.amount).i32(e.minSpend).i64(e.expiry).str(why)
						.u8(e.claimed ? 0 : 1);
			}
			r.reply(0x67, out);
			break;
		}
		case 0x68: { // claim a red envelope: u16 result, str msg, u16 claim result
			long id = p.u32();
			RedEnvelope e = null;
			for (RedEnvelope x : envelopes) {
				e = x.id == id && u != null && x.owner == u.id ? x : e;
			}
			if (e == null || e.claimed) {
				r.reply(0x69, new Out().i16(1).str(e == null ? "红包不存在" : "红包已领取"));
			} else {
				e.claimed = true;
				r.reply(0x69, new Out().i16(0).str("领取成功").i16(0));
			}
			break;
		}
		case 0x6a: { // amounts for a red envelope choice
			long envelope = p.u32();
			if (u == null) {
				r.reply(0x6b, new Out().u8(1));
				break;
			}
			long[] q = quote(u, r.payType, r.amount, envelope);
			r.reply(0x6b, new Out().u8(0).i32(q[0]).i32(q[1]).i32(q[2]));
			break;
		}
		default:
			break;
		}
	}

	/** Serves the cashier page for a pay URL's blob; the page reports the user's outcome through sfpapi. */
	private byte[] cashier(String blob) throws IOException {
		byte[] raw = Base64.getUrlDecoder().decode(blob.replace('+', '-').replace('/', '_'));
		byte[] plain = transform(Arrays.copyOfRange(raw, 4, 4 + (int) new In(raw, 0).u32()));
		In in = new In(plain, 4);
		Map<Integer, Object> f = new HashMap<Integer, Object>();
		List<Integer> strings = Arrays.asList(4, 5, 6, 10, 11, 12, 15, 16, 20, 23, 24, 28, 31);
		for (int n = in.u16(); n > 0; n--) {
			int key = in.u16();
			if (strings.contains(key & 0xfff)) {
				f.put(key, in.str());
			} else {
				long v = 0;
				for (int len = in.u16(); len > 0; len--) {
					v = (v << 8) | in.u8();
				}
				f.put(key, v);
			}
		}
		Account a = byId((Long) f.get(14));
		int status = a == null ? 3 : webPayStatus;
		Order o = null;
		if (a != null) {
			o = order(a, (int) (long) (Long) f.get(25), (Long) f.get(13), (Long) f.get(33), (String) f.get(12),
					(String) f.get(16), (Long) f.get(18) == 2 ? 3 : 2);
			if (status == 0) {
				complete(o);
			}
		}
		long now = System.currentTimeMillis();
		byte[] fields = new Out().i32(0xFAA554C9).i16(4).i16(1).i16(8).i64(now).i16(2).i16(4).i32(a == null ? 1 : 0)
				.i16(3).i16(8).i64(now + 600000).i16(4).i16(8).i64((Long) f.get(3)).bytes();
		byte[] p = new Out().i16(0).i16(fields.length).raw(fields).bytes();
		String key = Base64.getUrlEncoder().encodeToString(new Out().i32(p.length).raw(transform(p)).bytes());
		String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>收银台</title></head><body>"
				+ "<div id=\"cashier\" data-key=\"" + key + "\" data-status=\"" + status + "\">"
				+ (o == null ? "订单无效" : esc(o.product) + " ¥" + String.format("%.2f", o.cash / 100.0)) + "</div>"
				+ "<script>var key=\"" + key + "\",status=" + status + ";"
				+ "function queryOrder(){report();}"
				+ "function report(){if(status==0)sfpapi.notify(key,0);else sfpapi.finish(key,status);}"
				+ "report();</script></body></html>";
		return html.getBytes(StandardCharsets.UTF_8);
	}

	/** The order of the request's user and CP order id (made if new), priced now. */
	private Order order(Req r, int channel) {
		return r.user == null ? null : order(r.user, r.payType, r.amount, r.deadline, r.product, r.cpOrder, channel);
	}

	private Order order(Account a, int payType, long amount, long envelope, String product, String cpOrder, int channel) {
		Order o = null;
		for (Order x : orders) {
			o = x.userId == a.id && !x.paid && x.cpOrder.equals(cpOrder) ? x : o;
		}
		if (o == null) {
			o = newOrder(a, payType, amount, product, cpOrder);
		}
		long[] q = quote(a, payType, amount, envelope);
		o.amount = amount;
		o.cash = q[0];
		o.currency = q[1];
		o.wallet = q[2];
		o.red = q[3];
		o.envelope = q[3] > 0 ? envelope : 0;
		o.channel = channel;
		return o;
	}

	private Order newOrder(Account a, int payType, long amount, String product, String cpOrder) {
		Order o = new Order();
		o.userId = a.id;
		o.payType = payType;
		o.amount = amount;
		o.product = product;
		o.cpOrder = cpOrder;
		o.game = gameName;
		o.trade = "YJ" + (nextId++);
		o.time = System.currentTimeMillis();
		orders.add(o);
		return o;
	}

	/** Marks an order paid: takes the currency, wallet and envelope it uses, credits a recharge. */
	private void complete(Order o) {
		if (o.paid) {
			return;
		}
		Account a = byId(o.userId);
		o.paid = true;
		a.currency -= o.currency;
		a.wallet -= o.wallet;
		for (RedEnvelope e : envelopes) {
			e.used |= e.id == o.envelope;
		}
		if (o.payType == 1) {
			a.currency += o.amount;
		} else if (o.payType == 2) {
			a.wallet += o.amount;
		}
	}

	/** {cash due, currency used, wallet used, envelope used}: envelope, then currency, discount, wallet. */
	private long[] quote(Account a, int payType, long amount, long envelope) {
		long red = 0;
		for (RedEnvelope e : envelopes) {
			if (payType != 2 && e.id == envelope && e.owner == a.id && e.claimed && why(e, amount).isEmpty()) {
				red = Math.min(e.amount, amount);
			}
		}
		long currency = payType == 0 ? Math.min(a.currency, amount - red) : 0;
		long rest = amount - red - currency;
		rest -= payType == 2 ? 0 : rest * (100 - payRate) / 100;
		long wallet = payType == 2 ? 0 : Math.min(a.wallet, rest);
		return new long[] {rest - wallet, currency, wallet, red};
	}

	/** Why an envelope cannot serve an order of this amount, or "". */
	private static String why(RedEnvelope e, long amount) {
		return e.used ? "已使用" : e.expiry < System.currentTimeMillis() ? "已过期" : amount < e.minSpend ? "未满足使用条件" : "";
	}

	private String checkCode(String account, String code) {
		if (code == null || !code.equals(codes.get(account))) {
			return "验证码错误";
		}
		return codeExpiry.get(account) < System.currentTimeMillis() ? "验证码已过期" : null;
	}

	/** A login answer (chunk 0x05 or 0x19); a null session id opens a new session. */
	private Out login(Account a, String sid) {
		if (sid == null) {
			sid = UUID.randomUUID().toString().replace("-", "");
			Session s = new Session();
			s.user = a;
			sessions.put(sid, s);
		}
		Out o = ok("").i64(a.id).str(sid).str(a.name).str(a.thirdName).str(base() + "/avatar/" + a.id + ".png")
				.u8(a.subSwitch).u8(a.subAccounts.size());
		for (Map.Entry<Long, String> s : a.subAccounts.entrySet()) {
			o.str(s.getValue()).i64(s.getKey());
		}
		return o;
	}

	private Account newAccount(String name, String md5) {
		Account a = new Account();
		a.id = nextId++;
		a.name = name;
		a.password = md5;
		accounts.add(a);
		return a;
	}

	private Account third(String name, String nickname) {
		Account a = byName(name);
		if (a == null) {
			a = newAccount(name, "");
			a.thirdName = nickname;
		}
		return a;
	}

	private Account byName(String name) {
		for (Account a : accounts) {
			if (a.name.equals(name)) {
				return a;
			}
		}
		return null;
	}

	private Account byId(long id) {
		for (Account a : accounts) {
			if (a.id == id) {
				return a;
			}
		}
		return null;
	}

	private Account byPhone(String phone) {
		for (Account a : accounts) {
			if (a.phone.equals(phone)) {
				return a;
			}
		}
		return null;
	}

	private Account byEmail(String email) {
		for (Account a : accounts) {
			if (a.email.equals(email)) {
				return a;
			}
		}
		return null;
	}

	private static boolean adult(String idNumber) {
		if (idNumber.length() != 18) {
			return false;
		}
		LocalDate birth = LocalDate.parse(idNumber.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
		return Period.between(birth, LocalDate.now()).getYears() >= 18;
	}

	private static Out ok(String msg) {
		return new Out().u8(0).str(msg);
	}

	private static Out fail(String msg) {
		return new Out().u8(1).str(msg);
	}

	private static String q(String s) {
		return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/** The native stand-in's transform, the same both ways. */
	static byte[] transform(byte[] in) {
		byte[] out = new byte[in.length];
		for (int i = 0; i < in.length; i++) {
			out[i] = (byte) (in[i] ^ (byte) (0x5a + i * 7));
		}
		return out;
	}

	/** Upper-case hex MD5, as the client's MD5Util. */
	static String md5(String s) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
			return String.format("%032X", new BigInteger(1, d));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** A solid-colour RGB PNG of size x size pixels. */
	static byte[] png(int size, int rgb) throws IOException {
		ByteArrayOutputStream rows = new ByteArrayOutputStream();
		for (int y = 0; y < size; y++) {
			rows.write(0);
			for (int x = 0; x < size; x++) {
				rows.write(rgb >> 16);
				rows.write(rgb >> 8);
				rows.write(rgb);
			}
		}
		ByteArrayOutputStream z = new ByteArrayOutputStream();
		DeflaterOutputStream d = new DeflaterOutputStream(z);
		d.write(rows.toByteArray());
		d.close();
		Out o = new Out().raw(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
		pngChunk(o, "IHDR", new Out().i32(size).i32(size).u8(8).u8(2).u8(0).u8(0).u8(0).bytes());
		pngChunk(o, "IDAT", z.toByteArray());
		pngChunk(o, "IEND", new byte[0]);
		return o.bytes();
	}

	private static void pngChunk(Out o, String type, byte[] data) {
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		o.i32(data.length).raw(t).raw(data).i32(crc.getValue());
	}
}
