package com.belvinia.gpns.android.util;

import org.xmlpull.v1.XmlPullParser;

/**
 * Parses an extension element of a stanza. The parser stands on the element's start tag and the
 * provider reads up to its end tag.
 */
public interface PacketExtensionProvider {

    PacketExtension parseExtension(XmlPullParser parser) throws Exception;
}
