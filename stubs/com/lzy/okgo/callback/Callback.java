/*
 * A stand-in for OkGo's callback type (see com.lzy.okgo.OkGo): convertResponse runs on the
 * worker thread, onSuccess / onError on the main thread.
 */
package com.lzy.okgo.callback;

public interface Callback<T> {

    T convertResponse(okhttp3.Response response) throws Throwable;

    void onSuccess(T body);

    void onError(Throwable error);
}
