/*
 * STAND-IN for the app's HTTP backend (test code only): the token calls about the account —
 * account / personal information, funds, bills, investments, coupons, station letters, borrower
 * loans, real-name verification, bank card, email, passwords, phone change, product / debt detail.
 */
package com.quavelio.standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quavelio.standin.Backend.Req;
import com.quavelio.standin.Store.Bill;
import com.quavelio.standin.Store.Coupon;
import com.quavelio.standin.Store.Debt;
import com.quavelio.standin.Store.Holding;
import com.quavelio.standin.Store.Letter;
import com.quavelio.standin.Store.Loan;
import com.quavelio.standin.Store.Mail;
import com.quavelio.standin.Store.Product;
import com.quavelio.standin.Store.User;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Pattern;

import static com.quavelio.standin.Backend.fail;
import static com.quavelio.standin.Backend.ok;
import static com.quavelio.standin.Backend.page;
import static com.quavelio.standin.PublicApi.passwordOk;
import static com.quavelio.standin.PublicApi.phoneUnusable;
import static com.quavelio.standin.PublicApi.takeCheckedCode;
import static com.quavelio.standin.PublicApi.takeCode;
import static com.quavelio.standin.Store.plain;

/**
 * Registers the account endpoints on a Backend and computes their answers from the in-memory
 * Store. Each handler gets a Req, reads the caller through r.user() and the shared state through
 * r.store(), changes that state where the call asks for it, and returns a JSON object from ok() or
 * an error from fail(code, message). The helper methods below (rankings, coupon filters,
 * investment and loan schedules, ID-number checks, product detail) are shared by several handlers.
 * A change that needs a verification code applies it only after PublicApi's takeCode or
 * takeCheckedCode accepts that code. A phone change re-keys Store.usersByPhone.
 */
class AccountApi {

