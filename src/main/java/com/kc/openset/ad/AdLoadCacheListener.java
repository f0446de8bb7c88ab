package com.kc.openset.ad;

/** How an adapter's cache load answers: the loaded ad, or the failed entry. */
public interface AdLoadCacheListener {
    void onSuccess(CacheData data);

    /**
     * requestId and key identify the entry that failed.
     */
    void onFail(String requestId, String key);
}
