// Stand-in for Minecraft's JsonHelper (class_3518): the getters the recipe serializer calls.
package net.minecraft;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

/**
 * A value of the wrong kind fails with Gson's own exception here, not with the JsonSyntaxException
 * that Minecraft's JsonHelper throws.
 */
public class class_3518 {
    private static JsonElement required(JsonObject json, String key) {
        if (!json.has(key)) throw new JsonSyntaxException("Missing " + key);
        return json.get(key);
    }

    public static String method_15265(JsonObject json, String key) {
        return required(json, key).getAsString();
    }

    public static String method_15253(JsonObject json, String key, String defaultValue) {
        return json.has(key) ? json.get(key).getAsString() : defaultValue;
    }

    public static int method_15282(JsonObject json, String key, int defaultValue) {
        return json.has(key) ? json.get(key).getAsInt() : defaultValue;
    }

    public static JsonArray method_15261(JsonObject json, String key) {
        return required(json, key).getAsJsonArray();
    }

    public static JsonObject method_15296(JsonObject json, String key) {
        return required(json, key).getAsJsonObject();
    }
}
