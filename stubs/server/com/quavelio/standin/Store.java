/*
 * STAND-IN for the app's HTTP backend (test code only): the in-memory state of Backend, seeded from
 * seed.json. Plain JDK + fastjson. Every answer Backend gives is computed from these objects.
 */
package com.quavelio.standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Store {

	static final long DAY = 24L * 3600 * 1000;
	static final BigDecimal HUNDRED = new BigDecimal(100);

	/** The parsed seed file, kept for the static lists (banks, provinces, texts). */
	public final JSONObject seed;
	public final long startedAt = System.currentTimeMillis();
	final SecureRandom random = new SecureRandom();

	public final Map<String, User> usersByPhone = new LinkedHashMap<String, User>();
	public final Map<String, Product> products = new LinkedHashMap<String, Product>();
	public final Map<Integer, Debt> debts = new LinkedHashMap<Integer, Debt>();
	public final Plan plan = new Plan();
	/** Sent SMS / voice codes, key phone + "|" + functionType, in the order sent. */
	public final Map<String, VerifyCode> codes = new LinkedHashMap<String, VerifyCode>();
	/** Image captchas, key = the cookie value handed out with the picture. */
	public final Map<String, String> captchas = new LinkedHashMap<String, String>();
	public String lastCaptchaKey;
	public final Map<String, Order> orders = new LinkedHashMap<String, Order>();
	public final List<Mail> mails = new ArrayList<Mail>();
	public final List<Map<String, String>> pushDevices = new ArrayList<Map<String, String>>();
	public final List<Map<String, String>> downloadRecords = new ArrayList<Map<String, String>>();
	/** t_userId values the referral broker was told about. */
	public final List<String> brokerRefreshes = new ArrayList<String>();

	long nextUserId = 10001;
	long nextInvestId = 50001;
	int nextLetterId = 1;
	int nextCouponId = 1;
	long nextSerial = 1;

	// ------------------------------------------------------------------ model

	public static class User {
		public long id;
		public String phone, nickname, loginPassword, tradePassword;
		public String token;
		public BigDecimal availableBalance = BigDecimal.ZERO, returnBalance = BigDecimal.ZERO, frozen = BigDecimal.ZERO;
		public String fullName = "", idNo = "";
		public int idNoAuthCount;
		public String email = "";
		/** "0" no email, "2" set but not verified, "1" verified. */
		public String emailVerification = "0";
		public BankCard card;
		/** "true" after a valid idNo + transaction password check (phone change, step 1). */
		public boolean identityChecked;
		public String referee = "";
		public BigDecimal planShares = BigDecimal.ZERO, planEarned = BigDecimal.ZERO;
		public final List<Letter> letters = new ArrayList<Letter>();
		public final List<Coupon> coupons = new ArrayList<Coupon>();
		public final List<Bill> bills = new ArrayList<Bill>();
		public final List<Holding> holdings = new ArrayList<Holding>();
		public final List<Loan> loans = new ArrayList<Loan>();
		public final List<String> openedRedEnvelopes = new ArrayList<String>();

		public boolean authenticated() {
			return fullName.length() > 0;
		}

		public int unreadLetters() {
			int n = 0;
			for (Letter l : letters) {
				if (!l.read) n++;
			}
			return n;
		}
	}

	public static class BankCard {
		public String id, bankId, bankFullName, bankImageURL, cardNo, city;
		/** 1 bound, 2 under review. */
		public int status;
	}

	public static class Letter {
		public String id, title, content;
		public long sendTime;
		public boolean read;
	}

	public static class Coupon {
		public int couponId, amount, investAmountLimit;
		public String investTermLimit = "";
		public long effectEndAt;
		public boolean used;
		public String borrowTitle = "";

		public boolean usable(long now) {
			return !used && effectEndAt > now;
		}
	}

	public static class Bill {
		public String typeId, typeName, no, details;
		public boolean income;
		public BigDecimal amount, surplus;
		public long time;
	}

	public static class Holding {
		public String investId;
		public boolean debt;
		public String productId;
		public int debtId;
		public BigDecimal amount, paid;
		public long time;
	}

	public static class Loan {
		public String projectId, title;
		public BigDecimal amount;
		public BigDecimal annualRate;
		public int deadline;
		/** 1 repaying, 2 paid off, 3 applying. */
		public int type;
		public long start;
		public String statusText;
	}

	public static class Product {
		public String id, borrowTitle, guaranteeCompanyName, supportWay, paymentWay, paymentMode, productType;
		public String extendCarRate, seriesType, isIncreaseInterest, loanAgreementURL, panicBuyingTime;
		public BigDecimal annualRate, borrowAmount, remainingAmount, minTenderedSum;
		public int deadline, authenticationType, borrowStatus, numberOfBids;
		public JSONObject texts;
		/** The borrower's loan this project was made from (AccountApi.loanProject), else null. */
		public Loan loan;
		public final List<String[]> bids = new ArrayList<String[]>();
	}

	public static class Debt {
		public int id, seriesType, surplusCopies, originalProjectId;
		public String debtTitle, isIncreaseInterest, paymentWay, guaranteeCompanyName, supportWay, loanAgreementURL;
		public String holdingDays;
		public BigDecimal annualRate, transferPrice, extendCarRate, discountRatio, yieldToMaturity, debtValue;
		public int surplusDays;
		public long publisher, endTime;
	}

	public static class Plan {
		public String id, productName, loanAgreementURL, incomeApproach, closurePeriod, exitRules, fee;
		public BigDecimal annualIncome, addRate, fromInvestmentAmount, netValue, dailyExtractQuota, extractedToday,
				totalQuota, cumulativeAmountAdded, earnForUsers;
		public int joinTheNumber;
		/** Day (yyyy-MM-dd) that extractedToday counts for. */
		public String extractDay = "";
		public final List<Object[]> records = new ArrayList<Object[]>();
	}

	public static class VerifyCode {
		public String phone, code;
		public boolean checked;
	}

	public static class Order {
		public String orderId, phone;
		public BigDecimal amount;
		public boolean paid, cmb;
	}

	public static class Mail {
		public String to, link;
	}

	// ------------------------------------------------------------------ seeding

	public Store(JSONObject seed) {
		this.seed = seed;
		long now = startedAt;
		JSONObject p = seed.getJSONObject("plan");
		plan.id = p.getString("id");
		plan.productName = p.getString("productName");
		plan.annualIncome = p.getBigDecimal("annualIncome");
		plan.addRate = p.getBigDecimal("addRate");
		plan.fromInvestmentAmount = p.getBigDecimal("fromInvestmentAmount");
		plan.netValue = p.getBigDecimal("netValue");
		plan.dailyExtractQuota = p.getBigDecimal("dailyExtractQuota");
		plan.extractedToday = BigDecimal.ZERO;
		plan.totalQuota = p.getBigDecimal("totalQuota");
		plan.cumulativeAmountAdded = p.getBigDecimal("cumulativeAmountAdded");
		plan.earnForUsers = p.getBigDecimal("earnForUsers");
		plan.joinTheNumber = p.getIntValue("joinTheNumber");
		plan.loanAgreementURL = p.getString("loanAgreementURL");
		plan.incomeApproach = p.getString("incomeApproach");
		plan.closurePeriod = p.getString("closurePeriod");
		plan.exitRules = p.getString("exitRules");
		plan.fee = p.getString("fee");
		JSONArray recs = p.getJSONArray("records");
		for (int i = 0; i < recs.size(); i++) {
			JSONObject r = recs.getJSONObject(i);
			plan.records.add(new Object[] { now - r.getLongValue("minutesAgo") * 60000L, r.getString("investor"),
					r.getBigDecimal("investAmount") });
		}

		JSONArray ps = seed.getJSONArray("products");
		for (int i = 0; i < ps.size(); i++) {
			JSONObject o = ps.getJSONObject(i);
			Product pr = new Product();
			pr.id = o.getString("id");
			pr.borrowTitle = o.getString("borrowTitle");
			pr.annualRate = o.getBigDecimal("annualRate");
			pr.deadline = o.getIntValue("deadline");
			pr.authenticationType = o.getIntValue("authenticationType");
			pr.borrowAmount = o.getBigDecimal("borrowAmount");
			pr.remainingAmount = o.getBigDecimal("remainingAmount");
			pr.borrowStatus = o.getIntValue("borrowStatus");
			pr.panicBuyingTime = o.containsKey("startsInHours")
					? format(now + o.getLongValue("startsInHours") * 3600000L, "yyyy-MM-dd HH:mm") : "";
			pr.minTenderedSum = o.getBigDecimal("minTenderedSum");
			pr.guaranteeCompanyName = o.getString("guaranteeCompanyName");
			pr.supportWay = o.getString("supportWay");
			pr.paymentWay = o.getString("paymentWay");
			pr.paymentMode = o.getString("paymentMode");
			pr.numberOfBids = o.getIntValue("numberOfBids");
			pr.extendCarRate = o.getString("extendCarRate");
			pr.productType = o.getString("productType");
			pr.seriesType = o.getString("seriesType");
			pr.isIncreaseInterest = o.getString("isIncreaseInterest");
			pr.loanAgreementURL = "/android_api/agreement/loan?productId=" + pr.id;
			pr.texts = o.getJSONObject("texts");
			products.put(pr.id, pr);
		}

		JSONArray us = seed.getJSONArray("users");
		for (int i = 0; i < us.size(); i++) {
			seedUser(us.getJSONObject(i), now);
		}

		JSONArray ds = seed.getJSONArray("debts");
		for (int i = 0; i < ds.size(); i++) {
			JSONObject o = ds.getJSONObject(i);
			Debt d = new Debt();
			d.id = o.getIntValue("id");
			d.debtTitle = o.getString("debtTitle");
			d.annualRate = o.getBigDecimal("annualRate");
			d.transferPrice = o.getBigDecimal("transferPrice");
			d.surplusDays = o.getIntValue("surplusDays");
			d.surplusCopies = o.getIntValue("surplusCopies");
			d.isIncreaseInterest = o.getString("isIncreaseInterest");
			d.seriesType = o.getIntValue("seriesType");
			d.paymentWay = o.getString("paymentWay");
			d.extendCarRate = o.getBigDecimal("extendCarRate");
			d.guaranteeCompanyName = o.getString("guaranteeCompanyName");
			d.supportWay = o.getString("supportWay");
			d.discountRatio = o.getBigDecimal("discountRatio");
			d.yieldToMaturity = o.getBigDecimal("yieldToMaturity");
			d.debtValue = o.getBigDecimal("debtValue");
			d.originalProjectId = o.getIntValue("originalProjectId");
			d.holdingDays = o.getString("holdingDays");
			User pub = usersByPhone.get(o.getString("publisherPhone"));
			d.publisher = pub == null ? 0 : pub.id;
			d.endTime = now + o.getLongValue("hoursLeft") * 3600000L;
			d.loanAgreementURL = "/android_api/agreement/debt?debtId=" + d.id;
			debts.put(d.id, d);
		}
	}

	private void seedUser(JSONObject o, long now) {
		User u = newUser(o.getString("phone"), o.getString("nickname"), o.getString("loginPassword"),
				o.getString("transactionPassword"));
		u.availableBalance = money(o.getBigDecimal("availableBalance"));
		u.returnBalance = money(o.getBigDecimal("returnBalance"));
		u.frozen = money(o.getBigDecimal("frozen"));
		u.fullName = o.getString("fullName");
		u.idNo = o.getString("idNo");
		u.idNoAuthCount = o.getIntValue("idNoAuthCount");
		u.email = o.getString("email");
		u.emailVerification = u.email.isEmpty() ? "0" : o.getString("emailVerification");
		u.planShares = o.getBigDecimal("planShares");
		u.planEarned = money(o.getBigDecimal("planEarned"));
		JSONObject c = o.getJSONObject("bankCard");
		if (c != null) {
			bindCard(u, bank(c.getString("bankId")), c.getString("cardNo"), c.getString("city"), c.getIntValue("status"));
		}
		JSONArray ls = o.getJSONArray("letters");
		for (int i = 0; ls != null && i < ls.size(); i++) {
			JSONObject l = ls.getJSONObject(i);
			addLetter(u, l.getString("title"), l.getString("content"), now - l.getLongValue("hoursAgo") * 3600000L)
					.read = l.getBooleanValue("read");
		}
		JSONArray cs = o.getJSONArray("coupons");
		for (int i = 0; cs != null && i < cs.size(); i++) {
			addCoupon(u, cs.getJSONObject(i), now);
		}
		JSONArray hs = o.getJSONArray("holdings");
		for (int i = 0; hs != null && i < hs.size(); i++) {
			JSONObject h = hs.getJSONObject(i);
			Holding x = new Holding();
			x.investId = String.valueOf(nextInvestId++);
			x.productId = h.getString("productId");
			x.debt = h.containsKey("debtId"); // copies bought from a debt transfer
			x.debtId = h.getIntValue("debtId");
			x.amount = money(h.getBigDecimal("amount"));
			x.paid = h.containsKey("paid") ? money(h.getBigDecimal("paid")) : x.amount;
			x.time = now - h.getLongValue("daysAgo") * DAY;
			u.holdings.add(x);
			if (x.debt) continue;
			Product pr = products.get(x.productId);
			pr.bids.add(new String[] { mask(u.nickname), plain(x.amount), format(x.time, "yyyy-MM-dd HH:mm:ss") });
		}
		JSONArray bs = o.getJSONArray("bills");
		for (int i = 0; bs != null && i < bs.size(); i++) {
			JSONObject b = bs.getJSONObject(i);
			Bill bill = new Bill();
			bill.typeId = b.getString("typeId");
			bill.typeName = billTypeName(bill.typeId);
			bill.income = b.getBooleanValue("income");
			bill.amount = money(b.getBigDecimal("amount"));
			bill.surplus = money(b.getBigDecimal("surplus"));
			bill.details = b.getString("details");
			bill.time = now - b.getLongValue("daysAgo") * DAY;
			bill.no = serial("T");
			u.bills.add(0, bill);
		}
		JSONArray lo = o.getJSONArray("loans");
		for (int i = 0; lo != null && i < lo.size(); i++) {
			JSONObject l = lo.getJSONObject(i);
			Loan loan = new Loan();
			loan.projectId = l.getString("projectId");
			loan.title = l.getString("title");
			loan.amount = money(l.getBigDecimal("amount"));
			loan.annualRate = l.getBigDecimal("annualRate");
			loan.deadline = l.getIntValue("deadline");
			loan.type = l.getIntValue("type");
			loan.start = now - l.getLongValue("daysAgo") * DAY;
			loan.statusText = l.getString("statusText");
			u.loans.add(loan);
		}
	}

	// ------------------------------------------------------------------ operations used by the API

	public User newUser(String phone, String nickname, String loginPassword, String tradePassword) {
		User u = new User();
		u.id = nextUserId++;
		u.phone = phone;
		u.nickname = nickname;
		u.loginPassword = loginPassword;
		u.tradePassword = tradePassword;
		usersByPhone.put(phone, u);
		return u;
	}

	/** What a freshly registered user gets from the seed's "newUser" block. */
	public void welcome(User u) {
		long now = System.currentTimeMillis();
		JSONObject n = seed.getJSONObject("newUser");
		JSONArray ls = n.getJSONArray("letters");
		for (int i = 0; i < ls.size(); i++) {
			JSONObject l = ls.getJSONObject(i);
			addLetter(u, l.getString("title"), l.getString("content").replace("{nickname}", u.nickname), now);
		}
		JSONArray cs = n.getJSONArray("coupons");
		for (int i = 0; i < cs.size(); i++) {
			addCoupon(u, cs.getJSONObject(i), now);
		}
	}

	public Letter addLetter(User u, String title, String content, long time) {
		Letter l = new Letter();
		l.id = String.valueOf(nextLetterId++);
		l.title = title;
		l.content = content;
		l.sendTime = time;
		u.letters.add(0, l);
		return l;
	}

	private void addCoupon(User u, JSONObject c, long now) {
		Coupon x = new Coupon();
		x.couponId = nextCouponId++;
		x.amount = c.getIntValue("amount");
		x.investAmountLimit = c.getIntValue("investAmountLimit");
		x.investTermLimit = c.getString("investTermLimit") == null ? "" : c.getString("investTermLimit");
		x.effectEndAt = now + c.getLongValue("validDays") * DAY;
		x.used = c.getBooleanValue("used");
		u.coupons.add(x);
	}

	/** Gives the user a card of this bank (one of the seed's "banks"). */
	public void bindCard(User u, JSONObject bank, String cardNo, String city, int status) {
		u.card = new BankCard();
		u.card.id = "card" + u.id;
		u.card.bankId = bank.getString("bankId");
		u.card.bankFullName = bank.getString("bankFullName");
		u.card.bankImageURL = bank.getString("bankImageURL");
		u.card.cardNo = cardNo;
		u.card.city = city;
		u.card.status = status;
	}

	public User userByToken(String token) {
		if (token == null || token.isEmpty()) return null;
		for (User u : usersByPhone.values()) {
			if (token.equals(u.token)) return u;
		}
		return null;
	}

	public User userById(long id) {
		for (User u : usersByPhone.values()) {
			if (u.id == id) return u;
		}
		return null;
	}

	public boolean nicknameTaken(String nickname) {
		for (User u : usersByPhone.values()) {
			if (u.nickname.equals(nickname)) return true;
		}
		return false;
	}

	/** Books a bill line after the balance already changed. */
	public void bill(User u, String typeId, boolean income, BigDecimal amount, String details) {
		Bill b = new Bill();
		b.typeId = typeId;
		b.typeName = billTypeName(typeId);
		b.income = income;
		b.amount = money(amount);
		b.surplus = u.availableBalance;
		b.details = details;
		b.time = System.currentTimeMillis();
		b.no = serial("T");
		u.bills.add(0, b);
	}

	public String billTypeName(String id) {
		JSONArray ts = seed.getJSONArray("billTypes");
		for (int i = 0; i < ts.size(); i++) {
			if (ts.getJSONObject(i).getString("id").equals(id)) return ts.getJSONObject(i).getString("name");
		}
		return "";
	}

	public JSONObject bank(String bankId) {
		JSONArray bs = seed.getJSONArray("banks");
		for (int i = 0; i < bs.size(); i++) {
			if (bs.getJSONObject(i).getString("bankId").equals(bankId)) return bs.getJSONObject(i);
		}
		return null;
	}

	public String serial(String prefix) {
		return prefix + new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%06d", nextSerial++);
	}

	public String newToken() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 32; i++) {
			sb.append(Integer.toHexString(random.nextInt(16)));
		}
		return sb.toString();
	}

	public String digits(int n) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < n; i++) {
			sb.append(random.nextInt(10));
		}
		return sb.toString();
	}

	// ------------------------------------------------------------------ derived values

	/** Investments of a product in bidding are "bidding" (2), repaying ones "to receive" (1), settled "repaid" (3). */
	public int holdingType(Holding h) {
		if (h.debt) return 1;
		int s = products.get(h.productId).borrowStatus;
		if (s == 5) return 3;
		if (s == 3 || s == 4) return 1;
		return 2;
	}

	public BigDecimal holdingRate(Holding h) {
		return h.debt ? debts.get(h.debtId).annualRate : products.get(h.productId).annualRate;
	}

	/** Due dates and amounts of a holding: interest monthly ("2") or all at the end, principal last. */
	public List<Object[]> schedule(Holding h) {
		List<Object[]> out = new ArrayList<Object[]>();
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(h.time);
		BigDecimal rate = holdingRate(h);
		BigDecimal monthly = h.amount.multiply(rate).divide(new BigDecimal(1200), 2, RoundingMode.HALF_UP);
		if (h.debt) {
			// a debt's interest to its end, paid monthly while it runs if its payment way says so
			Debt d = debts.get(h.debtId);
			long end = h.time + d.surplusDays * DAY;
			BigDecimal interest = h.amount.multiply(rate).multiply(new BigDecimal(d.surplusDays))
					.divide(new BigDecimal(36500), 2, RoundingMode.HALF_UP);
			for (c.add(Calendar.MONTH, 1); d.paymentWay.startsWith("每月付息") && c.getTimeInMillis() < end; c.add(Calendar.MONTH, 1)) {
				out.add(new Object[] { c.getTimeInMillis(), monthly });
				interest = interest.subtract(monthly);
			}
			out.add(new Object[] { end, money(h.amount.add(interest)) });
			return out;
		}
		Product p = products.get(h.productId);
		if ("2".equals(p.paymentMode)) return monthlySchedule(h.time, h.amount, rate, p.deadline);
		c.add(Calendar.MONTH, p.deadline);
		out.add(new Object[] { c.getTimeInMillis(), money(monthly.multiply(new BigDecimal(p.deadline)).add(h.amount)) });
		return out;
	}

	/** Interest monthly from start, the principal with the last month (paymentMode "2"; a borrower's loan too). */
	public static List<Object[]> monthlySchedule(long start, BigDecimal amount, BigDecimal rate, int months) {
		List<Object[]> out = new ArrayList<Object[]>();
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(start);
		BigDecimal monthly = amount.multiply(rate).divide(new BigDecimal(1200), 2, RoundingMode.HALF_UP);
		for (int m = 1; m <= months; m++) {
			c.add(Calendar.MONTH, 1);
			out.add(new Object[] { c.getTimeInMillis(), m == months ? money(monthly.add(amount)) : monthly });
		}
		return out;
	}

	/** The sum of a holding's payments not paid yet. */
	public BigDecimal toReceive(Holding h) {
		BigDecimal sum = BigDecimal.ZERO;
		for (Object[] due : schedule(h)) {
			if (!paid(h, (Long) due[0])) sum = sum.add((BigDecimal) due[1]);
		}
		return sum;
	}

	/** A holding's payment counts as paid once due, and all of it once the product is settled. */
	public boolean paid(Holding h, long due) {
		return holdingType(h) == 3 || (holdingType(h) == 1 && due <= System.currentTimeMillis());
	}

	public BigDecimal planPrincipal(User u) {
		return money(u.planShares.multiply(plan.netValue));
	}

	public BigDecimal earningsYesterday(User u) {
		return planPrincipal(u).multiply(plan.annualIncome).divide(new BigDecimal(36500), 2, RoundingMode.HALF_UP);
	}

	public BigDecimal couponBalance(User u) {
		int sum = 0;
		long now = System.currentTimeMillis();
		for (Coupon c : u.coupons) {
			if (c.usable(now)) sum += c.amount;
		}
		return new BigDecimal(sum);
	}

	// ------------------------------------------------------------------ helpers

	public static BigDecimal money(BigDecimal b) {
		return (b == null ? BigDecimal.ZERO : b).setScale(2, RoundingMode.HALF_UP);
	}

	public static String plain(BigDecimal b) {
		return money(b).toPlainString();
	}

	public static String format(long time, String pattern) {
		return new SimpleDateFormat(pattern).format(new Date(time));
	}

	/** "Alice" -> "A***"; phones keep their first 3 and last 4 digits. */
	public static String mask(String s) {
		if (s == null || s.isEmpty()) return "***";
		if (s.length() == 11 && s.matches("\\d+")) return s.substring(0, 3) + "****" + s.substring(7);
		return s.substring(0, 1) + "***";
	}

	/** seed.json, next to this class on the test class path (pom: stubs/server is a test resource folder). */
	public static JSONObject loadSeed() throws IOException {
		InputStream in = Store.class.getResourceAsStream("seed.json");
		if (in == null) throw new IOException("seed.json is not on the class path");
		try {
			return JSON.parseObject(new String(Backend.readAll(in), StandardCharsets.UTF_8));
		} finally {
			in.close();
		}
	}
}
