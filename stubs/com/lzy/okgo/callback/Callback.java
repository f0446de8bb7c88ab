/* A stand-in for OkGo's callback: convertResponse on the worker thread, the others on the main one. */
package com.lzy.okgo.callback;

public interface Callback<T> {

    T convertResponse(okhttp3.Response response) throws Throwable;

    void onSuccess(T body);

    void onError(Throwable error);
}
