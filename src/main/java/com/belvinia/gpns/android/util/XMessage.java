package com.belvinia.gpns.android.util;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A message stanza. The server pushes a message to a registered client id (client_id, appid,
 * body); the SDK answers each with a message of type ack carrying the same id.
 */
public class XMessage extends Packet {

    private Type type = Type.normal;
    private String language = null;
    private String subject = null;
    private String thread = null;
    private String body = null;
    private String clientid = null;
    private String appid = null;
    /**
     * Bodies by language, as read from the body elements (a body without xml:lang is kept under
     * null).
     */
    private final Map<String, String> bodies = new LinkedHashMap<String, String>();

    public XMessage() {
    }

    /**
     * null means normal.
     */
    public void setType(Type type) {
        this.type = type == null ? Type.normal : type;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setThread(String thread) {
        this.thread = thread;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void addBody(String language, String body) {
        bodies.put(language, body);
    }

    public String getClientid() {
        return clientid;
    }

    public void setClientid(String clientid) {
        this.clientid = clientid;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String toXML() {
        StringBuilder buf = new StringBuilder();
        buf.append("<message");
        appendAttributesXML(buf);
        if (language != null) {
            buf.append(" xml:lang=\"").append(StringUtils.escapeForXML(language)).append("\"");
        }
        if (type != Type.normal) {
            buf.append(" type=\"").append(type).append("\"");
        }
        buf.append(">");
        StringUtils.appendElement(buf, "subject", subject);
        StringUtils.appendElement(buf, "client_id", clientid);
        StringUtils.appendElement(buf, "appid", appid);
        StringUtils.appendElement(buf, "body", body);
        // bodies in other languages; the plain body is written above
        for (Map.Entry<String, String> entry : bodies.entrySet()) {
            if (entry.getKey() != null && !entry.getKey().equals(language)) {
                buf.append("<body xml:lang=\"").append(StringUtils.escapeForXML(entry.getKey())).append("\">");
                buf.append(StringUtils.escapeForXML(entry.getValue())).append("</body>");
            }
        }
        StringUtils.appendElement(buf, "thread", thread);
        appendExtensionsXML(buf);
        buf.append("</message>");
        return buf.toString();
    }

    /**
     * Message types, named as on the wire. ack is the SDK's receipt for a pushed message.
     */
    public enum Type {
        normal,
        chat,
        groupchat,
        headline,
        error,
        ack;

        /**
         * Case-insensitive; null or an unknown value gives normal.
         */
        public static Type fromString(String type) {
            if (type == null) {
                return normal;
            }
            type = type.toLowerCase();
            for (Type t : values()) {
                if (t.name().equals(type)) {
                    return t;
                }
            }
            return normal;
        }
    }
}
