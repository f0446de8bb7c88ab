/* A plain stand-in for the Guangdiantong (GDT) SDK's error, with only what the adapters call. */
package com.qq.e.comm.util;

public class AdError {
    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getErrorCode() {
        return code;
    }

    public String getErrorMsg() {
        return message;
    }
}
