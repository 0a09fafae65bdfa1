package com.belvinia.gpns.android.auth;

import com.belvinia.gpns.android.util.IQ;

/**
 * Registers an app on the push server (type set, namespace jabber:iq:register): the device id as
 * username and the app id as password. The server answers with a client_id (RegisterIqRes). With
 * type del and a client id it unregisters that client id.
 */
public class RegisterUserIQ extends IQ {

    private String username = null;
    private String password = null;
    private String resource = null;
    private String version = null;
    private String clientid = null;

    public RegisterUserIQ() {
        setType(IQ.Type.SET);
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * The password is the app id. The flag is the caller's; every caller passes false, and the
     * app id goes out as given.
     */
    public void setPassword(String password, boolean flag) {
        this.password = password;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setClientid(String clientid) {
        this.clientid = clientid;
    }

    public String getChildElementXML() {
        StringBuilder buf = new StringBuilder();
        buf.append("<query xmlns=\"jabber:iq:register\">");
        AuthenticationIQ.appendElement(buf, "username", username);
        AuthenticationIQ.appendElement(buf, "password", password);
        AuthenticationIQ.appendElement(buf, "client_id", clientid);
        AuthenticationIQ.appendElement(buf, "resource", resource);
        AuthenticationIQ.appendElement(buf, "version", version);
        buf.append("</query>");
        return buf.toString();
    }
}
