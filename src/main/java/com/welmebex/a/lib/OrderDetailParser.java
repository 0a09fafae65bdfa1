/*
 * Turns an XML order-query reply into an OrderDetail in one pass over pull-parser events. An
 * orderdetail start tag creates the object, and the known child elements fill its string fields
 * from their text. The orderdetail end tag passes status+mid+oid+pstatus and the received sign to
 * KeyUtils.getMd5ReStr and stores the result as flag. Elements with other names are passed over.
 */
package com.welmebex.a.lib;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class OrderDetailParser extends BaseXMLParser<OrderDetail> {

	@Override
	public OrderDetail parseXML(InputStream is, String charset) throws Exception {

		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		XmlPullParser parser = factory.newPullParser();
		parser.setInput(is, charset);

		int type = parser.getEventType();
		// Stays null, and is returned as null, when the input holds no orderdetail element.
		OrderDetail detail = null;
		while (type != XmlPullParser.END_DOCUMENT) {

			switch (type) {
			case XmlPullParser.START_TAG:
				if ("orderdetail".equals(parser.getName())) {
					detail = new OrderDetail();
				} else if ("status".equals(parser.getName())) {
					detail.setStatus(parser.nextText());
				} else if ("statusdesc".equals(parser.getName())) {
					detail.setStatusdesc(parser.nextText());
				} else if ("mid".equals(parser.getName())) {
					detail.setMid(parser.nextText());
				} else if ("oid".equals(parser.getName())) {
					detail.setOid(parser.nextText());
				} else if ("pstatus".equals(parser.getName())) {
					detail.setPstatus(parser.nextText());
				} else if ("sign".equals(parser.getName())) {
					detail.setSign(parser.nextText());
				}
				break;
			case XmlPullParser.END_TAG:
				if ("orderdetail".equals(parser.getName())) {
					// The parts are joined with no separator, and a missing one becomes the text
					// null; e.g. status 1, mid 9, oid 7 and pstatus 2 give 1972.
					String sourceStr = detail.getStatus() + detail.getMid() + detail.getOid() + detail.getPstatus();
					detail.setFlag(KeyUtils.getMd5ReStr(sourceStr, detail.getSign()));
				}
				break;

			default:
				break;
			}
			type = parser.next();
		}

		return detail;
	}
}
