package com.belvinia.gpns.android.auth;

import com.belvinia.gpns.android.util.StringUtils;

/**
 * Registers an app on the push server (type set, namespace jabber:iq:register): the device id as
 * username and the app id as password. The server answers with a client_id (RegisterIqRes). With
 * type del and a client id it unregisters that client id.
 */
public class RegisterUserIQ extends CredentialsIQ {

    private String clientid = null;

    public RegisterUserIQ() {
        super("jabber:iq:register");
    }

    /**
     * The password is the app id. The flag is the caller's; every caller passes false, and the
     * app id goes out as given.
     */
    public void setPassword(String password, boolean flag) {
        setPassword(password);
    }

    public void setClientid(String clientid) {
        this.clientid = clientid;
    }

    /**
     * The client id follows the password.
     */
    void appendAfterPassword(StringBuilder buf) {
        StringUtils.appendElement(buf, "client_id", clientid);
    }
}
