/*
 * Defines the fixed action strings that SDK components put on Intents to signal one another across
 * processes. A sender and its receiver only match when both use exactly the same text, so each
 * value must stay unchanged.
 */
package com.belvinia.gpns.android.intent;

/**
 * Gpns sdk进程间的通信常量类
 */
public final class GpnsIntent {

    public static final String ACTION_GPNS_MESSAGE = "com.belvinia.gpns.android.intent.message";

    public static final String ACTION_GPNS_REGISTER = "com.belvinia.gpns.android.intent.register";

    public static final String ACTION_GPNS_DELAYREGIST = "com.belvinia.gpns.android.intent.DELAYREGIST";

    public static final String ACTION_GPNS_UPDATESTORE = "com.belvinia.gpns.android.intent.UPDATESDKSTORE";

    public static final String ACTION_GPNS_DESTORY = "com.belvinia.gpns.android.intent.DETORYUPDATEPERFERENCE";

    /**
     * DispacthMessage builds its database-update broadcast from this same literal rather than this
     * constant, so the two strings must be kept equal.
     */
    public static final String ACTION_GPNS_UPDATEDATABASE = "com.belvinia.gpns.android.intent.UPDATADATABASE";

    public static final String ACTION_HEARTBEAT_CHECK = "com.belvinia.gpns.android.intent.action.HEARTBEAT_CHECK";

    // 重连状态监测
    public static final String ACTION_LOGON_TIMEOUT_CHECK = "com.belvinia.gpns.android.intent.LOGONTIMEOUT";

    public static final String ACTION_LOGON = "com.belvinia.gpns.android.intent.action.LOGON";

    public static final String ACTION_LOGON_SDKWORKING_CHECK = "com.belvinia.gpns.android.intent.SDKWORKINGCHECK";

}
