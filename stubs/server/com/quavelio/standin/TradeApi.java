/*
 * STAND-IN for the app's HTTP backend (test code only): the calls that move money — invest in a
 * product, subscribe a debt transfer, join / extract the current plan, recharge orders (and their
 * completion), withdraw, red envelopes. Every answer carries shuangdanActivityResult where a caller
 * reads it before the code.
 */
package com.quavelio.standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quavelio.standin.Backend.Req;
import com.quavelio.standin.Store.Coupon;
import com.quavelio.standin.Store.Debt;
import com.quavelio.standin.Store.Holding;
import com.quavelio.standin.Store.Order;
import com.quavelio.standin.Store.Plan;
import com.quavelio.standin.Store.Product;
import com.quavelio.standin.Store.User;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Calendar;

import static com.quavelio.standin.Backend.fail;
import static com.quavelio.standin.Backend.msg;
import static com.quavelio.standin.Backend.ok;
import static com.quavelio.standin.Store.plain;

class TradeApi {

	static void install(Backend b) {
		b.on("/android_api/user/product/invest", r -> invest(r));
		b.on("/android_api/user/debt/subscribe", r -> subscribe(r));
		b.on("/android_api/user/current_plan/invest", r -> planInvest(r));
		b.on("/android_api/user/current_plan/extract", r -> planExtract(r));
		b.on("/android_api/user/current_plan/share/extractable", r -> {
			User u = r.user();
			if (!r.store().plan.id.equals(r.p("depositId"))) return fail(-90, "计划不存在");
			JSONObject o = ok();
			o.put("extractableShare", u.planShares.stripTrailingZeros().toPlainString());
			return o;
		});
		b.on("/android_api/user/current_plan/extract/netvalue", r -> {
			r.user();
			if (!r.store().plan.id.equals(r.p("depositId"))) return fail(-90, "计划不存在");
			JSONObject o = ok();
			o.put("netValue", r.store().plan.netValue.toPlainString());
			return o;
		});

		b.on("/android_api/user/recharge/order", r -> order(r, false));
		b.on("/android_api/user/recharge/order/cmb", r -> order(r, true));
		// the same two orders under "api" (the older recharge screen)
		b.on("/api/user/recharge/order", r -> order(r, false));
		b.on("/api/user/recharge/order/cmb", r -> order(r, true));
		// what the payment side calls when an order is paid (the UnionPay / CMB result)
		b.on("/standin/recharge/notify", r -> {
			boolean done = "fail".equalsIgnoreCase(r.p("status")) ? false : completeRecharge(r.store(), r.p("orderId"));
			return done ? ok("支付成功") : fail(-101, "订单不存在或已支付");
		});
		b.on("/standin/cmb/pay", r -> {
			Order o = r.store().orders.get(r.p("orderId"));
			if (o == null) return Backend.html("订单不存在", "");
			if (r.has("confirm")) {
				completeRecharge(r.store(), o.orderId);
			}
			String body = "<p>订单号：" + Backend.esc(o.orderId) + "</p><p>金额：" + plain(o.amount) + "元</p>"
					+ (o.paid ? "<p id=\"result\">支付成功</p>"
							: "<a id=\"pay\" href=\"/standin/cmb/pay?orderId=" + Backend.esc(o.orderId)
									+ "&confirm=1\">确认支付</a>");
			return Backend.html("网银支付", body);
		});
		b.on("/android_api/user/withdraw", r -> withdraw(r));

		b.on("/android_api/user/red_envelope/open", r -> openRedEnvelope(r));
	}

	// ------------------------------------------------------------------ invest

	static JSONObject trade(JSONObject reply, BigDecimal amount, Req r) {
		BigDecimal threshold = new BigDecimal(AccountApi.rule(r, "prizeThreshold"));
		boolean ok = reply.getJSONObject("message").getIntValue("code") == 0;
		reply.put("shuangdanActivityResult", ok && amount != null && amount.compareTo(threshold) >= 0 ? "2" : "1");
		return reply;
	}

