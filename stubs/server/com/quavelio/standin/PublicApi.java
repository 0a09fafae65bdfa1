/*
 * STAND-IN for the app's HTTP backend (test code only): the calls made without a token — start
 * path, product / debt / plan listings, captcha, SMS codes, register, login, password retrieval,
 * static lists — plus the legacy CFG-host calls (code 200 envelope) and the referral broker.
 */
package com.quavelio.standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quavelio.standin.Backend.Raw;
import com.quavelio.standin.Backend.Req;
import com.quavelio.standin.Store.Debt;
import com.quavelio.standin.Store.Holding;
import com.quavelio.standin.Store.Product;
import com.quavelio.standin.Store.User;
import com.quavelio.standin.Store.VerifyCode;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import static com.quavelio.standin.Backend.fail;
import static com.quavelio.standin.Backend.ok;
import static com.quavelio.standin.Backend.page;

class PublicApi {

	static final Pattern PHONE = Pattern.compile("1\\d{10}");
	static final Pattern NICKNAME = Pattern.compile("^(?!_)[\\u4E00-\\u9FA5\\uF900-\\uFA2D\\w]+$");

	static void install(Backend b) {
		// ---- start path and home tab
		b.on("/android_api/product/loading/picture", r -> {
			JSONObject o = ok();
			o.put("pictureURL", r.abs(r.store().seed.getString("logo")));
			return o;
		});
		b.on("/android_api/red_envelope/active/tips", r -> {
			JSONObject t = r.store().seed.getJSONObject("activityTips");
			JSONObject o = ok();
			o.put("picture1", r.abs(t.getString("picture1")));
			o.put("picture2", r.abs(t.getString("picture2")));
			o.put("content1", t.getString("content1"));
			o.put("content2", t.getString("content2"));
			return o;
		});
		b.on("/android_api/version/update", r -> {
			JSONObject v = r.store().seed.getJSONObject("version");
			JSONObject o = ok();
			o.put("platform", r.has("platform") ? r.p("platform") : "android");
			o.put("version", v.getString("version"));
			o.put("apkFilePath", r.abs(v.getString("apkFile")));
			o.put("updateDescription", v.getString("updateDescription"));
			o.put("updateCategory", v.getString("updateCategory"));
			return o;
		});
		b.on("/download/app.apk", r -> new Raw(200, "application/vnd.android.package-archive",
				"stand-in package".getBytes("UTF-8")));
		b.on("/android_api/current_plan/detail", r -> planDetail(r));
		b.on("/android_api/product/index", r -> {
			List<Product> open = new ArrayList<Product>();
			for (Product p : sortedProducts(r.store())) {
				if (p.borrowStatus == 1 || p.borrowStatus == 2) open.add(p);
			}
			int n = r.store().seed.getJSONObject("rules").getIntValue("homeProducts");
			JSONObject o = ok();
			o.put("productList", products(open.subList(0, Math.min(n, open.size()))));
			return o;
		});
		b.on("/android_api/product/list", r -> {
			JSONObject o = ok();
			List<Product> all = sortedProducts(r.store());
			o.put("totalCount", all.size());
			o.put("productList", products(page(all, r, 10)));
			return o;
		});
		b.on("/android_api/banner", r -> {
			JSONArray list = new JSONArray();
			JSONArray bs = r.store().seed.getJSONArray("banners");
			for (int i = 0; i < bs.size(); i++) {
				JSONObject img = new JSONObject(true);
				img.put("imgSrc", r.abs(bs.getJSONObject(i).getString("imgSrc")));
				img.put("linkURL", r.abs(bs.getJSONObject(i).getString("linkURL")));
				list.add(img);
			}
			JSONObject o = ok();
			o.put("imgList", list);
			return o;
		});
		b.on("/api/red_envelope/time/list", r -> {
			JSONObject o = ok();
			o.put("timelist", r.store().seed.getJSONObject("redEnvelope").getJSONArray("times"));
			return o;
		});
		b.on("/android_api/announcement", r -> {
			JSONArray all = r.store().seed.getJSONArray("announcements");
			List<Object> list = new ArrayList<Object>();
			for (int i = 0; i < all.size(); i++) {
				JSONObject a = all.getJSONObject(i);
				JSONObject x = new JSONObject(true);
				x.put("id", a.getString("id"));
				x.put("title", a.getString("title"));
				x.put("content", a.getString("content"));
				long t = r.store().startedAt - a.getLongValue("daysAgo") * Store.DAY;
				x.put("publishTime", Store.format(t, "yyyy-MM-dd"));
				x.put("time", t);
				list.add(x);
			}
			JSONObject o = ok();
			o.put("totalCount", list.size());
			o.put("announcementList", r.has("pageNumber") ? page(list, r, 10) : list); // the app asks without paging
			return o;
		});

		// ---- products, debts, plan (no token)
		b.on("/android_api/product/amount/surplus", r -> {
			Product p = r.store().products.get(r.p("productId"));
			if (p == null) return fail(-20, "项目不存在");
			JSONObject o = ok();
			o.put("remainingAmount", p.remainingAmount);
			return o;
		});
		b.on("/android_api/product/invest/earnings/expect", r -> {
			BigDecimal amount = r.money("investAmount"), rate = r.money("annualRate"), months = r.money("deadline");
			if (amount == null || rate == null || months == null || amount.signum() <= 0) {
				return fail(-21, "投资金额不正确");
			}
			JSONObject o = ok();
			// QuaveLioPay sends the annual rate as a fraction (12% as 0.12)
			o.put("expectedEarnings", amount.multiply(rate).multiply(months).divide(new BigDecimal(12), 2,
					RoundingMode.HALF_UP));
			return o;
		});
		b.on("/android_api/debt/list", r -> {
			List<Debt> all = new ArrayList<Debt>();
			long now = System.currentTimeMillis();
			for (Debt d : r.store().debts.values()) {
				if (d.surplusCopies > 0 && d.endTime > now) all.add(d);
			}
			JSONArray list = new JSONArray();
			for (Debt d : page(all, r, 10)) {
				list.add(debt(d, false));
			}
			JSONObject o = ok();
			o.put("debtList", list);
			return o;
		});
		b.on("/android_api/debt/invest/earnings/expect", r -> {
			Debt d = debtOf(r);
			BigDecimal amount = r.money("subscriptionAmount");
			if (d == null) return fail(-30, "债权不存在");
			if (amount == null || amount.signum() <= 0 || amount.remainder(Store.HUNDRED).signum() != 0) {
				return fail(-31, "认购金额须为100元的整数倍");
			}
			JSONObject o = ok();
			o.put("expectedEarnings", debtEarnings(d, amount));
			return o;
		});
		b.on("/android_api/current_plan/investment/record", r -> {
			List<Object[]> recs = new ArrayList<Object[]>(r.store().plan.records);
			Collections.sort(recs, new Comparator<Object[]>() {
				public int compare(Object[] a, Object[] b) {
					return Long.compare((Long) b[0], (Long) a[0]);
				}
			});
			JSONArray list = new JSONArray();
			for (Object[] x : page(recs, r, 10)) {
				JSONObject o = new JSONObject(true);
				o.put("investTime", x[0]);
				o.put("investor", x[1]);
				o.put("investAmount", Store.plain((BigDecimal) x[2]));
				list.add(o);
			}
			JSONObject o = ok();
			o.put("totalCount", recs.size());
			o.put("investmentRecords", list);
			return o;
		});

		// ---- static lists
		b.on("/android_api/bank/list", r -> {
			JSONArray list = new JSONArray();
			JSONArray bs = r.store().seed.getJSONArray("banks");
			for (int i = 0; i < bs.size(); i++) {
				list.add(bs.getJSONObject(i));
			}
			JSONObject o = ok();
			o.put("bankList", list);
			return o;
		});
		b.on("/android_api/province/list", r -> {
			JSONArray list = new JSONArray();
			JSONArray ps = r.store().seed.getJSONArray("provinces");
			for (int i = 0; i < ps.size(); i++) {
				JSONObject p = new JSONObject(true);
				p.put("provinceId", ps.getJSONObject(i).getString("provinceId"));
				p.put("provinceName", ps.getJSONObject(i).getString("provinceName"));
				list.add(p);
			}
			JSONObject o = ok();
			o.put("provinceList", list);
			return o;
		});
		b.onPattern("/android_api/province/{id}/city/list", r -> {
			JSONArray ps = r.store().seed.getJSONArray("provinces");
			for (int i = 0; i < ps.size(); i++) {
				if (ps.getJSONObject(i).getString("provinceId").equals(r.args.get(0))) {
					JSONObject o = ok();
					o.put("cityList", ps.getJSONObject(i).getJSONArray("cities"));
					return o;
				}
			}
			JSONObject o = fail(-40, "省份不存在");
			o.put("cityList", new JSONArray());
			return o;
		});
		b.on("/android_api/bill/type/list", r -> {
			JSONObject o = ok();
			o.put("billTypeList", r.store().seed.getJSONArray("billTypes"));
			return o;
		});

		// ---- captcha, codes, register, login
		b.on("/android_api/verifycode/image", r -> {
			Store s = r.store();
			String key = s.newToken();
			String code = s.digits(4);
			s.captchas.put(key, code);
			s.lastCaptchaKey = key;
			Raw png = new Raw(200, "image/png", Backend.solidPng(80, 30, 0x3a6ea5));
			png.headers.put("Set-Cookie", "imageCode=" + key + "; Path=/");
			png.headers.put("Cache-Control", "no-cache");
			return png;
		});
		b.on("/android_api/check/phone", r -> checkPhone(r));
		b.on("/android_api/check/nickname", r -> {
			JSONObject unusable = nicknameUnusable(r.store(), r.p("nickname"));
			return unusable != null ? unusable : ok("昵称可以使用");
		});
		b.on("/android_api/verifycode/phone", r -> {
			String phone = r.p("phoneNumber");
			String fn = r.p("functionType");
			if (!PHONE.matcher(phone).matches()) return fail(-2, "手机号码格式不正确");
			if (!"0".equals(r.p("whetherCheckImageCode"))) {
				String expected = r.store().captchas.get(r.p("generatedImageCode"));
				if (expected == null || !expected.equalsIgnoreCase(r.p("inputImageCode"))) {
					return fail(-3, "图形验证码错误");
				}
			}
			boolean known = r.store().usersByPhone.containsKey(phone);
			if ("register".equals(fn) && known) return fail(-4, "该手机号已注册");
			if ("retrieveLoginPassword".equals(fn) && !known) return fail(-5, "该手机号未注册");
			if (!"register".equals(fn) && !"retrieveLoginPassword".equals(fn)) return fail(-10, "功能类型不正确");
			sendCode(r.store(), phone, fn);
			return ok(r.i("verifyCodeType", 1) == 2 ? "语音验证码已发送" : "短信验证码已发送");
		});
		b.on("/android_api/check/verifycode", r -> {
			VerifyCode c = r.store().codes.get(r.p("phoneNumber") + "|" + r.p("functionType"));
			if (c == null || !c.code.equals(r.p("verifyCode"))) return fail(-6, "验证码错误");
			c.checked = true;
			return ok("验证码正确");
		});
		b.on("/android_api/register", r -> {
			Store s = r.store();
			String phone = r.p("cellphone");
			String login = r.p("loginPassword"), trade = r.p("transactionPassword"), nick = r.p("nickname");
			JSONObject unusable = phoneUnusable(s, phone);
			if (unusable != null) return unusable;
			if (!passwordOk(login)) return fail(-11, "登录密码长度为6-20位");
			if (!passwordOk(trade)) return fail(-12, "交易密码长度为6-20位");
			if (login.equals(trade)) return fail(-13, "交易密码不能与登录密码相同");
			unusable = nicknameUnusable(s, nick);
			if (unusable != null) return unusable;
			String referee = r.p("referee");
			if (!referee.isEmpty() && (referee.equals(phone) || !s.usersByPhone.containsKey(referee))) {
				return fail(-14, "推荐人不存在");
			}
			if (!takeCode(s, phone, "register", r.p("verifyCode"))) return fail(-6, "验证码错误");
			User u = s.newUser(phone, nick, login, trade);
			u.referee = referee;
			s.welcome(u);
			JSONObject o = ok("注册成功");
			o.put("userId", String.valueOf(u.id));
			return o;
		});
		b.on("/android_api/login", r -> {
			User u = r.store().usersByPhone.get(r.p("phoneNumber"));
			if (u == null || !u.loginPassword.equals(r.p("loginPassword"))) return fail(-7, "手机号或密码错误");
			u.token = r.store().newToken();
			JSONObject o = ok("登录成功");
			o.put("userId", String.valueOf(u.id));
			o.put("token", u.token);
			o.put("nickname", u.nickname);
			o.put("availableBalance", Store.plain(u.availableBalance));
			o.put("returnBalance", Store.plain(u.returnBalance));
			return o;
		});
		b.on("/android_api/password/login/retrieve", r -> {
			Store s = r.store();
			User u = s.usersByPhone.get(r.p("mobile"));
			if (u == null) return fail(-5, "该手机号未注册");
			if (!passwordOk(r.p("password"))) return fail(-11, "登录密码长度为6-20位");
			if (!takeCode(s, u.phone, "retrieveLoginPassword", r.p("verifyCode"))) return fail(-6, "验证码错误");
			u.loginPassword = r.p("password");
			u.token = null;
			return ok("密码修改成功");
		});
		b.on("/android_api/app/download/records", r -> {
			if (!r.has("userId") || r.store().userById(parseLong(r.p("userId"))) == null) {
				return fail(-15, "用户不存在");
			}
			Map<String, String> rec = new java.util.LinkedHashMap<String, String>(r.params);
			rec.put("time", String.valueOf(System.currentTimeMillis()));
			r.store().downloadRecords.add(rec);
			return ok();
		});
		// the referral broker (host written out in full in the register screen; reached through the proxy)
		b.on("/p/a/reserve/refreshstatus", r -> {
			User u = r.store().userById(parseLong(r.p("t_userId")));
			if (u == null || u.referee.isEmpty()) {
				JSONObject o = new JSONObject(true);
				o.put("code", 1);
				o.put("message", "no reservation");
				return o;
			}
			r.store().brokerRefreshes.add(r.p("t_userId"));
			JSONObject o = new JSONObject(true);
			o.put("code", 0);
			o.put("message", "ok");
			return o;
		});

		// ---- legacy CFG host (NetService: {"code":200,"data":...})
		b.on("/android_api/user/getUserInfo", r -> {
			User u = r.userOrNull();
			if (u == null) return legacyFail(401, "access_token无效");
			JSONObject user = new JSONObject(true);
			user.put("id", String.valueOf(u.id));
			user.put("userId", String.valueOf(u.id));
			user.put("cellPhone", u.phone);
			user.put("userName", u.nickname);
			user.put("realName", u.fullName);
			user.put("idNo", u.idNo);
			user.put("birthday", u.idNo.length() == 18 ? u.idNo.substring(6, 10) + "-" + u.idNo.substring(10, 12)
					+ "-" + u.idNo.substring(12, 14) : "");
			user.put("email", u.email);
			user.put("emailActivate", "1".equals(u.emailVerification) ? "1" : "0");
			user.put("idNoAuthCount", String.valueOf(u.idNoAuthCount));
			user.put("idNoAuthStatus", u.authenticated() ? "1" : "0");
			user.put("bankCount", u.card != null && u.card.status == 1 ? "1" : "0");
			JSONArray bank = new JSONArray();
			if (u.card != null && u.card.status == 1) {
				JSONObject c = new JSONObject(true);
				c.put("id", u.card.id);
				c.put("cardNo", u.card.cardNo);
				c.put("bankName", u.card.bankFullName);
				bank.add(c);
			}
			JSONObject data = new JSONObject(true);
			data.put("user", user);
			data.put("bank", bank);
			return legacyOk(data);
		});
		b.on("/android_api/user/getAmount", r -> {
			User u = r.userOrNull();
			if (u == null) return legacyFail(401, "access_token无效");
			Store s = r.store();
			BigDecimal willReceive = BigDecimal.ZERO, interest = BigDecimal.ZERO, invested = BigDecimal.ZERO;
			BigDecimal debtTotal = BigDecimal.ZERO, debtYearly = BigDecimal.ZERO;
			int debtCount = 0;
			for (Holding h : u.holdings) {
				if (s.holdingType(h) == 3) continue;
				invested = invested.add(h.amount);
				if (h.debt) {
					debtTotal = debtTotal.add(h.amount);
					debtYearly = debtYearly.add(h.amount.multiply(s.holdingRate(h)));
					debtCount++;
				}
				willReceive = willReceive.add(s.toReceive(h));
			}
			for (Store.Bill bill : u.bills) {
				if ("4".equals(bill.typeId)) interest = interest.add(bill.amount);
			}
			JSONObject finance = new JSONObject(true);
			finance.put("usableSum", Store.plain(u.availableBalance));
			finance.put("totalSum", Store.plain(u.availableBalance.add(u.frozen).add(invested)));
			finance.put("rebateSum", Store.plain(u.returnBalance));
			finance.put("freezeSum", Store.plain(u.frozen));
			JSONObject fund = new JSONObject(true);
			fund.put("totalLeftAmount", Store.plain(s.planPrincipal(u)));
			fund.put("averageYield", s.plan.annualIncome.toPlainString());
			fund.put("bitCount", u.planShares.signum() > 0 ? "1" : "0");
			JSONObject debt = new JSONObject(true);
			debt.put("ordinaryDebtInvestTotal", Store.plain(debtTotal));
			debt.put("profitRate", debtCount == 0 ? "0" : debtYearly.divide(debtTotal, 2, RoundingMode.HALF_UP).toPlainString());
			debt.put("hasNumbers", String.valueOf(debtCount));
			JSONObject data = new JSONObject(true);
			data.put("totalWillReceivePI", Store.plain(willReceive));
			data.put("totalInterest", Store.plain(interest));
			data.put("totalFinalceMoney", Store.plain(invested));
			data.put("userFinanceMap", finance);
			data.put("fundPlanMap", fund);
			data.put("debtMap", debt);
			data.put("withdrawApply", u.frozen.signum() > 0 ? "1" : "0");
			return legacyOk(data);
		});
		b.on("/xauth/getVerifyCode", r -> { // UserApi.getActivecode: an activation code for the phone
			if (!r.store().usersByPhone.containsKey(r.p("phone"))) return legacyFail(400, "该手机号未注册");
			sendCode(r.store(), r.p("phone"), "activecode");
			return legacyOk(new JSONObject(true));
		});
		b.on("/android_api/addPushDevice", r -> {
			if (!r.has("deviceToken")) return legacyFail(400, "deviceToken不能为空");
			Map<String, String> dev = new java.util.LinkedHashMap<String, String>(r.params);
			r.store().pushDevices.add(dev);
			JSONObject o = new JSONObject(true);
			o.put("code", 200);
			o.put("device_token", r.p("deviceToken"));
			return o;
		});
	}

