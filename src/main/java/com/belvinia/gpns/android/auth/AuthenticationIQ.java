package com.belvinia.gpns.android.auth;

/**
 * The logon request (type set, namespace jabber:iq:auth). The server answers result, or error
 * with code 401 when it refuses the credentials.
 */
public class AuthenticationIQ extends CredentialsIQ {

    public AuthenticationIQ() {
        super("jabber:iq:auth");
    }
}
