/* A stand-in for OkGo's POST request: params go into a form or multipart body. */
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class PostRequest<T> extends Request<T, PostRequest<T>> {

    private boolean mMultipart;

    public PostRequest(String url) {
        super(url);
    }

    public PostRequest<T> isMultipart(boolean multipart) {
        mMultipart = multipart;
        return this;
    }

    @Override
    protected okhttp3.Request.Builder build() {
        RequestBody body;
        // A multipart request with no params gets a form body here, where OkGo would still build a
        // multipart one.
        if (mMultipart && !mParams.isEmpty()) {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> param : mParams.entrySet()) {
                multipart.addFormDataPart(param.getKey(), param.getValue());
            }
            body = multipart.build();
        } else {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> param : mParams.entrySet()) {
                form.add(param.getKey(), param.getValue());
            }
            body = form.build();
        }
        return new okhttp3.Request.Builder().url(mUrl).post(body);
    }
}
