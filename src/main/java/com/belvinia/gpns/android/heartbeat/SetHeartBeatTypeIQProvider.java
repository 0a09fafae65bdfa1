/*
 * Builds a SetHeartBeatTypeIQRes from the children of a query element, reading the text of each
 * interval tag as an integer until the closing query tag.
 */
package com.belvinia.gpns.android.heartbeat;

import com.belvinia.gpns.android.util.IQ;
import com.belvinia.gpns.android.util.IQProvider;

import org.xmlpull.v1.XmlPullParser;

/**
 * IQProvider
 * 解析设置心跳类型的IQ结果
 *
 */
public class SetHeartBeatTypeIQProvider implements IQProvider {

    @Override
    public IQ parseIQ(XmlPullParser parser) throws Exception {

        SetHeartBeatTypeIQRes result = new SetHeartBeatTypeIQRes();

        boolean done = false;
        while (!done) {
            int eventType = parser.next();
            if (eventType == XmlPullParser.START_TAG) {
                // With several interval tags, the last one that parses wins. Text that is not a
                // number leaves the result's interval at its default, and parsing goes on.
                if (parser.getName().equals("interval")) {
                    String intervalString = parser.nextText();
                    try {
                        result.setInterval(Integer.parseInt(intervalString));
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }else if (eventType == XmlPullParser.END_TAG) {
                // Only the closing query tag stops the loop; other end tags are ignored.
                if (parser.getName().equals("query")) {
                    done = true;
                }
            }
        }

        return result;
    }
}
