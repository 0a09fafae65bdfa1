package com.belvinia.gpns.android.util;

/**
 * A failure to reach or talk to the push server, with the error that describes it.
 */
public class GpnsException extends Exception {

    private final GpnsError error;

    public GpnsException(String message, GpnsError error, Throwable wrappedThrowable) {
        super(message, wrappedThrowable);
        this.error = error;
    }

    public GpnsError getGpnsError() {
        return error;
    }
}
