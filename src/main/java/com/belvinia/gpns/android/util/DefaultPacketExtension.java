/*
 * Keeps an extension element as its name, optional namespace and child texts, and writes it back
 * out as XML. setValue fills the children; toXML emits them in the order their names were first
 * set, each escaped through StringUtils.appendElement.
 */
package com.belvinia.gpns.android.util;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An extension read without a registered provider: each child element's name with its text.
 */
public class DefaultPacketExtension implements PacketExtension {

    private final String elementName;
    private final String namespace;
    /**
     * A repeated name replaces the earlier text but keeps its first position, so toXML never
     * writes a child twice.
     */
    private final Map<String, String> values = new LinkedHashMap<String, String>();

    public DefaultPacketExtension(String elementName, String namespace) {
        this.elementName = elementName;
        this.namespace = namespace;
    }

    public void setValue(String name, String value) {
        values.put(name, value);
    }

    public String toXML() {
        StringBuilder buf = new StringBuilder();
        // The element name goes out as given; only the namespace value is escaped.
        buf.append("<").append(elementName);
        if (namespace != null) {
            buf.append(" xmlns=\"").append(StringUtils.escapeForXML(namespace)).append("\"");
        }
        buf.append(">");
        // A child whose text is null is left out, because appendElement writes nothing for null.
        for (Map.Entry<String, String> entry : values.entrySet()) {
            StringUtils.appendElement(buf, entry.getKey(), entry.getValue());
        }
        buf.append("</").append(elementName).append(">");
        return buf.toString();
    }
}
