// Stand-in for the host app's voice exceptions (the host is not part of this project).
package com.torbedor.iReader.voice.exception;

public class MediaException extends Exception {

    public MediaException(String message, Throwable cause) {
        super(message, cause);
    }
}
