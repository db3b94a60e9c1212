// Stand-in for the LeanCloud storage SDK: the error a storage call reports to its callback.
package com.avos.avoscloud;

public class AVException extends Exception {

    /** The object named by an objectId is not in the store. */
    public static final int OBJECT_NOT_FOUND = 101;
    /** The query (or CQL statement) cannot be run by this store. */
    public static final int INVALID_QUERY = 102;
    /** Anything else that went wrong while running the request. */
    public static final int OTHER_CAUSE = -1;

    private final int code;

    public AVException(int code, String msg) {
        super(msg);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "AVException{code=" + code + ", message=" + getMessage() + "}";
    }
}
