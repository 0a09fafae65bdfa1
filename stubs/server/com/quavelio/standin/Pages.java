/*
 * STAND-IN for the app's HTTP backend (test code only): the pages the app shows in WebViews —
 * agreement templates, signed contracts, share landing pages, banner links — written from the
 * Store, plus the plan's FAQ (JSON).
 */
package com.quavelio.standin;

import com.alibaba.fastjson.JSONObject;
import com.quavelio.standin.Backend.Req;
import com.quavelio.standin.Store.Debt;
import com.quavelio.standin.Store.Holding;
import com.quavelio.standin.Store.Product;
import com.quavelio.standin.Store.User;

import java.math.BigDecimal;

import static com.quavelio.standin.Backend.esc;
import static com.quavelio.standin.Backend.html;
import static com.quavelio.standin.Store.plain;

class Pages {

	static void install(Backend b) {
		b.on("/android_api/current_plan/detail/faq", r -> {
			JSONObject o = Backend.ok();
			o.put("faqList", r.store().seed.getJSONObject("plan").getJSONArray("faq"));
			return o;
		});
		b.on("/android_api/register/agreement", r -> html("注册服务协议",
				"<p>用户注册即表示同意本平台的服务条款与隐私政策。</p>"));
		b.on("/android_api/agreement/loan", r -> {
			Product p = r.store().products.get(r.p("productId"));
			if (p == null) return html("借款协议", "<p>项目不存在。</p>");
			return html("借款协议（范本）", "<p>项目：" + esc(p.borrowTitle) + "</p><p>借款金额：" + plain(p.borrowAmount)
					+ "元，年化利率" + p.annualRate.toPlainString() + "%，期限" + p.deadline + "个月，" + esc(p.paymentWay)
					+ "。</p><p>担保：" + esc(p.guaranteeCompanyName) + "（" + esc(p.supportWay) + "）</p>");
		});
		b.on("/android_api/agreement/debt", r -> {
			Debt d = PublicApi.debtOf(r);
			if (d == null) return html("债权转让协议", "<p>债权不存在。</p>");
			return html("债权转让协议（范本）", "<p>债权：" + esc(d.debtTitle) + "</p><p>每份价值" + plain(d.debtValue)
					+ "元，转让价格" + plain(d.transferPrice) + "元，剩余" + d.surplusDays + "天。</p>");
		});
		b.on("/android_api/agreement/current_plan", r -> planAgreement(r, null));
		b.on("/api/user/current_plan/agreement", r -> planAgreement(r, r.userOrNull()));
		b.on("/android_api/user/agreement", r -> {
			User u = r.user();
			Product p = r.store().products.get(r.p("borrowId"));
			if (p == null) return html("借款合同", "<p>项目不存在。</p>");
			Holding h = r.has("investDebtId") ? AccountApi.holding(u, r.p("investDebtId")) : null;
			BigDecimal mine = BigDecimal.ZERO;
			for (Holding x : u.holdings) {
				if (!x.debt && p.id.equals(x.productId)) mine = mine.add(x.amount);
			}
			return html("借款合同", "<p>合同编号：LC" + esc(p.id) + "-" + u.id + "</p><p>出借人：" + esc(u.fullName) + "（"
					+ esc(Store.mask(u.phone)) + "）</p><p>项目：" + esc(p.borrowTitle) + "，年化利率"
					+ p.annualRate.toPlainString() + "%，期限" + p.deadline + "个月</p><p>出借金额："
					+ (h != null ? plain(h.amount) : plain(mine)) + "元</p>");
		});
		b.on("/android_api/user/debt/agreement", r -> {
			User u = r.user(), buyer = u;
			Holding h = AccountApi.holding(u, r.p("investId"));
			for (User x : r.store().usersByPhone.values()) { // the seller may read the agreements of the buyers
				Holding xh = AccountApi.holding(x, r.p("investId"));
				if (h == null && xh != null && xh.debt && r.store().debts.get(xh.debtId).publisher == u.id) {
					h = xh;
					buyer = x;
				}
			}
			if (h == null || !h.debt) return html("债权转让合同", "<p>投资记录不存在。</p>");
			Debt d = r.store().debts.get(h.debtId);
			User seller = r.store().userById(d.publisher);
			return html("债权转让合同", "<p>合同编号：DT" + esc(h.investId) + "</p><p>受让人：" + esc(buyer.fullName.isEmpty() ? buyer.nickname : buyer.fullName)
					+ "</p><p>转让人：" + esc(seller == null ? "" : seller.fullName.isEmpty() ? seller.nickname : seller.fullName) + "</p><p>债权：" + esc(d.debtTitle)
					+ "，受让本金" + plain(h.amount) + "元，支付" + plain(h.paid) + "元</p>");
		});
		b.on("/api/share/current", r -> {
			Store.Plan p = r.store().plan;
			return html(p.productName, "<p>年化收益" + p.annualIncome.toPlainString() + "%，已有" + p.joinTheNumber
					+ "人加入。</p><img src=\"/images/share_current.png\"/>");
		});
		b.on("/api/share/everyday", r -> {
			User u = r.userOrNull();
			String who = u == null ? "" : esc(u.nickname) + "的";
			String pic = r.p("bigPicture");
			return html("每日收益", "<p>" + who + "昨日收益："
					+ (u == null ? "--" : plain(r.store().earningsYesterday(u))) + "元</p>"
					+ (pic.isEmpty() ? "" : "<img src=\"" + esc(pic) + "\"/>"));
		});
		b.onPattern("/pages/banner/{n}", r -> html("活动" + esc(r.args.get(0)), "<img src=\"/images/banner"
				+ esc(r.args.get(0)) + ".png\"/><p>活动详情请关注平台公告。</p>"));
	}

	static Backend.Raw planAgreement(Req r, User u) {
		Store.Plan p = r.store().plan;
		String body = "<p>" + esc(p.productName) + "服务协议</p><p>年化收益" + p.annualIncome.toPlainString() + "%，"
				+ esc(p.incomeApproach) + "，" + esc(p.exitRules) + "。</p>";
		if (u != null) {
			body += "<p>用户：" + esc(u.fullName.isEmpty() ? u.nickname : u.fullName) + "，持有" + plain(u.planShares)
					+ "份。</p>";
		}
		return html(p.productName + "协议", body);
	}
}
