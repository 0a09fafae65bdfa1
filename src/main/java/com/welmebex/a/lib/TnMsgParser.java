/*
 * Reads a sendmessage XML response with XmlPullParser into a TnMessage, filling fields from the
 * matching child tags and ignoring unknown ones. On the closing sendmessage tag it checks the sign
 * with KeyUtils.getMd5ReStr and stores the result as the flag that startUpmpPay tests.
 */
package com.welmebex.a.lib;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class TnMsgParser extends BaseXMLParser<TnMessage> {

	@Override
	public TnMessage parseXML(InputStream is, String charset) throws Exception {

		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		XmlPullParser parser = factory.newPullParser();
		parser.setInput(is, charset);

		int type = parser.getEventType();
		TnMessage tnMessage = null;
		while (type != XmlPullParser.END_DOCUMENT) {

			switch (type) {
			case XmlPullParser.START_TAG:
				// Fields are set only on the object created by an opening sendmessage tag; a
				// status or other child tag before it finds tnMessage null and throws
				// NullPointerException.
				if ("sendmessage".equals(parser.getName())) {
					tnMessage = new TnMessage();
				} else if ("status".equals(parser.getName())) {
					tnMessage.setStatus(parser.nextText());
				} else if ("statusdesc".equals(parser.getName())) {
					tnMessage.setStatusdesc(parser.nextText());
				} else if ("mid".equals(parser.getName())) {
					tnMessage.setMid(parser.nextText());
				} else if ("oid".equals(parser.getName())) {
					tnMessage.setOid(parser.nextText());
				} else if ("bankrefnumber".equals(parser.getName())) {
					tnMessage.setBankrefnumber(parser.nextText());
				} else if ("sign".equals(parser.getName())) {
					tnMessage.setSign(parser.nextText());
				}
				break;
			case XmlPullParser.END_TAG:
				if ("sendmessage".equals(parser.getName())) {
					// Signed string is status, mid, oid and bankrefnumber in that order, without
					// statusdesc; for example "0", "100", "A1" and "B9" give "0100A1B9". A missing
					// tag contributes "null".
					String sourceStr = tnMessage.getStatus() + tnMessage.getMid() + tnMessage.getOid() +  tnMessage.getBankrefnumber();
					boolean flag = KeyUtils.getMd5ReStr(sourceStr, tnMessage
							.getSign());
					tnMessage.setFlag(flag);
				}

				break;

			default:
				break;
			}
			type = parser.next();

		}

		// Null when the document has no sendmessage element.
		return tnMessage;
	}
}
