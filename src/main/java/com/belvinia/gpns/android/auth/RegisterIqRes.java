package com.belvinia.gpns.android.auth;

import com.belvinia.gpns.android.util.IQ;
import com.belvinia.gpns.android.util.StringUtils;

/**
 * The server's answer to a registration: an iq result whose child client_id is the id the app
 * is reached under. PacketReader builds it for every iq with a client_id child.
 */
public class RegisterIqRes extends IQ {

    private String client_id = null;

    public String getClient_id() {
        return client_id;
    }

    public void setClient_id(String client_id) {
        this.client_id = client_id;
    }

    public String getChildElementXML() {
        if (client_id == null) {
            return null;
        }
        StringBuilder buf = new StringBuilder();
        StringUtils.appendElement(buf, "client_id", client_id);
        return buf.toString();
    }
}
