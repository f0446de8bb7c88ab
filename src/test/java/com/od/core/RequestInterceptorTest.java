/*
 * Checks RequestInterceptor's host rewrite and a real sequence request against TestServer. The
 * first test chains a second interceptor that records the URL it receives and answers a blank 200
 * itself, so no network call is made. The second starts the server, requests the demo_info
 * sequence and parses the answer with AdInfoBean.
 */
package com.od.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.kc.openset.ad.AdInfoBean;
import com.od.helper.AppDataHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import server.TestServer;
import testing.Recorder;

@RunWith(RobolectricTestRunner.class)
public class RequestInterceptorTest {

    @Test
    public void sendsRequestsToTheHostSettingOnlyWhenSet() throws IOException {
        // A one-slot array lets the lambda below store the URL it sees.
        String[] seen = new String[1];
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new RequestInterceptor()).addInterceptor(chain -> {
            seen[0] = chain.request().url().toString();
            return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("")
                    .body(ResponseBody.create(null, "")).build();
        }).build();
        Request request = new Request.Builder().url("https://track.ads.example/track/event/imp?a=1").build();
        // od.ad.host is a JVM-wide system property that TestServer also sets, so its prior value
        // is put back in finally.
        String before = System.getProperty("od.ad.host");
        try {
            System.setProperty("od.ad.host", "http://127.0.0.1:8090");
            client.newCall(request).execute();
            // With the property set, scheme, host and port are replaced while path and query stay.
            assertEquals("http://127.0.0.1:8090/track/event/imp?a=1", seen[0]);

            System.clearProperty("od.ad.host");
            client.newCall(request).execute();
            // Without the property the URL passes through unchanged.
            assertEquals("https://track.ads.example/track/event/imp?a=1", seen[0]);
        } finally {
            if (before == null) System.clearProperty("od.ad.host");
            else System.setProperty("od.ad.host", before);
        }
    }

    @Test
    public void sequenceRequestReachesTheStandInAndComesBackParsed() {
        TestServer.get();
        String[] body = new String[1];
        AppDataHelper.requestSequence("demo_info", answer -> body[0] = answer);
        // The answer comes back asynchronously, so the main looper runs until the callback has
        // stored it.
        Recorder.await(() -> body[0] != null);
        AdInfoBean info = AdInfoBean.parse(body[0]);

        assertEquals(1, info.code);
        assertTrue(!info.requestId.isEmpty());
        assertEquals(2, info.data.size());
        assertEquals("chuanshanjia", info.data.get(0).getAdvertisingAgency());
        assertEquals("", info.data.get(1).getAdvertisingAgency());
        // The second entry's request id is the response's request id plus _1.
        assertEquals(info.requestId + "_1", info.data.get(1).getRequestId());
        assertEquals(2, info.data.get(1).getPrice());
    }
}
