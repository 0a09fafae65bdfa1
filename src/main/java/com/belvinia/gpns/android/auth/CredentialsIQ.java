package com.belvinia.gpns.android.auth;

import com.belvinia.gpns.android.util.IQ;
import com.belvinia.gpns.android.util.StringUtils;

/**
 * Base of the logon and the registration request: an iq of type set whose query, in the
 * subclass's namespace, carries username, password, resource and version.
 */
abstract class CredentialsIQ extends IQ {

    private final String namespace;
    private String username = null;
    private String password = null;
    private String resource = null;
    private String version = null;

    CredentialsIQ(String namespace) {
        this.namespace = namespace;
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
        buf.append("<query xmlns=\"").append(namespace).append("\">");
        StringUtils.appendElement(buf, "username", username);
        StringUtils.appendElement(buf, "password", password);
        appendAfterPassword(buf);
        StringUtils.appendElement(buf, "resource", resource);
        StringUtils.appendElement(buf, "version", version);
        buf.append("</query>");
        return buf.toString();
    }

    /**
     * Elements that go right after the password; none here.
     */
    void appendAfterPassword(StringBuilder buf) {
    }
}
