/*
 * Part of the stub server (see StubServer): the book city, the shelf's recommendation, census and messages.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class HomeApi {

    static void register(StubServer server) {
        JsonObject home = server.db.area("home");
        server.api("bookstores/channel", q -> home.getAsJsonArray("channels"));
        server.api("bookstores/channel_data", q -> {
            String channel = q.param("channel_id");
            int page = number(q.param("page"), 1);
            int size = number(q.param("page_size"), 15);
            JsonArray books = new JsonArray();
            for (JsonElement book : home.getAsJsonArray("books")) {
                if (book.getAsJsonObject().get("channel_id").getAsString().equals(channel)) books.add(book);
            }
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * size; i >= 0 && i < books.size() && i < page * size; i++) list.add(books.get(i));
            JsonObject data = new JsonObject();
            data.add("list", list);
            return data;
        });
        server.api("ad/census", q -> {
            String slot = q.param("slot_id"), type = q.param("type");
            int times = number(q.param("times"), -1);
            if (slot == null || !("show".equals(type) || "click".equals(type)) || times < 0) {
                throw new StubServer.ApiException(400, "bad census");
            }
            JsonObject census = home.getAsJsonObject("census");
            String key = slot + type;
            census.addProperty(key, (census.has(key) ? census.get(key).getAsInt() : 0) + times);
            return null;
        });
        server.api("message/list", q -> {
            q.requireUser();
            String type = q.param("type");
            JsonArray list = new JsonArray();
            for (JsonElement message : home.getAsJsonArray("messages")) {
                if (message.getAsJsonObject().get("type").getAsString().equals(type)) list.add(message);
            }
            return list;
        });
    }

    private static int number(String text, int fallback) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
