/* A plain stand-in for the Guangdiantong (GDT) SDK's error, with only what the adapters call. */
package com.qq.e.comm.util;

public class AdError {
    private final int code;

    public AdError(int code) {
        this.code = code;
    }

    public int getErrorCode() {
        return code;
    }
}
