/*
 * Tracks each player's soul burn cooldown as the absolute tick at which it ends, keyed by UUID.
 */
package dev.velnozo.lazybow.enchantment;

import dev.velnozo.lazybow.config.LazyBowConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class SoulBurnCooldownManager {

    private static final Map<UUID, Long> cooldowns = new HashMap<>();

    public static boolean canActivate(UUID playerUuid, long currentTick) {
        Long endTick = cooldowns.get(playerUuid);
        return endTick == null || currentTick >= endTick;
    }

    public static long getRemainingTicks(UUID playerUuid, long currentTick) {
        Long endTick = cooldowns.get(playerUuid);
        if (endTick != null && currentTick < endTick) {
            return endTick - currentTick;
        }
        return 0;
    }

    /**
     * Overwrites any earlier end tick. Used at tick 1000 with a 200-tick config, canActivate is
     * false until tick 1200, and getRemainingTicks at tick 1150 returns 50.
     */
    public static void markUsed(UUID playerUuid, long currentTick) {
        int cooldown = LazyBowConfig.getInstance().getSoulCooldownTicks();
        cooldowns.put(playerUuid, currentTick + cooldown);
    }
}
