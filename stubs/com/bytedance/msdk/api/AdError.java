/* A plain stand-in for the GroMore SDK's error, with only what the adapters call. */
package com.bytedance.msdk.api;

public class AdError {
    public final int code;

    public AdError(int code) {
        this.code = code;
    }
}
