package com.belvinia.gpns.android.util;

/**
 * A failure to reach or talk to the push server. The error that describes it is given with it.
 */
public class GpnsException extends Exception {

    public GpnsException(String message, GpnsError error, Throwable wrappedThrowable) {
        super(message, wrappedThrowable);
    }
}
