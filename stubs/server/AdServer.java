/*
 * Part of the stub server (see StubServer): plain stand-in of the ad SDK's ad server. A sequence request with
 * an appKey answers the slot's entries from the "ads" block of seed.json, a DSP request the slot's creatives; tracking
 * and reward requests are recorded in that block's "received" list and answered with success, except a user
 * verify, which is granted only for an id in the block's "granted" list or the userId of an earlier reward
 * verification. It also stands in for the news content provider: a plain news list under /news/ whose items
 * open plain item pages.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.UUID;

class AdServer {

    static void register(StubServer server) {
        JsonObject ads = server.db.area("ads");
        ads.add("received", new JsonArray());
        server.raw("/ad/sdk/sequence/v4", q -> q.param("appKey") == null ? answer(40001, "no appKey") : sequence(ads, q.param("advertId")));
        server.raw("/ad/sdk/dsp/", q -> dsp(ads, q.param("advertId")));
        server.raw("/track/", q -> record(ads, q));
        server.raw("/reward/user/verify", q -> verify(ads, q));
        server.raw("/reward/", q -> record(ads, q));
        server.raw("/news/", q -> news(q.path));
    }

    /** Code 1 when the verifyId's reward was granted, else code 0; recorded like the other reward paths. */
    private static JsonObject verify(JsonObject ads, StubServer.Request q) {
        JsonPrimitive id = new JsonPrimitive(String.valueOf(q.param("verifyId")));
        boolean granted = ads.getAsJsonArray("granted").contains(id);
        for (JsonElement received : ads.getAsJsonArray("received")) {
            JsonObject entry = received.getAsJsonObject();
            granted |= entry.get("path").getAsString().startsWith("/reward/ad/verify")
                    && id.equals(entry.getAsJsonObject("params").get("userId"));
        }
        record(ads, q);
        return granted ? answer(1, "success") : answer(0, "reward not granted");
    }

    /** An item page for /news/item/N, else the news list with three item links. */
    private static JsonPrimitive news(String path) {
        if (path.startsWith("/news/item/")) {
            return new JsonPrimitive("<html><body><h1>News " + path.substring(11) + "</h1><p>Item text.</p></body></html>");
        }
        StringBuilder page = new StringBuilder("<html><body><h1>News</h1>");
        for (int i = 1; i <= 3; i++) {
            page.append("<p><a href=\"/news/item/").append(i).append("\">News ").append(i).append("</a></p>");
        }
        return new JsonPrimitive(page.append("</body></html>").toString());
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