	static JSONObject invest(Req r) {
		User u = r.user();
		Store s = r.store();
		Product p = s.products.get(r.p("productId"));
		BigDecimal amount = r.money("investAmount");
		if (p == null || p.borrowStatus != 1) return trade(fail(-22, "该项目暂不可投资"), null, r);
		if (!u.authenticated()) return trade(fail(-66, "请先进行实名认证"), null, r);
		if (!u.tradePassword.equals(r.p("transactionPassword"))) return trade(fail(-15, "交易密码错误"), null, r);
		if (amount == null || amount.signum() <= 0) return trade(fail(-23, "请输入投资金额"), null, r);
		boolean whole = amount.compareTo(p.remainingAmount) == 0;
		if (!whole && amount.remainder(Store.HUNDRED).signum() != 0) {
			return trade(fail(-24, "金额必须为100元整数倍"), null, r);
		}
		if (amount.compareTo(p.remainingAmount) > 0) return trade(fail(-25, "投资金额超过可投金额"), null, r);
		if (!whole && amount.compareTo(p.minTenderedSum) < 0) {
			return trade(fail(-26, "投资金额不能低于" + p.minTenderedSum.intValue() + "元"), null, r);
		}
		Coupon coupon = null;
		if (r.has("couponId")) {
			for (Coupon c : u.coupons) {
				if (String.valueOf(c.couponId).equals(r.p("couponId"))) coupon = c;
			}
			if (coupon == null || !coupon.usable(System.currentTimeMillis())
					|| !AccountApi.fits(coupon, amount, String.valueOf(p.deadline))) {
				return trade(fail(-80, "现金券不可用"), null, r);
			}
		}
		BigDecimal couponAmount = coupon == null ? BigDecimal.ZERO : new BigDecimal(coupon.amount);
		BigDecimal rest = amount.subtract(couponAmount).max(BigDecimal.ZERO);
		BigDecimal rebate = "1".equals(r.p("isRebateUsable")) ? u.returnBalance.min(rest) : BigDecimal.ZERO;
		BigDecimal cash = rest.subtract(rebate);
		if (cash.compareTo(u.availableBalance) > 0) return trade(fail(-81, "账户可用余额不足"), null, r);

		u.availableBalance = Store.money(u.availableBalance.subtract(cash));
		u.returnBalance = Store.money(u.returnBalance.subtract(rebate));
		if (coupon != null) {
			coupon.used = true;
			coupon.borrowTitle = p.borrowTitle;
		}
		p.remainingAmount = p.remainingAmount.subtract(amount);
		p.numberOfBids++;
		if (p.remainingAmount.signum() == 0) p.borrowStatus = 4;
		Holding h = new Holding();
		h.investId = String.valueOf(s.nextInvestId++);
		h.productId = p.id;
		h.amount = Store.money(amount);
		h.paid = Store.money(cash.add(rebate));
		h.time = System.currentTimeMillis();
		u.holdings.add(h);
		p.bids.add(new String[] { Store.mask(u.nickname), plain(amount), Store.format(h.time, "yyyy-MM-dd HH:mm:ss") });
		s.bill(u, "3", false, cash, "投资" + p.borrowTitle + (rebate.signum() > 0 ? "（返利抵扣" + plain(rebate) + "元）" : "")
				+ (coupon != null ? "（现金券抵扣" + coupon.amount + "元）" : ""));

		BigDecimal expected = amount.multiply(p.annualRate).multiply(new BigDecimal(p.deadline))
				.divide(new BigDecimal(1200), 2, RoundingMode.HALF_UP);
		JSONObject o = new JSONObject(true);
		JSONObject m = msg(0, "投资成功");
		m.put("prompt", "您已成功投资" + plain(amount) + "元，预计收益" + plain(expected) + "元");
		o.put("message", m);
		o.put("investId", h.investId);
		return trade(o, amount, r);
	}

