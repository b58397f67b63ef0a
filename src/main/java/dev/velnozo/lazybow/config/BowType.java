/*
 * Three bow types, each holding one string that getConfigKey and getId both return, so a type's id
 * and config key always match.
 */
package dev.velnozo.lazybow.config;

public enum BowType {
    NORMAL("normal_bow"),
    SHORTBOW("shortbow"),
    LONGBOW("longbow");

    private final String configKey;

    BowType(String configKey) {
        this.configKey = configKey;
    }

    public String getConfigKey() {
        return configKey;
    }

    public String getId() {
        return configKey;
    }
}
