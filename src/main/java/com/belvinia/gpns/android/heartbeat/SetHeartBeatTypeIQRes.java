package com.belvinia.gpns.android.heartbeat;

import com.belvinia.gpns.android.util.IQ;

/**
 * The answer to SetHeartBeatTypeIQ: a query with the heartbeat interval in seconds (read by
 * SetHeartBeatTypeIQProvider). 0 means none was given.
 */
public class SetHeartBeatTypeIQRes extends IQ {

    private int interval = 0;

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public String getChildElementXML() {
        return "<query><interval>" + interval + "</interval></query>";
    }
}