	static JSONObject subscribe(Req r) {
		User u = r.user();
		Store s = r.store();
		Debt d = PublicApi.debtOf(r);
		BigDecimal amount = r.money("subscriptionAmount");
		if (d == null || d.surplusCopies <= 0 || d.endTime <= System.currentTimeMillis()) {
			return trade(fail(-34, "该债权已结束认购"), null, r);
		}
		if (!u.authenticated()) return trade(fail(-66, "请先进行实名认证"), null, r);
		if (d.publisher == u.id) return trade(fail(-32, "不能认购自己转让的债权"), null, r);
		if (!u.tradePassword.equals(r.p("transactionPassword"))) return trade(fail(-15, "交易密码错误"), null, r);
		if (amount == null || amount.signum() <= 0 || amount.remainder(Store.HUNDRED).signum() != 0) {
			return trade(fail(-31, "认购金额须为100元的整数倍"), null, r);
		}
		int copies = amount.divide(Store.HUNDRED, 0, RoundingMode.DOWN).intValue();
		if (copies > d.surplusCopies) return trade(fail(-35, "剩余份数不足"), null, r);
		BigDecimal price = Store.money(d.transferPrice.multiply(new BigDecimal(copies)));
		BigDecimal should = r.money("shouldPrice");
		if (should != null && Store.money(should).compareTo(price) != 0) return trade(fail(-33, "认购价格已变化，请刷新"), null, r);
		BigDecimal rebate = u.returnBalance.min(price);
		BigDecimal cash = price.subtract(rebate);
		if (cash.compareTo(u.availableBalance) > 0) return trade(fail(-81, "账户可用余额不足"), null, r);

		u.returnBalance = Store.money(u.returnBalance.subtract(rebate));
		u.availableBalance = Store.money(u.availableBalance.subtract(cash));
		d.surplusCopies -= copies;
		Holding h = new Holding();
		h.investId = String.valueOf(s.nextInvestId++);
		h.debt = true;
		h.debtId = d.id;
		h.amount = Store.money(amount);
		h.paid = price;
		h.time = System.currentTimeMillis();
		u.holdings.add(h);
		s.bill(u, "3", false, cash, "认购债权" + d.debtTitle);
		User seller = s.userById(d.publisher);
		if (seller != null) {
			seller.availableBalance = Store.money(seller.availableBalance.add(price));
			s.bill(seller, "4", true, price, "债权转让" + d.debtTitle);
			s.addLetter(seller, "债权转让成功", "您转让的" + d.debtTitle + "已被认购" + copies + "份，到账" + plain(price) + "元。",
					h.time);
		}
		JSONObject o = ok("认购成功");
		o.put("investId", h.investId);
		return trade(o, amount, r);
	}

	// ------------------------------------------------------------------ current plan

	static void rollExtractDay(Plan p) {
		String today = Store.format(System.currentTimeMillis(), "yyyy-MM-dd");
		if (!today.equals(p.extractDay)) {
			p.extractDay = today;
			p.extractedToday = BigDecimal.ZERO;
		}
	}

	static JSONObject planInvest(Req r) {
		User u = r.user();
		Store s = r.store();
		Plan p = s.plan;
		BigDecimal amount = r.money("amount");
		if (!p.id.equals(r.p("depositId"))) return trade(fail(-90, "计划不存在"), null, r);
		if (amount == null || amount.compareTo(p.fromInvestmentAmount) < 0) {
			return trade(fail(-91, "加入金额不能低于" + p.fromInvestmentAmount.toPlainString() + "元"), null, r);
		}
		if (amount.scale() > 2 && amount.stripTrailingZeros().scale() > 2) return trade(fail(-92, "金额格式不正确"), null, r);
		if (amount.compareTo(u.availableBalance) > 0) return trade(fail(-81, "账户可用余额不足"), null, r);
		if (amount.compareTo(p.totalQuota.subtract(p.cumulativeAmountAdded)) > 0) {
			return trade(fail(-93, "计划剩余额度不足"), null, r);
		}
		if (u.planShares.signum() == 0) p.joinTheNumber++;
		u.availableBalance = Store.money(u.availableBalance.subtract(amount));
		u.planShares = u.planShares.add(amount.divide(p.netValue, 2, RoundingMode.DOWN));
		p.cumulativeAmountAdded = p.cumulativeAmountAdded.add(amount);
		p.records.add(new Object[] { System.currentTimeMillis(), Store.mask(u.nickname), Store.money(amount) });
		s.bill(u, "7", false, amount, "加入" + p.productName);
		return trade(ok("加入成功"), amount, r);
	}

	static JSONObject planExtract(Req r) {
		User u = r.user();
		Store s = r.store();
		Plan p = s.plan;
		rollExtractDay(p);
		if (!p.id.equals(r.p("depositId"))) return fail(-90, "计划不存在");
		int copies = r.i("extractCopies", 0);
		if (copies <= 0) return fail(-94, "您未输入有效提取份数");
		BigDecimal shares = new BigDecimal(copies);
		if (shares.compareTo(u.planShares) > 0) return fail(-95, "提取份数超过可提取份数");
		BigDecimal value = Store.money(shares.multiply(p.netValue));
		if (value.compareTo(p.dailyExtractQuota.subtract(p.extractedToday)) > 0) return fail(-96, "今日剩余可提额度不足");
		u.planShares = u.planShares.subtract(shares);
		u.availableBalance = Store.money(u.availableBalance.add(value));
		p.extractedToday = p.extractedToday.add(value);
		s.bill(u, "7", true, value, "提取" + p.productName);
		JSONObject o = ok("提取成功");
		o.put("amount", plain(value));
		return o;
	}

	// ------------------------------------------------------------------ recharge and withdraw