	static final Pattern EMAIL = Pattern.compile("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
	/**
	 * The function types /user/verifycode/phone accepts; any other functionType is rejected with
	 * -10.
	 */
	static final String[] USER_CODE_FUNCTIONS = { "addBankCard", "modifyEmail", "retrieveTransactionPassword",
			"modifyMobile" };

	/**
	 * b.on binds an exact path. b.onPattern binds a path with an {id} part, which the handler
	 * reads as r.args.get(0).
	 */
	static void install(Backend b) {
		// ---- account overview
		b.on("/android_api/user/account/information", r -> {
			User u = r.user();
			JSONObject o = ok();
			o.put("nickname", u.nickname);
			o.put("authentication", u.authenticated() ? "1" : "0");
			o.put("emailVerification", u.emailVerification);
			o.put("bindBankCard", u.card != null ? "1" : "0");
			// Counts the coupons usable at the moment of the call, with the same filter that
			// /coupons/usable applies before it matches amount and term.
			o.put("usableCoupon", String.valueOf(usableCoupons(u).size()));
			o.put("stationLettersUnreadCount", u.unreadLetters());
			o.put("availableBalance", plain(u.availableBalance));
			o.put("returnBalance", plain(u.returnBalance));
			return o;
		});
		b.on("/android_api/user/account/information2", r -> {
			User u = r.user();
			Store s = r.store();
			// currentAssets is the plan principal plus the plan earnings already credited. ranking
			// is the 1-based place among users who earned something yesterday, or 0 when this user
			// earned nothing.
			BigDecimal principal = s.planPrincipal(u);
			JSONObject o = ok();
			o.put("nickname", u.nickname);
			o.put("mobile", u.phone);
			o.put("earningsYesterday", s.earningsYesterday(u));
			o.put("ranking", String.valueOf(ranking(rankedUsers(s), u)));
			o.put("currentAssets", plain(principal.add(u.planEarned)));
			o.put("rate", s.plan.annualIncome.toPlainString());
			o.put("principal", plain(principal));
			return o;
		});
		b.on("/android_api/user/personal/information", r -> {
			User u = r.user();
			JSONObject o = ok();
			o.put("nickname", u.nickname);
			o.put("fullName", u.fullName);
			o.put("idNo", u.idNo);
			o.put("phoneNumber", u.phone);
			o.put("email", u.email);
			o.put("bankCard", u.card == null ? "" : u.card.cardNo);
			o.put("cardStatus", u.card == null ? 0 : u.card.status);
			// The level starts at 1 and gains one each for real-name verification, a verified
			// email ("1") and a bank card with status 1. For example, a verified name and an
			// active card with an unverified email give 3, "中". A level of 1 or 2 gives "低" and 4
			// gives "高".
			int level = 1 + (u.authenticated() ? 1 : 0) + ("1".equals(u.emailVerification) ? 1 : 0)
					+ (u.card != null && u.card.status == 1 ? 1 : 0);
			o.put("securityLevel", level <= 2 ? "低" : level == 3 ? "中" : "高");
			return o;
		});
		b.on("/android_api/user/earnings/yesterday/chart", r -> {
			User u = r.user();
			Store s = r.store();
			List<User> ranked = rankedUsers(s);
			JSONArray list = new JSONArray();
			for (User x : ranked) {
				// Caps the chart at the top ten earners. The caller's own ranking is still taken
				// from the full ranked list.
				if (list.size() == 10) break;
				JSONObject e = new JSONObject(true);
				e.put("nickname", x.nickname);
				e.put("earningsYesterday", plain(s.earningsYesterday(x)));
				list.add(e);
			}
			JSONObject o = ok();
			o.put("ranking", String.valueOf(ranking(ranked, u)));
			o.put("earningsYesterday", plain(s.earningsYesterday(u)));
			o.put("rankingList", list);
			return o;
		});
		b.on("/android_api/user/current_plan/share/daily/pictures", r -> {
			User u = r.user();
			Store s = r.store();
			JSONObject share = s.seed.getJSONObject("share");
			// currentAssets is optional. When it is given it must parse as money, otherwise the
			// call fails with -3, and the given text is echoed back unchanged. When it is absent
			// the value is computed as plan principal plus plan earnings.
			if (r.has("currentAssets") && r.money("currentAssets") == null) return fail(-3, "参数错误");
			JSONObject o = ok();
			// Each of the three share styles takes its title and description from the seed's
			// "share" object. The title gets "：", yesterday's plan earnings and "元" appended.
			for (String k : new String[] { "diaosi", "gaofushuai", "zhengnengliang" }) {
				o.put(k + "SmallPicture", r.abs("/images/share_" + k + "_small.png"));
				o.put(k + "ShareLogo", r.abs("/images/share_" + k + "_logo.png"));
				o.put(k + "Title", share.getJSONObject(k).getString("title") + "：" + plain(s.earningsYesterday(u)) + "元");
				o.put(k + ("gaofushuai".equals(k) ? "iBigPicture" : "BigPicture"),
						r.abs("/images/share_" + k + "_big.png"));
				o.put(k + "Description", share.getJSONObject(k).getString("description"));
			}
			o.put("currentAssets", r.has("currentAssets") ? r.p("currentAssets")
					: plain(s.planPrincipal(u).add(u.planEarned)));
			return o;
		});

		// ---- funds, bills, investments
		b.on("/android_api/user/fund", r -> {
			User u = r.user();
			Store s = r.store();
			// invested starts from the plan principal. Holdings whose Store.holdingType is 3 add
			// nothing to invested or to the amount still to receive. earned adds bills of type "4"
			// or "5" to the plan earnings. For example, an available balance of 100, frozen 20,
			// rebate 5 and invested 1000 give net assets of 1125.
			BigDecimal invested = s.planPrincipal(u), willReceive = BigDecimal.ZERO, earned = u.planEarned;
			for (Holding h : u.holdings) {
				if (s.holdingType(h) == 3) continue;
				invested = invested.add(h.amount);
				willReceive = willReceive.add(s.toReceive(h));
			}
			for (Bill bill : u.bills) {
				if ("4".equals(bill.typeId) || "5".equals(bill.typeId)) earned = earned.add(bill.amount);
			}
			JSONObject o = ok();
			o.put("netAssetsAccount", plain(u.availableBalance.add(u.frozen).add(u.returnBalance).add(invested)));
			o.put("frozenFund", plain(u.frozen));
			o.put("availableBalance", plain(u.availableBalance));
			o.put("investmentAssets", plain(invested));
			o.put("rebateBalance", plain(u.returnBalance));
			o.put("totalWillReceivePI", plain(willReceive));
			o.put("accumulatedEarnings", plain(earned));
			return o;
		});
		b.on("/android_api/user/balance", r -> {
			User u = r.user();
			JSONObject o = ok();
			o.put("availableBalance", plain(u.availableBalance));
			o.put("returnBalance", plain(u.returnBalance));
			o.put("cashCouponBalance", r.store().couponBalance(u).toPlainString());
			return o;
		});
		b.on("/android_api/user/withdraw/bank/list", r -> {
			User u = r.user();
			JSONArray list = new JSONArray();
			if (u.card != null && u.card.status == 1) {
				JSONObject c = new JSONObject(true);
				c.put("id", u.card.id);
				c.put("bankId", u.card.bankId);
				c.put("bankFullName", u.card.bankFullName);
				c.put("bankImageURL", u.card.bankImageURL);
				c.put("cardNo", u.card.cardNo);
				list.add(c);
			}
			JSONObject o = ok();
			o.put("bankCardList", list);
			return o;
		});
		b.on("/android_api/user/bill/list", r -> {
			User u = r.user();
			List<Bill> all = new ArrayList<Bill>();
			for (Bill bill : u.bills) {
				// An absent billType or incomeOrExpense filter keeps every bill. incomeOrExpense
				// is "1" for income and "2" for expense. totalCount is the number of bills after
				// filtering and before paging.
				if (r.has("billType") && !r.p("billType").equals(bill.typeId)) continue;
				if (r.has("incomeOrExpense") && !r.p("incomeOrExpense").equals(bill.income ? "1" : "2")) continue;
				all.add(bill);
			}
			JSONArray list = new JSONArray();
			for (Bill bill : page(all, r, 10)) {
				JSONObject o = new JSONObject(true);
				o.put("billType", bill.typeName);
				o.put("billTypeId", bill.typeId);
				o.put("date", Store.format(bill.time, "yyyy-MM-dd HH:mm"));
				o.put("incomeOrExpenses", bill.income ? "1" : "2");
				o.put("transactionAmount", plain(bill.amount));
				o.put("surplus", plain(bill.surplus));
				o.put("transactionNo", bill.no);
				o.put("billDetails", bill.details);
				list.add(o);
			}
			JSONObject o = ok();
			o.put("totalCount", all.size());
			o.put("billList", list);
			return o;
		});
		b.on("/android_api/user/investment", r -> investments(r));
		b.onPattern("/android_api/user/investment/{id}/repayment/plan", r -> {
			User u = r.user();
			// Only the caller's own holdings are searched, so an investId belonging to another
			// user fails with -50.
			Holding h = holding(u, r.args.get(0));
			if (h == null) return fail(-50, "投资记录不存在");
			Store s = r.store();
			JSONArray list = new JSONArray();
			for (Object[] due : s.schedule(h)) {
				JSONObject o = new JSONObject(true);
				o.put("date", Store.format((Long) due[0], "yyyy-MM-dd"));
				o.put("amount", plain((BigDecimal) due[1]));
				// An installment is "2" when Store.paid reports its due date as paid, and "1"
				// otherwise.
				o.put("status", s.paid(h, (Long) due[0]) ? "2" : "1");
				list.add(o);
			}
			JSONObject o = ok();
			o.put("isDebt", h.debt ? "1" : "0");
			o.put("repaymentPlanList", list);
			return o;
		});

		// ---- coupons, letters
		b.on("/android_api/user/coupons", r -> {
			User u = r.user();
			long now = System.currentTimeMillis();
			List<Coupon> unused = new ArrayList<Coupon>(), history = new ArrayList<Coupon>();
			// Every coupon goes into exactly one list: unused when it is usable now, history
			// otherwise.
			for (Coupon c : u.coupons) {
				(c.usable(now) ? unused : history).add(c);
			}
			JSONObject o = ok();
			o.put("numberOfUnusedCashCoupon", String.valueOf(unused.size()));
			o.put("numberOfHistoricalCashCoupon", String.valueOf(history.size()));
			// cashCouponStatus "2" pages the history list; any other value, or none, pages the
			// unused list.
			o.put("couponList", coupons(page("2".equals(r.p("cashCouponStatus")) ? history : unused, r, 10)));
			return o;
		});
		b.on("/android_api/user/coupons/usable", r -> {
			User u = r.user();
			// r.money gives null when investAmount is missing or does not parse, and fits then
			// rejects every coupon, so the list comes back empty.
			BigDecimal amount = r.money("investAmount");
			List<Coupon> fit = new ArrayList<Coupon>();
			for (Coupon c : usableCoupons(u)) {
				if (fits(c, amount, r.p("deadline"))) fit.add(c);
			}
			JSONObject o = ok();
			o.put("couponList", coupons(page(fit, r, 10)));
			return o;
		});
		b.on("/android_api/user/station/letters", r -> {
			User u = r.user();
			JSONArray list = new JSONArray();
			List<Letter> sorted = new ArrayList<Letter>(u.letters);
			// Sorts a copy newest first by sendTime before paging, so the order of u.letters
			// itself is left unchanged.
			Collections.sort(sorted, new Comparator<Letter>() {
				public int compare(Letter a, Letter b) {
					return Long.compare(b.sendTime, a.sendTime);
				}
			});
			for (Letter l : page(sorted, r, 10)) {
				JSONObject o = new JSONObject(true);
				o.put("id", l.id);
				o.put("title", l.title);
				o.put("content", l.content);
				o.put("sendTime", Store.format(l.sendTime, "yyyy-MM-dd HH:mm"));
				o.put("status", l.read ? "1" : "0");
				list.add(o);
			}
			JSONObject o = ok();
			o.put("unreadCount", u.unreadLetters());
			o.put("stationLettersList", list);
			return o;
		});
		b.onPattern("/android_api/user/station/letters/{id}/read", r -> {
			User u = r.user();
			for (Letter l : u.letters) {
				// Marking a letter that is already read succeeds again and only repeats the unread
				// count. The count is taken after the flag is set.
				if (l.id.equals(r.args.get(0))) {
					l.read = true;
					JSONObject o = ok();
					o.put("unreadCount", u.unreadLetters());
					return o;
				}
			}
			return fail(-51, "站内信不存在");
		});

		// ---- borrower side
		b.on("/android_api/user/loan", r -> {
			User u = r.user();
			List<Loan> of = new ArrayList<Loan>();
			// total covers every loan except type 3. week adds the installments of type 1 loans
			// that fall due in (now, now + 7 days]. projectList only holds loans whose type equals
			// the type parameter, so a missing or non-numeric parameter lists none.
			BigDecimal total = BigDecimal.ZERO, week = BigDecimal.ZERO;
			long now = System.currentTimeMillis();
			for (Loan l : u.loans) {
				if (l.type != 3) total = total.add(l.amount);
				if (l.type == 1) {
					for (Object[] due : loanSchedule(l)) {
						long t = (Long) due[0];
						if (t > now && t <= now + 7 * Store.DAY) week = week.add((BigDecimal) due[1]);
					}
				}
				if (String.valueOf(l.type).equals(r.p("type"))) of.add(l);
			}
			JSONArray list = new JSONArray();
			for (Loan l : page(of, r, 10)) {
				list.add(loan(l, now));
			}
			JSONObject o = ok();
			o.put("accumulatedIncome", plain(total));
			o.put("nearlySevenDaysRepayment", plain(week));
			o.put("projectList", list);
			return o;
		});
		b.onPattern("/android_api/user/loan/{id}/repayment/detail", r -> {
			User u = r.user();
			Loan loan = null;
			for (Loan l : u.loans) {
				// There is no break, so when several loans share a projectId the last one found is
				// used.
				if (l.projectId.equals(r.args.get(0))) loan = l;
			}
			if (loan == null) return fail(-52, "借款项目不存在");
			long now = System.currentTimeMillis();
			JSONArray list = new JSONArray();
			for (Object[] due : page(loanSchedule(loan), r, 20)) {
				long t = (Long) due[0];
				// Every installment of a type 2 loan counts as repaid. For other loans an
				// installment counts as repaid once its date is not after now. overdue is always
				// "0".
				boolean paid = loan.type == 2 || t <= now;
				JSONObject o = new JSONObject(true);
				o.put("projectName", loan.title);
				o.put("repayDate", Store.format(t, "yyyy-MM-dd"));
				o.put("actualPaymentDate", paid ? Store.format(t, "yyyy-MM-dd") : "");
				o.put("overdue", "0");
				o.put("repayTotal", paid ? plain((BigDecimal) due[1]) : "0.00");
				o.put("shouldAlsoTotal", plain((BigDecimal) due[1]));
				o.put("status", paid ? "已还" : "未还");
				o.put("realTotalAlso", paid ? plain((BigDecimal) due[1]) : "0.00");
				list.add(o);
			}
			JSONObject o = ok();
			o.put("repaymentDetailsList", list);
			return o;
		});

		// ---- real-name verification
		b.on("/android_api/user/authentication/times", r -> {
			User u = r.user();
			JSONObject o = ok();
			o.put("idNoAuthCount", u.idNoAuthCount);
			o.put("accountBalance", plain(u.availableBalance));
			o.put("authenticationCost", rule(r, "authenticationCost"));
			return o;
		});
		b.on("/android_api/user/authentication", r -> {
			User u = r.user();
			Store s = r.store();
			if (u.authenticated()) return fail(-60, "您已通过实名认证");
			// The ID number is upper-cased, so a lowercase x check character validates and is
			// stored as X.
			String name = r.p("fullName"), idNo = r.p("idNo").toUpperCase();
			// Once idNoAuthCount has reached freeAuthentications from the seed rules, each attempt
			// charges the configured cost from the available balance and records a type "6"
			// expense bill. The charge and the count increment happen before the name and ID
			// checks, so an attempt that fails those checks is still counted and charged. For
			// example, with 2 free attempts the third attempt is charged.
			int free = s.seed.getJSONObject("rules").getIntValue("freeAuthentications");
			BigDecimal cost = new BigDecimal(rule(r, "authenticationCost"));
			if (u.idNoAuthCount >= free) {
				if (u.availableBalance.compareTo(cost) < 0) return fail(-61, "账户余额不足，请先充值");
				u.availableBalance = u.availableBalance.subtract(cost);
				s.bill(u, "6", false, cost, "实名认证费用");
			}
			u.idNoAuthCount++;
			// The name must have 2 to 20 characters and the ID must pass validIdNo. An ID already
			// held by another user fails with -63.
			if (name.length() < 2 || name.length() > 20 || !validIdNo(idNo)) return fail(-62, "姓名与身份证号不匹配");
			for (User x : s.usersByPhone.values()) {
				if (x != u && idNo.equals(x.idNo)) return fail(-63, "该身份证号已被认证");
			}
			u.fullName = name;
			u.idNo = idNo;
			return ok("认证成功");
		});

		// ---- codes sent to the logged-in user
		b.on("/android_api/user/verifycode/phone", r -> {
			User u = r.user();
			Store s = r.store();
			String fn = r.p("functionType"), phone = r.p("phoneNumber");
			boolean known = false;
			for (String f : USER_CODE_FUNCTIONS) {
				known |= f.equals(fn);
			}
			if (!known) return fail(-10, "功能类型不正确");
			// modifyMobile needs identityChecked, which /check/idNoAndTransactionPwd sets, and a
			// new phone that phoneUnusable accepts; any error object phoneUnusable gives is
			// returned as it is. The other function types send only to the account's own phone.
			if ("modifyMobile".equals(fn)) {
				if (!u.identityChecked) return fail(-64, "请先验证身份信息");
				JSONObject unusable = phoneUnusable(s, phone);
				if (unusable != null) return unusable;
			} else if (!u.phone.equals(phone)) {
				return fail(-65, "手机号与账户不一致");
			}
			PublicApi.sendCode(s, phone, fn);
			// verifyCodeType 2 and the default 1 differ only in the message text; the same
			// sendCode call runs for both.
			return ok(r.i("verifyCodeType", 1) == 2 ? "语音验证码已发送" : "短信验证码已发送");
		});

		// ---- bank card
		b.on("/android_api/user/bank/card", r -> {
			User u = r.user();
			Store s = r.store();
			if (!u.authenticated()) return fail(-66, "请先进行实名认证");
			if (u.card != null) return fail(-67, "您已绑定银行卡");
			JSONObject bank = s.bank(r.p("bankId"));
			// Spaces are removed before the card number is checked for 16 to 19 digits. The checks
			// run in this order: bank, card number, holder name equal to the verified full name,
			// province and city, and the code last.
			String cardNo = r.p("cardNo").replace(" ", "");
			if (bank == null) return fail(-68, "请选择开户银行");
			if (!cardNo.matches("\\d{16,19}")) return fail(-69, "银行卡号不正确");
			if (!u.fullName.equals(r.p("cardUserName"))) return fail(-70, "持卡人须与认证姓名一致");
			if (!r.has("bankProvince") || !r.has("bankCity")) return fail(-71, "请选择开户省市");
			if (!takeCheckedCode(s, u.phone, "addBankCard")) return fail(-6, "验证码错误");
			// The card is bound with status 2. The withdraw card list and the security level count
			// only status 1. The letter shows the card's last four digits.
			s.bindCard(u, bank, cardNo, r.p("bankCity"), 2);
			s.addLetter(u, "银行卡审核中", "您的银行卡（尾号" + cardNo.substring(cardNo.length() - 4) + "）已提交审核。",
					System.currentTimeMillis());
			return ok("银行卡已提交审核");
		});

		// ---- email
		b.on("/android_api/user/email/setup", r -> {
			User u = r.user();
			String email = r.p("email");
			// A new address is stored unverified ("2") and a verification mail is queued, so the
			// account's earlier address is replaced even before it is verified.
			if (!EMAIL.matcher(email).matches()) return fail(-72, "邮箱格式不正确");
			if (emailTaken(r.store(), u, email)) return fail(-73, "该邮箱已被使用");
			u.email = email;
			u.emailVerification = "2";
			sendMail(r.store(), u);
			return ok("验证邮件已发送");
		});
		b.on("/android_api/user/email/activation", r -> {
			User u = r.user();
			// Resends only for the address already on the account, and only while it is
			// unverified.
			if (u.email.isEmpty() || !u.email.equals(r.p("email"))) return fail(-74, "邮箱与账户不一致");
			if ("1".equals(u.emailVerification)) return fail(-75, "邮箱已验证");
			sendMail(r.store(), u);
			return ok("验证邮件已发送");
		});
		b.on("/android_api/user/email/modification", r -> {
			User u = r.user();
			String email = r.p("newEmail");
			// The ID is compared case-insensitively with the verified one. Then come format,
			// uniqueness, and a modifyEmail code sent to the account phone, checked through
			// takeCode.
			if (!u.authenticated() || !u.idNo.equalsIgnoreCase(r.p("idNo"))) return fail(-76, "身份证号不正确");
			if (!EMAIL.matcher(email).matches()) return fail(-72, "邮箱格式不正确");
			if (emailTaken(r.store(), u, email)) return fail(-73, "该邮箱已被使用");
			if (!takeCode(r.store(), u.phone, "modifyEmail", r.p("verifyCode"))) return fail(-6, "验证码错误");
			u.email = email;
			u.emailVerification = "2";
			sendMail(r.store(), u);
			return ok("邮箱修改成功，验证邮件已发送");
		});
		b.on("/android_api/user/email/verify", r -> {
			for (Mail m : r.store().mails) {
				// A mail matches when its link ends with "code=" plus the given code. The user
				// whose current email equals the mail's recipient is marked verified, so an
				// address changed after the mail was sent finds no user. This endpoint answers
				// with an HTML page, not JSON.
				if (m.link.endsWith("code=" + r.p("code"))) {
					for (User u : r.store().usersByPhone.values()) {
						if (u.email.equals(m.to)) {
							u.emailVerification = "1";
							return Backend.html("邮箱验证成功", "<p>" + Backend.esc(m.to) + " 已验证。</p>");
						}
					}
				}
			}
			return Backend.html("邮箱验证失败", "<p>链接无效或已过期。</p>");
		});

		// ---- passwords, phone
		b.on("/android_api/user/password/login/modification", r -> {
			User u = r.user();
			// Passwords are compared as stored text. The login password and the trade password
			// must differ, and either change call checks this.
			if (!u.loginPassword.equals(r.p("oldPassword"))) return fail(-77, "原登录密码错误");
			String n = r.p("newPassword");
			if (!passwordOk(n)) return fail(-11, "登录密码长度为6-20位");
			if (!n.equals(r.p("confirmNewPassword"))) return fail(-78, "两次输入的密码不一致");
			if (n.equals(u.tradePassword)) return fail(-13, "登录密码不能与交易密码相同");
			u.loginPassword = n;
			return ok("登录密码修改成功");
		});
		b.on("/android_api/user/password/transaction/modification", r -> {
			User u = r.user();
			if (!u.tradePassword.equals(r.p("oldPassword"))) return fail(-15, "原交易密码错误");
			String n = r.p("newPassword");
			if (!passwordOk(n)) return fail(-12, "交易密码长度为6-20位");
			if (!n.equals(r.p("confirmNewPassword"))) return fail(-78, "两次输入的密码不一致");
			if (n.equals(u.loginPassword)) return fail(-13, "交易密码不能与登录密码相同");
			u.tradePassword = n;
			return ok("交易密码修改成功");
		});
		b.on("/android_api/user/password/transaction/retrieve", r -> {
			User u = r.user();
			String n = r.p("newPassword");
			if (!passwordOk(n)) return fail(-12, "交易密码长度为6-20位");
			if (!n.equals(r.p("confirmNewPassword"))) return fail(-78, "两次输入的密码不一致");
			if (n.equals(u.loginPassword)) return fail(-13, "交易密码不能与登录密码相同");
			// No old password is asked for. A retrieveTransactionPassword code check on the
			// account phone, accepted by takeCheckedCode, replaces it.
			if (!takeCheckedCode(r.store(), u.phone, "retrieveTransactionPassword")) return fail(-6, "请先完成短信验证");
			u.tradePassword = n;
			return ok("交易密码设置成功");
		});
		b.on("/android_api/user/check/idNoAndTransactionPwd", r -> {
			User u = r.user();
			// The flag is cleared first, so any failed check withdraws an earlier pass. Only a
			// full pass sets it, and sending a modifyMobile code requires it.
			u.identityChecked = false;
			if (!u.authenticated() || !u.idNo.equalsIgnoreCase(r.p("idNo"))) return fail(-76, "身份证号不正确");
			if (!u.tradePassword.equals(r.p("transactionPassword"))) return fail(-15, "交易密码错误");
			u.identityChecked = true;
			return ok("验证通过");
		});
		b.on("/android_api/user/mobile/modification", r -> {
			User u = r.user();
			Store s = r.store();
			String phone = r.p("newMobile");
			if (!u.authenticated() || !u.idNo.equalsIgnoreCase(r.p("idNo"))) return fail(-76, "身份证号不正确");
			if (!u.tradePassword.equals(r.p("transactionPassword"))) return fail(-15, "交易密码错误");
			JSONObject unusable = phoneUnusable(s, phone);
			if (unusable != null) return unusable;
			if (!takeCode(s, phone, "modifyMobile", r.p("verifyCode"))) return fail(-6, "验证码错误");
			// The old key is removed before the new one is put, so the map keeps a single entry
			// for the user, keyed by the current phone. identityChecked is reset so that another
			// change needs a new check. The code was taken for the new phone, not the old one.
			s.usersByPhone.remove(u.phone);
			u.phone = phone;
			u.identityChecked = false;
			s.usersByPhone.put(phone, u);
			return ok("手机号修改成功");
		});

		// ---- product and debt detail (token)
		b.on("/android_api/user/product/detail", r -> productDetail(r));
		b.on("/android_api/user/product/detail2", r -> productDetail(r));
		b.on("/android_api/user/bid/record", r -> {
			// The result is unused; the call only makes the request go through the same user
			// lookup as the other calls.
			r.user();
			Product p = productOf(r);
			if (p == null) return fail(-20, "项目不存在");
			// Reverses a copy so the bid added last comes first. Each bid is an array of investor,
			// amount and time.
			List<String[]> bids = new ArrayList<String[]>(p.bids);
			Collections.reverse(bids);
			JSONArray list = new JSONArray();
			for (String[] x : page(bids, r, 20)) {
				JSONObject o = new JSONObject(true);
				o.put("investor", x[0]);
				o.put("investAmount", x[1]);
				o.put("investTime", x[2]);
				list.add(o);
			}
			JSONObject o = ok();
			o.put("numberOfBids", p.numberOfBids);
			o.put("bidRecords", list);
			return o;
		});
		b.on("/android_api/user/debt/detail", r -> {
			r.user();
			Debt d = PublicApi.debtOf(r);
			if (d == null) return fail(-30, "债权不存在");
			return PublicApi.debt(d, true);
		});
	}

	// ------------------------------------------------------------------ pieces

	static String rule(Req r, String name) {
		return r.store().seed.getJSONObject("rules").getString(name);
	}

	/**
	 * Only users with yesterday earnings above zero are kept, sorted largest first.
	 * earningsYesterday is recomputed on every comparison.
	 */
	static List<User> rankedUsers(final Store s) {
		List<User> all = new ArrayList<User>();
		for (User u : s.usersByPhone.values()) {
			if (s.earningsYesterday(u).signum() > 0) all.add(u);
		}
		Collections.sort(all, new Comparator<User>() {
			public int compare(User a, User b) {
				return s.earningsYesterday(b).compareTo(s.earningsYesterday(a));
			}
		});
		return all;
	}

	/** 1-based place in rankedUsers (by yesterday's plan earnings); 0 without any. */
	static int ranking(List<User> ranked, User u) {
		return ranked.indexOf(u) + 1;
	}

	static List<Coupon> usableCoupons(User u) {
		List<Coupon> out = new ArrayList<Coupon>();
		long now = System.currentTimeMillis();
		for (Coupon c : u.coupons) {
			if (c.usable(now)) out.add(c);
		}
		return out;
	}

	/** Amount limit 0 means none, a blank term limit means any term (months). */
	static boolean fits(Coupon c, BigDecimal amount, String deadline) {
		// investAmountLimit is parsed as a number and the amount must be at least that limit. For
		// example, limit "500", amount 1000, term "3" and deadline "3 " fit.
		if (amount == null || amount.compareTo(new BigDecimal(c.investAmountLimit)) < 0) return false;
		return c.investTermLimit.trim().isEmpty() || c.investTermLimit.trim().equals(deadline.trim());
	}

	static JSONArray coupons(List<Coupon> cs) {
		JSONArray list = new JSONArray();
		for (Coupon c : cs) {
			JSONObject o = new JSONObject(true);
			o.put("couponId", c.couponId);
			o.put("effectEndAt", c.effectEndAt);
			o.put("amount", c.amount);
			o.put("isUsed", c.used ? 1 : 0);
			o.put("investAmountLimit", c.investAmountLimit);
			o.put("investTermLimit", c.investTermLimit);
			o.put("borrowTitle", c.borrowTitle);
			list.add(o);
		}
		return list;
	}

	static Holding holding(User u, String investId) {
		for (Holding h : u.holdings) {
			if (h.investId.equals(investId)) return h;
		}
		return null;
	}

	static JSONObject investments(Req r) {
		User u = r.user();
		Store s = r.store();
		// type defaults to 1, and only holdings whose Store.holdingType equals it are counted and
		// listed.
		int type = r.i("type", 1);
		List<Holding> of = new ArrayList<Holding>();
		BigDecimal accumulated = BigDecimal.ZERO, interest = BigDecimal.ZERO, credit = BigDecimal.ZERO,
				total = BigDecimal.ZERO, repaid = BigDecimal.ZERO;
		for (Holding h : u.holdings) {
			if (s.holdingType(h) != type) continue;
			of.add(h);
			total = total.add(h.amount);
			List<Object[]> dues = s.schedule(h);
			for (int i = 0; i < dues.size(); i++) {
				Object[] due = dues.get(i);
				BigDecimal amt = (BigDecimal) due[1];
				// the interest part: the last payment also returns the principal
				BigDecimal part = i == dues.size() - 1 ? amt.subtract(h.amount) : amt;
				// A paid due adds its interest part to accumulated and its full amount to repaid.
				// An unpaid due adds its full amount to credit and its interest part to interest.
				// totalProfit is the sum of principals.
				if (s.paid(h, (Long) due[0])) {
					accumulated = accumulated.add(part);
					repaid = repaid.add(amt);
				} else {
					credit = credit.add(amt);
					interest = interest.add(part);
				}
			}
		}
		// Reversed so the holding added last is listed first.
		Collections.reverse(of);
		JSONArray list = new JSONArray();
		for (Holding h : page(of, r, 10)) {
			list.add(holdingJson(s, u, h));
		}
		JSONObject o = ok();
		o.put("accumulatedIncome", plain(accumulated));
		o.put("interestIncome", plain(interest));
		o.put("totalProfit", plain(total));
		o.put("creditAssets", plain(credit));
		// Put as the BigDecimal itself, unlike the other amounts, which go through plain().
		o.put("repaymentOfDebt", repaid);
		o.put("projectList", list);
		return o;
	}

	static JSONObject holdingJson(Store s, User u, Holding h) {
		JSONObject o = new JSONObject(true);
		BigDecimal recovered = BigDecimal.ZERO;
		for (Object[] due : s.schedule(h)) {
			if (s.paid(h, (Long) due[0])) recovered = recovered.add((BigDecimal) due[1]);
		}
		String paymentMode, projectId;
		int progress = 100;
		long transferor = 0; // who sold a debt holding its copies
		// A debt holding takes its project id and transferor from the Debt it bought, with payment
		// mode "2"; its progress stays 100.
		if (h.debt) {
			Debt d = s.debts.get(h.debtId);
			paymentMode = "2";
			projectId = String.valueOf(d.originalProjectId);
			transferor = d.publisher;
		} else {
			Product p = s.products.get(h.productId);
			paymentMode = p.paymentMode;
			projectId = p.id;
			// Progress is 100 minus remaining/borrowed in percent, rounded up. For example, 250
			// left of 1000 gives 75, while 1 left of 1000 gives 0.1, rounded to 1, so 99. 100 is
			// reached only when nothing remains.
			progress = 100 - p.remainingAmount.multiply(Store.HUNDRED).divide(p.borrowAmount, 0, RoundingMode.UP)
					.intValue();
		}
		o.put("paymentMode", paymentMode);
		o.put("projectType", h.debt ? "2" : "1");
		o.put("projectId", projectId);
		o.put("investId", h.investId);
		o.put("bidAmount", plain(h.amount));
		// The annual percent rate is divided by 1200 to give a month's interest, at 2 decimals
		// half-up; for example, 10000 at 12 gives 100.00.
		o.put("amountOfMonthlyIncome", plain(h.amount.multiply(s.holdingRate(h)).divide(new BigDecimal(1200), 2,
				RoundingMode.HALF_UP)));
		o.put("amountToBeReceived", plain(s.toReceive(h)));
		o.put("tenderSchedule", String.valueOf(progress));
		o.put("amountRecovered", plain(recovered));
		// "1": the owner put this investment up as a debt transfer; the list holds its buyers' agreements
		boolean transferred = false;
		JSONArray agreements = new JSONArray();
		for (Debt d : s.debts.values()) {
			// Only a non-debt holding can be marked transferred. Every debt this user published on
			// the same product counts, and the investIds of all buyer holdings of that debt are
			// listed as integers.
			if (h.debt || d.publisher != u.id || !String.valueOf(d.originalProjectId).equals(h.productId)) continue;
			transferred = true;
			for (User buyer : s.usersByPhone.values()) {
				for (Holding x : buyer.holdings) {
					if (!x.debt || x.debtId != d.id) continue;
					JSONObject a = new JSONObject(true);
					a.put("investId", Integer.parseInt(x.investId));
					agreements.add(a);
				}
			}
		}
		o.put("isTransfer", transferred ? "1" : "2");
		o.put("isDebt", h.debt ? "1" : "0");
		// A debt holding reports the price it paid; any other holding reports 0.00.
		o.put("transferAmount", h.debt ? h.paid : BigDecimal.ZERO.setScale(2));
		o.put("transferor", transferor);
		o.put("agreementList", agreements);
		return o;
	}

	static List<Object[]> loanSchedule(Loan l) {
		// Uses the loan's start, amount, annual rate and term in months.
		return Store.monthlySchedule(l.start, l.amount, l.annualRate, l.deadline);
	}

	static JSONObject loan(Loan l, long now) {
		List<Object[]> sched = loanSchedule(l);
		String next = "";
		int left = 0;
		BigDecimal forPay = BigDecimal.ZERO;
		for (Object[] due : sched) {
			// Only type 1 loans get a next date, a remaining term count and a total still to pay,
			// all taken from the installments after now. Only type 2 loans get a pay-off date, the
			// last installment's date.
			if ((Long) due[0] > now && l.type == 1) {
				if (next.isEmpty()) next = Store.format((Long) due[0], "yyyy-MM-dd");
				left++;
				forPay = forPay.add((BigDecimal) due[1]);
			}
		}
		JSONObject o = new JSONObject(true);
		o.put("projectId", l.projectId);
		o.put("annualRate", l.annualRate.toPlainString());
		o.put("borrowAmount", plain(l.amount));
		o.put("deadline", String.valueOf(l.deadline));
		o.put("status", l.statusText);
		o.put("nextRepaymentDate", next);
		o.put("remainingTerm", String.valueOf(left));
		o.put("forPayTotal", plain(forPay));
		o.put("payOffDate", l.type == 2 ? Store.format((Long) sched.get(sched.size() - 1)[0], "yyyy-MM-dd") : "");
		return o;
	}

	/** GB 11643: 17 digits + check character, or the old 15-digit form. */
	static boolean validIdNo(String id) {
		// The 15-digit form is accepted without a check character.
		if (id.matches("\\d{15}")) return true;
		if (!id.matches("\\d{17}[\\dX]")) return false;
		int[] w = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (id.charAt(i) - '0') * w[i];
		}
		// The weighted digit sum mod 11 indexes the check-character table; for example, a
		// remainder of 2 requires 'X'.
		return "10X98765432".charAt(sum % 11) == id.charAt(17);
	}

