package com.kc.openset;

/** Events of a video ad (reward or full-screen); the key identifies the ad's request. */
public interface OSETVideoListener extends OSETBaseListener {
    void onLoad();

    void onShow();

    void onClick();

    void onClose(String key);

    void onReward(String key);

    void onVideoStart();

    void onVideoEnd(String key);
}
