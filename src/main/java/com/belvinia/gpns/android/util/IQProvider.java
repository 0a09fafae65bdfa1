package com.belvinia.gpns.android.util;

import org.xmlpull.v1.XmlPullParser;

/**
 * Parses the child element of an iq into an IQ. The parser stands on the child's start tag and
 * the provider reads up to its end tag.
 */
public interface IQProvider {

    IQ parseIQ(XmlPullParser parser) throws Exception;
}
