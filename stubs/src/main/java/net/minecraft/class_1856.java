// Stand-in for Minecraft's Ingredient (class_1856): matching items, from JSON and to and from packets.
package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

public class class_1856 {
    public static final class_1856 field_9017 = new class_1856(List.of());
    private final List<class_1792> items;

    private class_1856(List<class_1792> items) {
        this.items = items;
    }

    public boolean method_8093(class_1799 stack) {
        return stack != null && !stack.method_7960() && items.contains(stack.method_7909());
    }

    public static class_1856 method_8102(JsonElement json) {
        List<class_1792> items = new ArrayList<>();
        // Only item entries are read and an empty array is accepted; Minecraft also reads tag
        // entries and rejects an empty array.
        for (JsonElement e : json.isJsonArray() ? json.getAsJsonArray() : List.of(json)) {
            String id = class_3518.method_15265(e.getAsJsonObject(), "item");
            class_1792 item = class_2378.field_11142.method_10223(new class_2960(id));
            if (item == null) throw new JsonSyntaxException("Unknown item '" + id + "'");
            items.add(item);
        }
        return new class_1856(items);
    }

    public static class_1856 method_8086(class_2540 buf) {
        List<class_1792> items = new ArrayList<>();
        for (int n = buf.method_10816(); n > 0; n--) items.add(buf.method_10819().method_7909());
        return new class_1856(items);
    }

    public void method_8088(class_2540 buf) {
        buf.method_10804(items.size());
        for (class_1792 item : items) buf.method_10793(new class_1799(item));
    }

    @Override
    public String toString() {
        return items.toString();
    }
}