	static boolean emailTaken(Store s, User u, String email) {
		for (User x : s.usersByPhone.values()) {
			if (x != u && x.email.equalsIgnoreCase(email)) return true;
		}
		return false;
	}

	static void sendMail(Store s, User u) {
		Mail m = new Mail();
		m.to = u.email;
		// The link carries a fresh token from Store.newToken. The mail is only appended to
		// s.mails, where /email/verify looks it up.
		m.link = "/android_api/user/email/verify?code=" + s.newToken();
		s.mails.add(m);
	}

	static Product productOf(Req r) {
		// The first of productId, id and borrowId that is present decides, even when it resolves
		// to nothing. It is looked up in products first, then among borrowers' loans, and null
		// results when neither matches.
		for (String k : new String[] { "productId", "id", "borrowId" }) {
			if (r.has(k)) return r.store().products.containsKey(r.p(k)) ? r.store().products.get(r.p(k))
					: loanProject(loanOf(r.store(), r.p(k)));
		}
		return null;
	}

	/**
	 * Returns the first loan with that projectId in the iteration order of usersByPhone.
	 */
	static Loan loanOf(Store s, String projectId) {
		for (User u : s.usersByPhone.values()) {
			for (Loan l : u.loans) {
				if (l.projectId.equals(projectId)) return l;
			}
		}
		return null;
	}

