package com.belvinia.gpns.android.util;

/**
 * An extra child element of a stanza that the SDK does not model itself.
 */
public interface PacketExtension {

    String toXML();
}
