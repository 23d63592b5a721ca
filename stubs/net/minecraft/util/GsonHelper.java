package net.minecraft.util;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSyntaxException;

import java.util.function.Predicate;

/** Stand-in for Minecraft's typed JSON reads: a missing or mistyped member throws, naming the key. */
public final class GsonHelper {
    private static JsonPrimitive get(JsonObject json, String key, Predicate<JsonPrimitive> test) {
        if (json.get(key) instanceof JsonPrimitive value && test.test(value)) return value;
        throw new JsonSyntaxException("Missing or mistyped " + key);
    }

    /**
     * Only a JSON string passes; the game's reader also takes a number or boolean as text.
     */
    public static String m_13906_(JsonObject json, String key) { return get(json, key, JsonPrimitive::isString).getAsString(); }

    public static String m_13851_(JsonObject json, String key, String fallback) { return json.has(key) ? m_13906_(json, key) : fallback; }

    public static float m_13915_(JsonObject json, String key) { return get(json, key, JsonPrimitive::isNumber).getAsFloat(); }

    public static float m_13820_(JsonObject json, String key, float fallback) { return json.has(key) ? m_13915_(json, key) : fallback; }

    /**
     * Only a JSON boolean passes; the game's reader takes any primitive.
     */
    public static boolean m_13855_(JsonObject json, String key, boolean fallback) {
        return json.has(key) ? get(json, key, JsonPrimitive::isBoolean).getAsBoolean() : fallback;
    }

    public static JsonArray m_13933_(JsonObject json, String key) {
        if (json.get(key) instanceof JsonArray array) return array;
        throw new JsonSyntaxException("Missing or mistyped " + key);
    }
}