	// ------------------------------------------------------------------ shared pieces

	static JSONObject checkPhone(Req r) {
		JSONObject unusable = phoneUnusable(r.store(), r.p("phoneNumber"));
		return unusable != null ? unusable : ok("手机号可以使用");
	}

	/** Why a phone can't be given to an account (format, already registered), or null if it can. */
	static JSONObject phoneUnusable(Store s, String phone) {
		if (!PHONE.matcher(phone).matches()) return fail(-2, "手机号码格式不正确");
		if (s.usersByPhone.containsKey(phone)) return fail(-4, "该手机号已注册");
		return null;
	}

	/** Why a nickname can't be registered (2-20 characters of NICKNAME, not taken), or null if it can. */
	static JSONObject nicknameUnusable(Store s, String nick) {
		if (nick.length() < 2 || nick.length() > 20 || !NICKNAME.matcher(nick).matches()) {
			return fail(-8, "昵称只能包含汉字、数字、字母及下划线");
		}
		if (s.nicknameTaken(nick)) return fail(-9, "昵称已被注册");
		return null;
	}

	static JSONObject legacyOk(JSONObject data) {
		JSONObject o = new JSONObject(true);
		o.put("code", 200);
		o.put("message", "ok");
		o.put("data", data);
		return o;
	}

