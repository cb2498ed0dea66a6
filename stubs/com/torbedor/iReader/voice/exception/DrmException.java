// Stand-in for the host app's voice exceptions (the host is not part of this project).
package com.torbedor.iReader.voice.exception;

public class DrmException extends Exception {

    public DrmException(String message, Throwable cause) {
        super(message, cause);
    }
}
