package com.belvinia.gpns.android.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Base of the stanzas the SDK sends and receives: iq, presence and message. Each packet gets a
 * unique id when it is built, because requests and replies are matched by id.
 */
public abstract class Packet {

    /**
     * Random prefix per process, then a counter, e.g. "k3x9q-0".
     */
    private static final String prefix = randomPrefix();
    private static long id = 0;

    private String packetID = nextID();
    private String to = null;
    private String from = null;
    private String xmlns = null;
    private GpnsError error = null;
    private long timestamp = 0;
    private final List<PacketExtension> extensions = new ArrayList<PacketExtension>();

    private static String randomPrefix() {
        String chars = "abcdefghijklmnopqrstuvwxyz0123456789";
        Random random = new Random();
        StringBuilder buf = new StringBuilder();
        for (int i = 0; i < 5; i++) {
            buf.append(chars.charAt(random.nextInt(chars.length())));
        }
        return buf.append('-').toString();
    }

    private static synchronized String nextID() {
        return prefix + Long.toString(id++);
    }

    /**
     * A packet whose id was set to null gets a new one here, so callers never see null.
     */
    public String getPacketID() {
        if (packetID == null) {
            packetID = nextID();
        }
        return packetID;
    }

    public void setPacketID(String packetID) {
        this.packetID = packetID;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getXmlns() {
        return xmlns;
    }

    public void setXmlns(String xmlns) {
        this.xmlns = xmlns;
    }

    public GpnsError getError() {
        return error;
    }

    public void setError(GpnsError error) {
        this.error = error;
    }

    /**
     * 0 means no timestamp.
     */
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * null is ignored.
     */
    public void addExtension(PacketExtension extension) {
        if (extension != null) {
            extensions.add(extension);
        }
    }

    /**
     * The stanza as it goes on the wire.
     */
    public abstract String toXML();

    /**
     * Writes the common attributes id, to, from and timestamp (when set).
     */
    protected void appendAttributesXML(StringBuilder buf) {
        buf.append(" id=\"").append(StringUtils.escapeForXML(getPacketID())).append("\"");
        if (to != null) {
            buf.append(" to=\"").append(StringUtils.escapeForXML(to)).append("\"");
        }
        if (from != null) {
            buf.append(" from=\"").append(StringUtils.escapeForXML(from)).append("\"");
        }
        if (timestamp != 0) {
            buf.append(" timestamp=\"").append(timestamp).append("\"");
        }
    }

    /**
     * Writes the extensions and then the error, if any.
     */
    protected void appendExtensionsXML(StringBuilder buf) {
        for (PacketExtension extension : extensions) {
            buf.append(extension.toXML());
        }
        if (error != null) {
            buf.append(error.toXML());
        }
    }
}