	static JSONObject legacyFail(int code, String text) {
		JSONObject o = new JSONObject(true);
		o.put("code", code);
		o.put("message", text);
		return o;
	}

	static long parseLong(String s) {
		try {
			return Long.parseLong(s);
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	static boolean passwordOk(String p) {
		return p.length() >= 6 && p.length() <= 20;
	}

	static void sendCode(Store s, String phone, String fn) {
		VerifyCode c = new VerifyCode();
		c.phone = phone;
		c.code = s.digits(6);
		s.codes.remove(phone + "|" + fn); // so the new code goes to the end: the map keeps the order sent
		s.codes.put(phone + "|" + fn, c);
	}

	/** Uses up the code sent for phone + fn when it matches. */
	static boolean takeCode(Store s, String phone, String fn, String code) {
		VerifyCode c = s.codes.get(phone + "|" + fn);
		if (c == null || !c.code.equals(code)) return false;
		s.codes.remove(phone + "|" + fn);
		return true;
	}

	/** Uses up a code of phone + fn that the check call already accepted (calls that send no code). */
	static boolean takeCheckedCode(Store s, String phone, String fn) {
		VerifyCode c = s.codes.get(phone + "|" + fn);
		if (c == null || !c.checked) return false;
		s.codes.remove(phone + "|" + fn);
		return true;
	}

	static List<Product> sortedProducts(Store s) {
		List<Product> all = new ArrayList<Product>(s.products.values());
		final int[] order = { 9, 0, 1, 3, 2, 4 };
		Collections.sort(all, new Comparator<Product>() {
			public int compare(Product a, Product b) {
				return order[Math.min(5, a.borrowStatus)] - order[Math.min(5, b.borrowStatus)];
			}
		});
		return all;
	}

	static JSONArray products(List<Product> ps) {
		JSONArray list = new JSONArray();
		for (Product p : ps) {
			list.add(product(p));
		}
		return list;
	}

	static JSONObject product(Product p) {
		JSONObject o = new JSONObject(true);
		o.put("id", p.id);
		o.put("borrowTitle", p.borrowTitle);
		o.put("annualRate", p.annualRate);
		o.put("deadline", p.deadline);
		o.put("authenticationType", p.authenticationType);
		o.put("borrowAmount", p.borrowAmount.intValue());
		o.put("remainingAmount", p.remainingAmount.intValue());
		o.put("borrowStatus", p.borrowStatus);
		o.put("panicBuyingTime", p.panicBuyingTime);
		o.put("minTenderedSum", p.minTenderedSum.intValue());
		o.put("guaranteeCompanyName", p.guaranteeCompanyName);
		o.put("supportWay", p.supportWay);
		o.put("paymentWay", p.paymentWay);
		o.put("paymentMode", p.paymentMode);
		o.put("numberOfBids", p.numberOfBids);
		o.put("extendCarRate", p.extendCarRate);
		o.put("productType", p.productType);
		o.put("seriesType", p.seriesType);
		o.put("isIncreaseInterest", p.isIncreaseInterest);
		o.put("loanAgreementURL", p.loanAgreementURL);
		return o;
	}

	static Debt debtOf(Req r) {
		try {
			return r.store().debts.get(Integer.parseInt(r.p("debtId")));
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/** Interest to the end of the debt plus the discount: copies x (100 - price). */
	static BigDecimal debtEarnings(Debt d, BigDecimal amount) {
		BigDecimal copies = amount.divide(Store.HUNDRED, 0, RoundingMode.DOWN);
		BigDecimal interest = amount.multiply(d.annualRate).multiply(new BigDecimal(d.surplusDays))
				.divide(new BigDecimal(36500), 2, RoundingMode.HALF_UP);
		return Store.money(interest.add(amount.subtract(copies.multiply(d.transferPrice))));
	}

	static JSONObject debt(Debt d, boolean detail) {
		JSONObject o = detail ? ok() : new JSONObject(true);
		o.put("id", d.id);
		o.put("debtTitle", d.debtTitle);
		o.put("annualRate", d.annualRate);
		o.put("transferPrice", d.transferPrice);
		o.put("surplusDays", d.surplusDays);
		o.put("surplusCopies", d.surplusCopies);
		o.put("isIncreaseInterest", d.isIncreaseInterest);
		o.put("seriesType", d.seriesType);
		o.put("paymentWay", d.paymentWay);
		o.put("extendCarRate", d.extendCarRate);
		o.put("guaranteeCompanyName", d.guaranteeCompanyName);
		o.put("supportWay", d.supportWay);
		if (detail) {
			o.put("discountRatio", d.discountRatio);
			o.put("yieldToMaturity", d.yieldToMaturity);
			o.put("loanAgreementURL", d.loanAgreementURL);
			o.put("debtValue", d.debtValue);
			o.put("originalProjectId", d.originalProjectId);
			o.put("holdingDays", d.holdingDays);
			o.put("publisher", d.publisher);
			o.put("priceDiscountAmount", d.debtValue.subtract(d.transferPrice));
			o.put("remainingTime", d.endTime);
			o.put("now", System.currentTimeMillis());
		}
		return o;
	}

	static JSONObject planDetail(Req r) {
		Store.Plan p = r.store().plan;
		TradeApi.rollExtractDay(p);
		BigDecimal joinable = p.totalQuota.subtract(p.cumulativeAmountAdded);
		JSONObject o = ok();
		o.put("id", p.id);
		o.put("productName", p.productName);
		o.put("annualIncome", p.annualIncome.toPlainString());
		o.put("addRate", p.addRate.toPlainString());
		o.put("joinTheNumber", String.valueOf(p.joinTheNumber));
		o.put("cumulativeAmountAdded", Store.plain(p.cumulativeAmountAdded));
		o.put("earnForUsers", Store.plain(p.earnForUsers));
		o.put("todayRemainingMentionCredits", Store.plain(p.dailyExtractQuota.subtract(p.extractedToday)));
		o.put("fromInvestmentAmount", p.fromInvestmentAmount.toPlainString());
		o.put("netValue", p.netValue.toPlainString());
		o.put("used", joinable.compareTo(p.fromInvestmentAmount) >= 0 ? "1" : "0");
		o.put("loanAgreementURL", p.loanAgreementURL);
		o.put("incomeApproach", p.incomeApproach);
		o.put("closurePeriod", p.closurePeriod);
		o.put("exitRules", p.exitRules);
		o.put("fee", p.fee);
		return o;
	}
}
