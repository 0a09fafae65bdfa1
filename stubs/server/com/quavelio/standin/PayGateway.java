/*
 * STAND-IN for the PayEase payment gateway (test code only). Plain com.sun.net.httpserver on
 * 127.0.0.1, free port. Answers the order-detail and TN form POSTs (v_mid, v_oid, v_mac) of
 * com.welmebex.a.lib.PayEasePay with the XML that OrderDetailParser / TnMsgParser read, signed
 * HMAC-MD5 (hex, lower case, UTF-8) with the merchant key "test", computed from the order asked.
 * A wrong v_mac is answered with status 1. Orders are looked up in the backend's Store: an unknown
 * or paid one gets pstatus 1 (and no TN), an unpaid one pstatus 0 and a TN carrying its amount.
 */
package com.quavelio.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class PayGateway {
	public static final String KEY = "test";
	public static final String ORDER_DETAIL = "/orderdetail";
	public static final String TN = "/tn";

	private final HttpServer server;
	private final Backend backend;
	/** v_oid of the last request answered. */
	public volatile String lastOid;

	public PayGateway(Backend backend) throws IOException {
		this.backend = backend;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext(ORDER_DETAIL, ex -> answer(ex, false));
		server.createContext(TN, ex -> answer(ex, true));
		server.start();
	}

	/** e.g. url(PayGateway.TN) = http://127.0.0.1:PORT/tn */
	public String url(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	private void answer(HttpExchange ex, boolean tn) throws IOException {
		Map<String, String> form = new HashMap<>();
		Backend.parseForm(new String(Backend.readAll(ex.getRequestBody()), StandardCharsets.UTF_8), form);
		String mid = String.valueOf(form.get("v_mid"));
		String oid = String.valueOf(form.get("v_oid"));
		lastOid = oid;
		boolean ok = hmac(mid + oid).equals(form.get("v_mac"));
		String amount = null; // of the order asked, if the backend made it and it is unpaid
		synchronized (backend) {
			Store.Order o = backend.store().orders.get(oid);
			if (o != null && !o.paid) amount = o.amount.toPlainString();
		}
		String status = ok ? "0" : "1";
		String desc = ok ? "OK" : "v_mac error";
		String xml;
		if (tn) {
			if (ok && amount == null) {
				status = "1";
				desc = "订单不存在或已支付";
			}
			String bankref = ok && amount != null ? "TN-" + mid + "-" + oid + "-" + amount : "";
			xml = "<sendmessage>" + el("status", status) + el("statusdesc", desc) + el("mid", mid) + el("oid", oid)
					+ el("bankrefnumber", bankref) + el("sign", hmac(status + mid + oid + bankref)) + "</sendmessage>";
		} else {
			String pstatus = amount != null ? "0" : "1";
			xml = "<orderdetail>" + el("status", status) + el("statusdesc", desc) + el("mid", mid) + el("oid", oid)
					+ el("pstatus", pstatus) + el("sign", hmac(status + mid + oid + pstatus)) + "</orderdetail>";
		}
		byte[] out = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + xml).getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
		ex.sendResponseHeaders(200, out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	private static String el(String name, String value) {
		return "<" + name + ">" + value.replace("&", "&amp;").replace("<", "&lt;") + "</" + name + ">";
	}

	static String hmac(String src) {
		try {
			Mac mac = Mac.getInstance("HmacMD5");
			mac.init(new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "HmacMD5"));
			StringBuilder sb = new StringBuilder();
			for (byte b : mac.doFinal(src.getBytes(StandardCharsets.UTF_8))) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
