package com.daltetro.heliumcore.io;

/**
 * A failure reading or playing a file that the app can live with: the caller reports it and
 * carries on.
 */
public class IONonFatalException extends Exception {

    public IONonFatalException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * A recording could not be played.
     */
    public static class PlayException extends IONonFatalException {

        public PlayException(String message, Throwable cause) {
            super(message, cause);
        }
    }
}