	/** A borrower's loan as the project it is on the platform, from the loan's own figures. */
	static Product loanProject(Loan l) {
		if (l == null) return null;
		Product p = new Product();
		p.loan = l;
		p.id = l.projectId;
		p.borrowTitle = l.title;
		p.annualRate = l.annualRate;
		p.deadline = l.deadline;
		p.borrowAmount = l.amount;
		// A type 3 loan shows its full amount as remaining, and any other type shows none.
		// borrowStatus maps type 1 to 3, type 2 to 5, and any other type to 2.
		p.remainingAmount = l.type == 3 ? l.amount : BigDecimal.ZERO;
		p.minTenderedSum = BigDecimal.ZERO;
		p.borrowStatus = l.type == 1 ? 3 : l.type == 2 ? 5 : 2;
		p.paymentWay = "每月付息,到期还本"; // as loanSchedule pays it
		p.paymentMode = p.isIncreaseInterest = "2";
		p.seriesType = p.extendCarRate = "0";
		p.guaranteeCompanyName = p.supportWay = p.panicBuyingTime = "";
		p.texts = new JSONObject();
		return p;
	}

	/** Field names of bean/InvestDetailInfo (also covering bean/MoneyDetail). */
	static JSONObject productDetail(Req r) {
		User u = r.user();
		Store s = r.store();
		Product p = productOf(r);
		if (p == null) return fail(-20, "项目不存在");
		JSONObject o = ok();
		JSONObject base = PublicApi.product(p);
		// Starts from PublicApi.product with every value turned into a string. annualRate and
		// remainingAmount (a double) then overwrite their entries, and the product's text entries
		// are copied over it.
		for (String k : base.keySet()) {
			o.put(k, String.valueOf(base.get(k)));
		}
		o.put("annualRate", p.annualRate.toPlainString());
		o.put("remainingAmount", p.remainingAmount.doubleValue());
		for (String k : p.texts.keySet()) {
			o.put(k, p.texts.getString(k));
		}
		o.put("guaranteeAgencyInfo", p.guaranteeCompanyName);
		o.put("guaranteeInformation", p.guaranteeCompanyName + "：" + p.supportWay);
		o.put("organizationIntroduction", p.texts.getString("enterpriseBackground"));
		o.put("valueAddedServiceInfo", "");
		o.put("shareContent1", p.borrowTitle);
		o.put("shareContent2", "年化收益" + p.annualRate.toPlainString() + "%，期限" + p.deadline + "个月");
		for (String k : new String[] { "enterpriseImg", "organizationImg", "riskControlImg", "guaranteeImg",
				"valueAddedServiceImg" }) {
			// Each image key gets a one-element array whose URL is built from the key and the
			// product id.
			JSONArray imgs = new JSONArray();
			JSONObject img = new JSONObject(true);
			img.put("name", k);
			img.put("url", r.abs("/images/" + k + "_" + p.id + ".png"));
			imgs.add(img);
			o.put(k, imgs);
		}
		// the plan of the user's investment (detail2), of a borrower's loan, or the one an investment of 10000 would follow
		Holding h = r.has("investId") ? holding(u, r.p("investId")) : null, sample = new Holding();
		Loan l = p.loan;
		sample.productId = p.id;
		sample.amount = new BigDecimal(10000);
		sample.time = System.currentTimeMillis();
		JSONArray list = new JSONArray();
		BigDecimal pi = BigDecimal.ZERO;
		// The schedule shown is the caller's holding, when investId names one of the caller's
		// holdings; otherwise the borrower loan behind the project; otherwise the sample.
		for (Object[] due : h != null ? s.schedule(h) : l != null ? loanSchedule(l) : s.schedule(sample)) {
			long t = (Long) due[0];
			JSONObject d = new JSONObject(true);
			d.put("repaymentAmount", plain((BigDecimal) due[1]));
			d.put("repaymentDate", Store.format(t, "yyyy-MM-dd"));
			d.put("type", "2".equals(p.paymentMode) ? "付息" : "还本付息");
			// "2" when the holding's due date is paid, or, for a loan, by the same rule as the
			// loan repayment detail.
			d.put("status", h != null && s.paid(h, t) || l != null && (l.type == 2 || t <= System.currentTimeMillis()) ? "2" : "1");
			list.add(d);
			pi = pi.add((BigDecimal) due[1]);
		}
		JSONObject plan = new JSONObject(true);
		plan.put("repaymentList", list);
		plan.put("forDeadline", String.valueOf(p.deadline));
		plan.put("loanAgreementURL", p.loanAgreementURL);
		plan.put("hasPI", plain(pi));
		// hasSum is the amount borrowed minus the amount remaining, as a double. hasPI is the sum
		// of the listed dues.
		plan.put("hasSum", p.borrowAmount.subtract(p.remainingAmount).doubleValue());
		o.put("repaymentPlan", plan);
		return o;
	}
}
