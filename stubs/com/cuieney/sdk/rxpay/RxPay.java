/*
 * A stand-in for RxPay (com.cuieney.sdk.rxpay), which pays through the WeChat app. It pays nothing:
 * requestWXpay answers false (unpaid), or an error when the order is not JSON.
 */
package com.cuieney.sdk.rxpay;

import android.app.Activity;

import org.json.JSONObject;

import io.reactivex.Observable;

public class RxPay {

    public RxPay(Activity activity) {
    }

    public Observable<Boolean> requestWXpay(String order) {
        return Observable.fromCallable(() -> {
            new JSONObject(order);
            return false;
        });
    }
}
