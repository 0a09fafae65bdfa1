package com.belvinia.gpns.android.heartbeat;

import com.belvinia.gpns.android.util.IQ;

/**
 * A request for the heartbeat type. PacketWriter answers a timed-out one with a local
 * SetHeartBeatTypeIQRes. Nothing in the SDK builds this request, so it carries no child.
 */
public class SetHeartBeatTypeIQ extends IQ {

    public SetHeartBeatTypeIQ() {
        setType(IQ.Type.SET);
    }

    public String getChildElementXML() {
        return null;
    }
}
