package com.belvinia.gpns.android.util;

/**
 * Where PacketReader looks up providers of iq children and of stanza extensions. The SDK
 * registers none, so both lookups return null: PacketReader then reads an extension as a
 * DefaultPacketExtension and keeps an iq without a known child as a bare IQ.
 */
public class ProviderManager {

    private static ProviderManager instance;

    private ProviderManager() {
    }

    public static synchronized ProviderManager getInstance() {
        if (instance == null) {
            instance = new ProviderManager();
        }
        return instance;
    }

    public Object getIQProvider(String elementName, String namespace) {
        return null;
    }

    public Object getExtensionProvider(String elementName, String namespace) {
        return null;
    }
}
