// Stand-in for Minecraft's StatType (class_3448); a stat is named by its type and item.
package net.minecraft;

public class class_3448<T> {
    private final String name;

    public class_3448(String name) {
        this.name = name;
    }

    /**
     * Returns a plain string in this stub; Minecraft's getOrCreateStat returns a Stat object.
     */
    public String method_14956(T key) {
        return name + ":" + key;
    }
}