	static JSONObject order(Req r, boolean cmb) {
		User u = r.user();
		Store s = r.store();
		BigDecimal amount = r.money("rechargeAmount");
		if (amount == null || amount.compareTo(new BigDecimal("0.01")) < 0
				|| amount.compareTo(new BigDecimal(100000)) > 0 || amount.stripTrailingZeros().scale() > 2) {
			return fail(-100, "充值金额不合法");
		}
		Order o = new Order();
		o.orderId = s.serial("R");
		o.phone = u.phone;
		o.amount = Store.money(amount);
		o.cmb = cmb;
		s.orders.put(o.orderId, o);
		JSONObject reply = ok("下单成功");
		reply.put("orderId", o.orderId);
		reply.put("rechargeAmount", plain(o.amount));
		if (cmb) {
			String url = r.abs("/standin/cmb/pay?orderId=" + o.orderId);
			reply.getJSONObject("message").put("url", url);
			reply.put("url", url);
		}
		return reply;
	}

	static boolean completeRecharge(Store s, String orderId) {
		Order o = s.orders.get(orderId);
		if (o == null || o.paid) return false;
		User u = s.usersByPhone.get(o.phone);
		if (u == null) return false;
		o.paid = true;
		u.availableBalance = Store.money(u.availableBalance.add(o.amount));
		s.bill(u, "1", true, o.amount, (o.cmb ? "网银充值" : "快捷充值") + "，订单" + o.orderId);
		return true;
	}

	static JSONObject withdraw(Req r) {
		User u = r.user();
		Store s = r.store();
		BigDecimal fee = new BigDecimal(AccountApi.rule(r, "withdrawFee"));
		BigDecimal amount = r.money("withdrawAmount");
		if (u.card == null || u.card.status != 1 || !u.card.id.equals(r.p("bankCardId"))) {
			return fail(-110, "请选择已绑定的银行卡");
		}
		if (!u.tradePassword.equals(r.p("transactionPassword"))) return fail(-15, "交易密码错误");
		if (amount == null || amount.signum() <= 0 || amount.stripTrailingZeros().scale() > 2) {
			return fail(-112, "提现金额不正确");
		}
		if (amount.add(fee).compareTo(u.availableBalance) > 0) return fail(-111, "您的可用余额不足");
		u.availableBalance = Store.money(u.availableBalance.subtract(amount).subtract(fee));
		u.frozen = Store.money(u.frozen.add(amount));
		s.bill(u, "2", false, amount, "提现至" + u.card.bankFullName + "（尾号"
				+ u.card.cardNo.substring(u.card.cardNo.length() - 4) + "）");
		s.bill(u, "6", false, fee, "提现手续费");
		return ok("提现申请已提交");
	}

	// ------------------------------------------------------------------ red envelopes

	/** "yyyy-MM-dd H:mm" of the round asked (selectTime) or of the latest round started today. */
	static String slot(Req r) {
		JSONArray times = r.store().seed.getJSONObject("redEnvelope").getJSONArray("times");
		String day = Store.format(System.currentTimeMillis(), "yyyy-MM-dd");
		for (String k : new String[] { "selectTime", "time", "sendId" }) {
			if (r.has(k)) return day + " " + r.p(k);
		}
		Calendar c = Calendar.getInstance();
		int now = c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
		String best = times.getString(times.size() - 1);
		int bestMin = -1;
		for (int i = 0; i < times.size(); i++) {
			String[] hm = times.getString(i).split(":");
			int m = Integer.parseInt(hm[0]) * 60 + Integer.parseInt(hm[1]);
			if (m <= now && m > bestMin) {
				bestMin = m;
				best = times.getString(i);
			}
		}
		return day + " " + best;
	}

	static JSONObject openRedEnvelope(Req r) {
		User u = r.user();
		Store s = r.store();
		String slot = slot(r);
		if (u.openedRedEnvelopes.contains(slot)) return fail(-120, "您已抢过本轮红包");
		JSONArray amounts = s.seed.getJSONObject("redEnvelope").getJSONArray("amounts");
		BigDecimal amount = Store.money(amounts.getBigDecimal(u.openedRedEnvelopes.size() % amounts.size()));
		u.openedRedEnvelopes.add(slot);
		u.returnBalance = Store.money(u.returnBalance.add(amount));
		s.bill(u, "5", true, amount, "红包奖励（返利余额）");
		JSONObject o = ok("恭喜您抢到红包");
		o.put("amount", plain(amount));
		o.put("time", slot.substring(slot.indexOf(' ') + 1));
		o.put("returnBalance", plain(u.returnBalance));
		return o;
	}
}
