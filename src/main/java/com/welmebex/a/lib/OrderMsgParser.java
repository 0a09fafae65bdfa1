/*
 * Parses an order-placement reply into an OrderMessage in one pass over pull-parser events. The
 * ordermessage start tag creates the object, and the status, statusdesc, mid, oid and sign
 * elements set fields from their text. The closing ordermessage tag sets flag from
 * KeyUtils.getMd5ReStr over status+mid+oid and the sign.
 */
package com.welmebex.a.lib;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class OrderMsgParser extends BaseXMLParser<OrderMessage> {

	@Override
	public OrderMessage parseXML(InputStream is, String charset) throws Exception {

		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		XmlPullParser parser = factory.newPullParser();
		parser.setInput(is, charset);

		int type = parser.getEventType();
		// Returned as null if no ordermessage element occurs.
		OrderMessage message = null;
		while (type != XmlPullParser.END_DOCUMENT) {

			switch (type) {
			case XmlPullParser.START_TAG:
				if ("ordermessage".equals(parser.getName())) {
					message = new OrderMessage();
				} else if ("status".equals(parser.getName())) {
					message.setStatus(parser.nextText());
				} else if ("statusdesc".equals(parser.getName())) {
					message.setStatusdesc(parser.nextText());
				} else if ("mid".equals(parser.getName())) {
					message.setMid(parser.nextText());
				} else if ("oid".equals(parser.getName())) {
					message.setOid(parser.nextText());
				} else if ("sign".equals(parser.getName())) {
					message.setSign(parser.nextText());
				}
				break;
			case XmlPullParser.END_TAG:
				if ("ordermessage".equals(parser.getName())) {
					// statusdesc is left out of the signed string, and the parts are joined with
					// no separator; e.g. status 0, mid 5 and oid 8 give 058.
					String sourceStr = message.getStatus() + message.getMid() + message.getOid();
					message.setFlag(KeyUtils.getMd5ReStr(sourceStr, message.getSign()));
				}
				break;

			default:
				break;
			}
			type = parser.next();
		}

		return message;
	}
}
