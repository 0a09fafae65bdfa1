package com.belvinia.gpns.android.util;

import java.util.List;

/**
 * An error of a stanza (the error element with its code, type and text), or a local connection
 * error built from a Condition. The code is what the SDK acts on: 401 auth refused, 500 server
 * error.
 */
public class GpnsError {

    private int code;
    private Type type;
    private String condition;
    private String message;
    private List<PacketExtension> applicationExtensions = null;

    /**
     * A local error: code and type come from the condition.
     */
    public GpnsError(Condition condition, String messageText) {
        this.code = condition.code;
        this.type = condition.type;
        this.condition = condition.value;
        this.message = messageText;
    }

    /**
     * An error as read from a stanza; code -1 means none was given.
     */
    public GpnsError(int code, Type type, String condition, String message,
            List<PacketExtension> extension) {
        this.code = code;
        this.type = type;
        this.condition = condition;
        this.message = message;
        this.applicationExtensions = extension;
    }

    public int getCode() {
        return code;
    }

    public String toXML() {
        StringBuilder buf = new StringBuilder();
        buf.append("<error");
        if (code != -1) {
            buf.append(" code=\"").append(code).append("\"");
        }
        if (type != null) {
            buf.append(" type=\"").append(type.name().toLowerCase()).append("\"");
        }
        buf.append(">");
        if (condition != null) {
            buf.append("<").append(condition)
                    .append(" xmlns=\"urn:ietf:params:xml:ns:xmpp-stanzas\"/>");
        }
        StringUtils.appendElement(buf, "text", message);
        if (applicationExtensions != null) {
            for (PacketExtension extension : applicationExtensions) {
                buf.append(extension.toXML());
            }
        }
        buf.append("</error>");
        return buf.toString();
    }

    /**
     * Error types; the type attribute is upper-cased before valueOf.
     */
    public enum Type {
        WAIT,
        CANCEL,
        MODIFY,
        AUTH,
        CONTINUE
    }

    /**
     * Error conditions of the connection, each with its code and type.
     */
    public enum Condition {
        remote_server_error("remote-server-error", 502, Type.CANCEL),
        remote_server_timeout("remote-server-timeout", 504, Type.WAIT);

        private final String value;
        private final int code;
        private final Type type;

        Condition(String value, int code, Type type) {
            this.value = value;
            this.code = code;
            this.type = type;
        }

        public String toString() {
            return value;
        }
    }
}
