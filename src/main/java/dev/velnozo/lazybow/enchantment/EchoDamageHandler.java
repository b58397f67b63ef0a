/*
 * Deals delayed extra damage to entities. schedule queues an entry whose countdown comes from
 * LazyBowConfig, and each tick call decrements every entry; when an entry reaches zero, tick
 * applies scaled damage plus optional particles and sound. Both methods share one static list, so
 * tick must be called repeatedly or queued echoes never fire. An expired entry is dropped whether
 * or not damage was dealt.
 */
package dev.velnozo.lazybow.enchantment;

import dev.velnozo.lazybow.config.LazyBowConfig;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

/**
 * Tracks delayed Echo damage applications.
 * On tick, pending entries count down and apply damage when their delay expires.
 */
public class EchoDamageHandler {

    private static final List<PendingEcho> PENDING = new ArrayList<>();

    public static void schedule(class_1297 target, float baseDamage, int level, class_3218 world) {
        // The delay is read when the echo is scheduled, so config changes affect only later
        // echoes.
        int delay = LazyBowConfig.getInstance().getEchoDelayTicks();
        PENDING.add(new PendingEcho(target, baseDamage, level, delay, world));
    }

    /** Counts down pending echoes and applies those whose delay has expired. */
    public static void tick() {
        Iterator<PendingEcho> it = PENDING.iterator();
        while (it.hasNext()) {
            PendingEcho e = it.next();
            // Because the decrement comes before the check, a delay of 1 fires on the next tick
            // call, and a delay of 0 or less fires on the first call too.
            e.remaining--;
            if (e.remaining <= 0) {
                // Damage is skipped if method_5805 is false or if the target's field_6002 is no
                // longer the world captured at scheduling.
                if (e.target.method_5805() && e.world == e.target.field_6002) {
                    LazyBowConfig cfg = LazyBowConfig.getInstance();
                    // For example, base 0.5 and 0.25 per level at level 3 give 0.5 + 2 * 0.25 =
                    // 1.0.
                    float multiplier = cfg.getEchoDamageMultiplierBase()
                            + (e.level - 1) * cfg.getEchoDamageMultiplierPerLevel();
                    e.target.method_5643(class_1282.field_5846, e.baseDamage * multiplier);

                    class_243 pos = e.target.method_19538();
                    if (cfg.isEchoParticleEnabled()) {
                        e.world.method_14199(
                                class_2398.field_11214,
                                pos.field_1352, pos.field_1351 + e.target.method_17682() * 0.5, pos.field_1350,
                                20, 0.4, 0.4, 0.4, 0.15
                        );
                    }
                    if (cfg.isEchoSoundEnabled()) {
                        e.world.method_43128(null, pos.field_1352, pos.field_1351, pos.field_1350,
                                class_3417.field_14627, class_3419.field_15248,
                                1.0f, 1.5f);
                    }
                }
                // Removing through the iterator keeps the loop valid while expired entries are
                // dropped.
                it.remove();
            }
        }
    }

    private static class PendingEcho {
        final class_1297 target;
        final float baseDamage;
        final int level;
        int remaining;
        final class_3218 world;

        PendingEcho(class_1297 target, float baseDamage, int level, int remaining,
                    class_3218 world) {
            this.target = target;
            this.baseDamage = baseDamage;
            this.level = level;
            this.remaining = remaining;
            this.world = world;
        }
    }
}
