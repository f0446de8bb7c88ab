package com.kc.openset;

/** The ad server's verdict on a verify id; onError when the request fails. */
public interface OnVerifyResultListener extends OSETBaseListener {
    void onVerify(boolean granted);
}
