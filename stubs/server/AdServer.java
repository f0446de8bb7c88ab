/*
 * Part of the stub server (see StubServer): plain stand-in of the ad SDK's ad server. A sequence request
 * answers the slot's entries from the "ads" block of seed.json, a DSP request the slot's creatives; tracking
 * and reward requests are recorded in that block's "received" list and answered with success.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.UUID;

class AdServer {

    static void register(StubServer server) {
        JsonObject ads = server.db.area("ads");
        ads.add("received", new JsonArray());
        server.raw("/ad/sdk/sequence/v4", q -> sequence(ads, q.param("advertId")));
        server.raw("/ad/sdk/dsp/", q -> dsp(ads, q.param("advertId")));
        server.raw("/track/", q -> record(ads, q));
        server.raw("/reward/", q -> record(ads, q));
    }

    /** The slot's sequence with code 1, a new requestId and each entry's own requestId; another code for an unknown slot. */
    private static JsonObject sequence(JsonObject ads, String advertId) {
        JsonElement slot = advertId == null ? null : ads.getAsJsonObject("sequences").get(advertId);
        if (slot == null) return answer(40004, "unknown advertId " + advertId);
        JsonObject answer = slot.deepCopy().getAsJsonObject();
        String requestId = UUID.randomUUID().toString().replace("-", "");
        answer.addProperty("code", 1);
        answer.addProperty("message", "success");
        answer.addProperty("requestId", requestId);
        JsonArray data = answer.getAsJsonArray("data");
        for (int i = 0; i < data.size(); i++) {
            data.get(i).getAsJsonObject().addProperty("requestId", requestId + "_" + i);
        }
        return answer;
    }

    /** The SDK's own DSP: the slot's creatives from the "dsp" block with code 1; another code for a slot it has none for. */
    private static JsonObject dsp(JsonObject ads, String advertId) {
        JsonElement creatives = advertId == null ? null : ads.getAsJsonObject("dsp").get(advertId);
        if (creatives == null) return answer(40004, "no creative for " + advertId);
        JsonObject answer = answer(1, "success");
        answer.add("data", creatives.deepCopy());
        return answer;
    }

    private static JsonObject record(JsonObject ads, StubServer.Request q) {
        JsonObject entry = new JsonObject();
        entry.addProperty("path", q.path);
        JsonObject params = new JsonObject();
        q.params.forEach(params::addProperty);
        entry.add("params", params);
        ads.getAsJsonArray("received").add(entry);
        StubServer.log(q.path + " " + params);
        return answer(1, "success");
    }

    private static JsonObject answer(int code, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("message", message);
        return answer;
    }
}
