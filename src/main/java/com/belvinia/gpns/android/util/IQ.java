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
     * The iq types. Compared with ==, so each value exists once.
     */
    public static class Type {

        public static final Type GET = new Type("get");
        public static final Type SET = new Type("set");
        public static final Type RESULT = new Type("result");
        public static final Type ERROR = new Type("error");
        public static final Type DEL = new Type("del");
        public static final Type ACK = new Type("ack");

        private final String value;

        private Type(String value) {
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
            if (GET.value.equals(type)) {
                return GET;
            } else if (SET.value.equals(type)) {
                return SET;
            } else if (RESULT.value.equals(type)) {
                return RESULT;
            } else if (ERROR.value.equals(type)) {
                return ERROR;
            } else if (DEL.value.equals(type)) {
                return DEL;
            } else if (ACK.value.equals(type)) {
                return ACK;
            }
            return null;
        }

        public String toString() {
            return value;
        }
    }
}
