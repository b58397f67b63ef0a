// Stand-in for Minecraft's Registry (class_2378): the item, enchantment and recipe serializer registries.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class class_2378<T> {
    /**
     * A plain registry here, so an unknown id or raw id gives null; vanilla's item registry falls
     * back to air.
     */
    public static final class_2378<class_1792> field_11142 = new class_2378<>();
    public static final class_2378<class_1887> field_11160 = new class_2378<>();
    public static final class_2378<class_1865<?>> field_17598 = new class_2378<>();

    private final Map<class_2960, T> byId = new LinkedHashMap<>();
    private final Map<T, class_2960> ids = new HashMap<>();
    private final List<T> rawIds = new ArrayList<>();

    public static <V, T extends V> T method_10230(class_2378<V> registry, class_2960 id, T entry) {
        if (registry.byId.containsKey(id)) throw new IllegalStateException("Duplicate registration " + id);
        registry.byId.put(id, entry);
        registry.ids.put(entry, id);
        registry.rawIds.add(entry);
        return entry;
    }

    public T method_10223(class_2960 id) {
        return byId.get(id);
    }

    public class_2960 method_10221(T entry) {
        return ids.get(entry);
    }

    public int method_10206(T entry) {
        return rawIds.indexOf(entry);
    }

    public T method_10200(int rawId) {
        return rawId >= 0 && rawId < rawIds.size() ? rawIds.get(rawId) : null;
    }
}
