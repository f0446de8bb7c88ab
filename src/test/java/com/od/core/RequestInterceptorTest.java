package com.od.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.kc.openset.ad.AdInfoBean;
import com.od.helper.AppDataHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import server.TestServer;

@RunWith(RobolectricTestRunner.class)
public class RequestInterceptorTest {

    @Test
    public void sendsRequestsToTheHostSettingOnlyWhenSet() throws IOException {
        String[] seen = new String[1];
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new RequestInterceptor()).addInterceptor(chain -> {
            seen[0] = chain.request().url().toString();
            return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("")
                    .body(ResponseBody.create(null, "")).build();
        }).build();
        Request request = new Request.Builder().url("https://track.ads.example/track/event/imp?a=1").build();
        String before = System.getProperty("od.ad.host");
        try {
            System.setProperty("od.ad.host", "http://127.0.0.1:8090");
            client.newCall(request).execute();
            assertEquals("http://127.0.0.1:8090/track/event/imp?a=1", seen[0]);

            System.clearProperty("od.ad.host");
            client.newCall(request).execute();
            assertEquals("https://track.ads.example/track/event/imp?a=1", seen[0]);
        } finally {
            if (before == null) System.clearProperty("od.ad.host");
            else System.setProperty("od.ad.host", before);
        }
    }

    @Test
    public void sequenceRequestReachesTheStandInAndComesBackParsed() throws Exception {
        TestServer.get();
        Map<String, Object> params = new HashMap<>();
        params.put("advertId", "demo_info");
        CompletableFuture<String> body = new CompletableFuture<>();
        AppDataHelper.postRequest(RuntimeEnvironment.getApplication(), "https://api.adplatform.example/ad/sdk/sequence/v4/", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                body.completeExceptionally(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                body.complete(response.body().string());
            }
        });
        AdInfoBean info = new Gson().fromJson(body.get(5, TimeUnit.SECONDS), AdInfoBean.class);

        assertEquals(1, info.code);
        assertTrue(!info.requestId.isEmpty());
        assertEquals(3000, info.timeOut);
        assertEquals(2, info.data.size());
        assertEquals("chuanshanjia", info.data.get(0).getAdvertisingAgency());
        assertEquals("", info.data.get(1).getAdvertisingAgency());
        assertEquals(info.requestId + "_1", info.data.get(1).getRequestId());
        assertEquals(2, info.data.get(1).getPrice());
    }
}
