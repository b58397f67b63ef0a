/*
 * Six bow materials; getId lowercases the constant name, so COPPER yields "copper".
 */
package dev.velnozo.lazybow.config;

public enum BowMaterial {
    LEATHER,
    COPPER,
    IRON,
    GOLD,
    DIAMOND,
    NETHERITE;

    public String getId() {
        return name().toLowerCase();
    }
}
