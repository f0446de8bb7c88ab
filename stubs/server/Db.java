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

    public final JsonObject data;

    Db(InputStream seed) {
        data = JsonParser.parseReader(new InputStreamReader(seed, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    public JsonObject area(String name) {
        return data.getAsJsonObject(name);
    }

    public JsonArray users() {
        return data.getAsJsonArray("users");
    }

    public JsonObject userBy(String field, String value) {
        for (JsonElement element : users()) {
            JsonObject user = element.getAsJsonObject();
            if (user.has(field) && value != null && value.equals(user.get(field).getAsString())) return user;
        }
        return null;
    }

    public String issueToken(JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        user.addProperty("access_token", token);
        return token;
    }
}
