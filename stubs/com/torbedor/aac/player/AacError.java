// Stand-in for the maker's AAC player library (not served by any registry): an error it reports.
package com.torbedor.aac.player;

public class AacError extends Exception {

    public enum ErrorType {
        FILE_NOT_FOUND, DATA_BAD, READ_AT_CANCEL, NET_CONNECT_FAIL, NET_INTERRUPTION, HTTP_CODE_ERROR,
        DRM_INVALID, PLAYER_INIT_FAIL, UNKNOWN
    }

    public final ErrorType mErrorType;

    public AacError(ErrorType type, String message) {
        super(type + ": " + message);
        mErrorType = type;
    }
}
