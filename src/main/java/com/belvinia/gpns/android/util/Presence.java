package com.belvinia.gpns.android.util;

/**
 * A presence stanza. The SDK sends one with priority 12 after logon and an unavailable one when
 * it disconnects.
 */
public class Presence extends Packet {

    private Type type = Type.available;
    private String status = null;
    private int priority = Integer.MIN_VALUE;
    private Mode mode = null;

    public Presence() {
    }

    public void setType(Type type) {
        this.type = type;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * @throws IllegalArgumentException outside -128..128
     */
    public void setPriority(int priority) {
        if (priority < -128 || priority > 128) {
            throw new IllegalArgumentException("priority out of -128..128: " + priority);
        }
        this.priority = priority;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public String toXML() {
        StringBuilder buf = new StringBuilder();
        buf.append("<presence");
        appendAttributesXML(buf);
        if (type != Type.available) {
            buf.append(" type=\"").append(type).append("\"");
        }
        buf.append(">");
        StringUtils.appendElement(buf, "status", status);
        if (priority != Integer.MIN_VALUE) {
            buf.append("<priority>").append(priority).append("</priority>");
        }
        if (mode != null && mode != Mode.available) {
            buf.append("<show>").append(mode).append("</show>");
        }
        appendExtensionsXML(buf);
        buf.append("</presence>");
        return buf.toString();
    }

    /**
     * Presence types, named as on the wire (valueOf is used on the type attribute).
     */
    public enum Type {
        available,
        unavailable,
        subscribe,
        subscribed,
        unsubscribe,
        unsubscribed,
        error
    }

    /**
     * Presence modes, named as in the show element.
     */
    public enum Mode {
        chat,
        available,
        away,
        xa,
        dnd
    }
}
