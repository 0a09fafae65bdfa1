package com.belvinia.gpns.android.util;

/**
 * Settings of the push SDK.
 */
public class PushSdkConfigure {

    /**
     * When true, LogUtil writes the SDK's logs. PushApp.setDebug sets it.
     */
    public static boolean IS_DEBUG = false;

    /**
     * Push server host(s), comma separated. No address is written in the code: the project sets
     * this field, or starts the VM with -Dgpns.socket.server=HOST.
     */
    public static String SOCKET_SERVER = System.getProperty("gpns.socket.server");

    /**
     * Push server port, as text (-Dgpns.socket.port=PORT).
     */
    public static String SOCKET_PORT = System.getProperty("gpns.socket.port");
}
