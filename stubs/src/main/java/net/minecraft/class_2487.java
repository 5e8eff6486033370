// Stand-in for Minecraft 1.20.1's NbtCompound (class_2487), a typed map, for the stand-in game.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.StringJoiner;

public class class_2487 {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public boolean method_10545(String key) {
        return values.containsKey(key);
    }

    public float method_10583(String key) {
        return values.get(key) instanceof Number number ? number.floatValue() : 0f;
    }

    public int method_10550(String key) {
        return values.get(key) instanceof Number number ? number.intValue() : 0;
    }

    /**
     * True only for a stored boolean, unlike Minecraft, which reads any number as a byte and tests
     * it against zero.
     */
    public boolean method_10577(String key) {
        return values.get(key) instanceof Boolean bool && bool;
    }

    public void method_10548(String key, float value) {
        values.put(key, value);
    }

    public void method_10569(String key, int value) {
        values.put(key, value);
    }

    public void method_10556(String key, boolean value) {
        values.put(key, value);
    }

    public void method_10582(String key, String value) {
        values.put(key, value);
    }

    @Override
    public String toString() {
        StringJoiner joiner = new StringJoiner(",", "{", "}");
        values.forEach((key, value) -> joiner.add(key + ":" + (value instanceof Float ? value + "f"
                : value instanceof Boolean bool ? (bool ? "1b" : "0b")
                : value instanceof String ? "\"" + value + "\"" : value.toString())));
        return joiner.toString();
    }
}
