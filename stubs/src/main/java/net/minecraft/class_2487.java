// Stand-in for Minecraft's NbtCompound (class_2487): named values, printed as SNBT.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

public class class_2487 {
    final Map<String, Object> entries = new LinkedHashMap<>();

    public void method_10544(String key, long value) {
        entries.put(key, value);
    }

    public long method_10537(String key) {
        return entries.get(key) instanceof Number n ? n.longValue() : 0L;
    }

    public void method_10569(String key, int value) {
        entries.put(key, value);
    }

    public int method_10550(String key) {
        return entries.get(key) instanceof Number n ? n.intValue() : 0;
    }

    public void method_10582(String key, String value) {
        entries.put(key, value);
    }

    public String method_10558(String key) {
        return entries.get(key) instanceof String s ? s : "";
    }

    public void method_10566(String key, Object element) {
        entries.put(key, element);
    }

    public class_2499 method_10554(String key) {
        return entries.get(key) instanceof class_2499 list ? list : new class_2499();
    }

    public void method_10551(String key) {
        entries.remove(key);
    }

    public class_2487 method_10553() {
        class_2487 copy = new class_2487();
        entries.forEach((k, v) -> copy.entries.put(k, v instanceof class_2487 c ? c.method_10553()
                : v instanceof class_2499 l ? l.copy() : v));
        return copy;
    }

    @Override
    public String toString() {
        // Strings are wrapped in double quotes without escaping here; vanilla's SNBT writer
        // escapes quotes and backslashes.
        return entries.entrySet().stream().map(e -> e.getKey() + ":" + (e.getValue() instanceof String s ? "\"" + s + "\""
                : e.getValue() instanceof Long l ? l + "L" : e.getValue())).collect(Collectors.joining(",", "{", "}"));
    }
}
