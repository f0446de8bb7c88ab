/*
 * The data of the stub server (see StubServer): seeded from stubs/server/seed.json, kept in memory.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class Db {

    /** The whole seed, one object per area ("config", "users", …); areas change it in place. */
    public final JsonObject data;

    Db(InputStream seed) {
        data = JsonParser.parseReader(new InputStreamReader(seed, StandardCharsets.UTF_8)).getAsJsonObject();
        if (!data.has("users")) data.add("users", new JsonArray());
    }

    public JsonObject area(String name) {
        return data.getAsJsonObject(name);
    }

    public JsonArray users() {
        return data.getAsJsonArray("users");
    }

    /** The user with this field value, or null. */
    public JsonObject userBy(String field, String value) {
        for (JsonElement element : users()) {
            JsonObject user = element.getAsJsonObject();
            if (user.has(field) && value != null && value.equals(user.get(field).getAsString())) return user;
        }
        return null;
    }

    /** The user holding this access token, or null. */
    public JsonObject user(String token) {
        return userBy("access_token", token);
    }

    /** Gives the user a new access token and returns it. */
    public String issueToken(JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        user.addProperty("access_token", token);
        return token;
    }
}
