/* Stand-in for LeanCloud's AVException (com.avos.avoscloud), not served by any registry: only what the app calls. */
package com.avos.avoscloud;

public class AVException extends Exception {

    private final int code;

    public AVException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
