package com.belvinia.gpns.android.util;

import java.util.Hashtable;
import java.util.Map;

/**
 * Providers of iq children and of stanza extensions, keyed by element name and namespace. A
 * provider is an IQProvider / PacketExtensionProvider instance (PacketReader also accepts a
 * Class, which it skips). Lookups return null when nothing is registered.
 */
public class ProviderManager {

    private static ProviderManager instance;

    private final Map<String, Object> iqProviders = new Hashtable<String, Object>();
    private final Map<String, Object> extensionProviders = new Hashtable<String, Object>();

    private ProviderManager() {
    }

    public static synchronized ProviderManager getInstance() {
        if (instance == null) {
            instance = new ProviderManager();
        }
        return instance;
    }

    private static String getKey(String elementName, String namespace) {
        return elementName + "#" + namespace;
    }

    public Object getIQProvider(String elementName, String namespace) {
        return iqProviders.get(getKey(elementName, namespace));
    }

    public Object getExtensionProvider(String elementName, String namespace) {
        return extensionProviders.get(getKey(elementName, namespace));
    }
}
