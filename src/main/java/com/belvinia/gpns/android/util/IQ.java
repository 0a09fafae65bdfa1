package com.belvinia.gpns.android.util;

/**
 * An iq stanza: a request (get, set, del) that the server answers with result or error under the
 * same id. Subclasses give the child element. An IQ without a type set is a GET.
 */
public abstract class IQ extends Packet {

    private Type type = Type.GET;

    public Type getType() {
        return type;
    }

    /**
     * null means GET.
     */
    public void setType(Type type) {
        this.type = type == null ? Type.GET : type;
    }

    public String toXML() {
        StringBuilder buf = new StringBuilder();
        buf.append("<iq");
        appendAttributesXML(buf);
        buf.append(" type=\"").append(type).append("\">");
        String childElementXML = getChildElementXML();
        if (childElementXML != null) {
            buf.append(childElementXML);
        }
        appendExtensionsXML(buf);
        buf.append("</iq>");
        return buf.toString();
    }

    /**
     * The child element, e.g. the query; null for none.
     */
    public abstract String getChildElementXML();

    /**
     * The iq types, each with its wire value (toString).
     */
    public enum Type {
        GET("get"),
        SET("set"),
        RESULT("result"),
        ERROR("error"),
        DEL("del"),
        ACK("ack");

        private final String value;

        Type(String value) {
            this.value = value;
        }

        /**
         * Case-insensitive; null or an unknown value gives null.
         */
        public static Type fromString(String type) {
            if (type == null) {
                return null;
            }
            type = type.toLowerCase();
            for (Type t : values()) {
                if (t.value.equals(type)) {
                    return t;
                }
            }
            return null;
        }

        public String toString() {
            return value;
        }
    }
}
