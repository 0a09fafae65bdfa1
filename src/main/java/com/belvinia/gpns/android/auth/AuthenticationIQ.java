package com.belvinia.gpns.android.auth;

import com.belvinia.gpns.android.util.IQ;
import com.belvinia.gpns.android.util.StringUtils;

/**
 * The logon request (type set, namespace jabber:iq:auth). The server answers result, or error
 * with code 401 when it refuses the credentials.
 */
public class AuthenticationIQ extends IQ {

    private String username = null;
    private String password = null;
    private String resource = null;
    private String version = null;

    public AuthenticationIQ() {
        setType(IQ.Type.SET);
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getChildElementXML() {
        StringBuilder buf = new StringBuilder();
        buf.append("<query xmlns=\"jabber:iq:auth\">");
        appendElement(buf, "username", username);
        appendElement(buf, "password", password);
        appendElement(buf, "resource", resource);
        appendElement(buf, "version", version);
        buf.append("</query>");
        return buf.toString();
    }

    /**
     * Writes name with its escaped text, or nothing when value is null.
     */
    static void appendElement(StringBuilder buf, String name, String value) {
        if (value != null) {
            buf.append("<").append(name).append(">");
            buf.append(StringUtils.escapeForXML(value));
            buf.append("</").append(name).append(">");
        }
    }
}
