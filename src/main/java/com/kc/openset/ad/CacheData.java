package com.kc.openset.ad;

import com.kc.openset.sdk.BaseSdk;

/** A loaded ad kept by a cache until it is shown: its adapter, the network's ad object and where it came from. */
public class CacheData {
    /**
     * The adapter that loaded ad.
     */
    public final BaseSdk sdk;
    public final Object ad;
    public final String channel;
    public final String key;
    public final int price;

    public CacheData(BaseSdk sdk, Object ad, String channel, String key, String adId, int price, boolean bidding) {
        this.sdk = sdk;
        this.ad = ad;
        this.channel = channel;
        this.key = key;
        this.price = price;
    }
}
