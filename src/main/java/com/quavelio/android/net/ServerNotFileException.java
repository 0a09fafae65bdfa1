/*
 * Unchecked exception, visible only inside its package, carrying just a message.
 */
package com.quavelio.android.net;

class ServerNotFileException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public ServerNotFileException(String msg) {
        super(msg);
    }

}
