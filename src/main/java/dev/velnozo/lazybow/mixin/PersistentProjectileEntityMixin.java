/*
 * Carries out arrow enchantment effects on the server, driven by tags of the form prefix=level
 * already on the projectile. Each hook returns early when the world's client flag is set. At the
 * head of the entity-hit handler, Hunter's Mark keeps each player's marked target and expiry in a
 * static map and raises the arrow's damage when that target is hit again. At the tail of the
 * entity and block hit handlers, venom, heavy impact, echo and soul burn are applied. Every tick,
 * echo-tagged arrows give off trail particles.
 */
package dev.velnozo.lazybow.mixin;

import dev.velnozo.lazybow.MarkData;
import dev.velnozo.lazybow.config.LazyBowConfig;
import dev.velnozo.lazybow.enchantment.EchoDamageHandler;
import dev.velnozo.lazybow.enchantment.SoulBurnCooldownManager;
import dev.velnozo.lazybow.item.BaseBowItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_1282;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1665;
import net.minecraft.class_1799;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3965;
import net.minecraft.class_3966;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1665.class)
public abstract class PersistentProjectileEntityMixin {

    /**
     * Keyed by the shooter's UUID, with one mark per player and shared by all projectiles. An
     * expired entry stays until that player's next qualifying hit replaces or removes it.
     */
    @Unique
    private static final Map<UUID, MarkData> playerMarks = new HashMap<>();

    @Inject(method = "onEntityHit", at = @At("HEAD"))
    private void onEntityHitHead(class_3966 hitResult, CallbackInfo ci) {
        class_1665 self = (class_1665) (Object) this;
        if (self.field_6002.field_9236) return;

        Set<String> tags = self.method_5752();
        int mark = tagValue(tags, "lazybow:mark");
        if (mark <= 0) return;

        // Set once this arrow has placed a mark, so a second hit by the same arrow (piercing, for
        // example) won't place another.
        boolean alreadyPlaced = tags.contains("lazybow:mark_placed");

        class_1297 target = hitResult.method_17782();
        if (!(target instanceof class_1309 living)) return;
        if (!(self.field_6002 instanceof class_3218 serverWorld)) return;

        class_1297 owner = self.method_24921();
        if (!(owner instanceof class_3222 player)) return;

        LazyBowConfig cfg = LazyBowConfig.getInstance();
        UUID playerUuid = player.method_5667();
        UUID targetUuid = living.method_5667();

        MarkData oldMark = playerMarks.get(playerUuid);
        // Glow length in ticks, which also sets the new expiry relative to world time; e.g. level
        // 2 with 60 per level and 40 flat gives 160 ticks.
        int glowDuration = mark * cfg.getMarkGlowDurationPerLevel() + cfg.getMarkGlowDurationFlat();
        long newMarkUntil = serverWorld.method_8510() + glowDuration;

        // Hitting the still-marked target boosts this arrow's damage and refreshes the mark
        if (oldMark != null && oldMark.markUntil() > serverWorld.method_8510()
                && oldMark.targetUuid().equals(targetUuid)) {
            // Damage is raised at the head, before the rest of the vanilla hit handling runs, so
            // the hit uses the boosted value; e.g. 6.0 base at level 2 with 0.25 per level gives
            // 6.0 × 1.5 = 9.0.
            double originalDamage = self.method_7448();
            float bonusMultiplier = cfg.getMarkBonusMultiplierPerLevel() * mark;
            double boosted = originalDamage * (1.0 + bonusMultiplier);
            self.method_7438(boosted);

            playerMarks.put(playerUuid, new MarkData(targetUuid, newMarkUntil));
            living.method_6092(new class_1293(class_1294.field_5912, glowDuration, 0));

            // The bonus shown is the difference, 3.0 in the example above, formatted to one
            // decimal in the overlay message.
            double bonusDamage = boosted - originalDamage;
            class_243 pos = living.method_19538();
            if (cfg.isMarkParticleEnabled()) {
                serverWorld.method_14199(
                        class_2398.field_28479,
                        pos.field_1352, pos.field_1351 + living.method_17682() * 0.5, pos.field_1350,
                        10, 0.3, 0.3, 0.3, 0.08
                );
            }
            if (cfg.isMarkSoundEnabled()) {
                serverWorld.method_43128(null, pos.field_1352, pos.field_1351, pos.field_1350,
                        class_3417.field_14709, class_3419.field_15248, 0.8f, 1.5f);
            }
            player.method_7353(
                    class_2561.method_43470("§e[Hunter's Mark] §7+§f" + String.format("%.1f", bonusDamage) + " §7bonus damage"),
                    true
            );
            // A bonus hit refreshes the expiry and glow but returns before the placement branch,
            // so no placement tag or placement effects are added.
            return;
        }

        // Reached when there is no live mark on this target. An arrow that has already placed a
        // mark won't move it to another entity.
        if (alreadyPlaced) {
            return;
        }

        // On a switch of target, glowing is removed from the previous entity if the world still
        // finds it by UUID, which keeps one glowing mark per player.
        if (oldMark != null && !oldMark.targetUuid().equals(targetUuid)) {
            class_1297 oldEntity = serverWorld.method_14190(oldMark.targetUuid());
            if (oldEntity instanceof class_1309 oldLiving) {
                oldLiving.method_6016(class_1294.field_5912);
            }
            playerMarks.remove(playerUuid);
        }

        playerMarks.put(playerUuid, new MarkData(targetUuid, newMarkUntil));
        self.method_5752().add("lazybow:mark_placed");

        living.method_6092(new class_1293(class_1294.field_5912, glowDuration, 0));
        class_243 pos = living.method_19538();
        if (cfg.isMarkParticleEnabled()) {
            serverWorld.method_14199(
                    class_2398.field_11213,
                    pos.field_1352, pos.field_1351 + living.method_17682() * 0.5, pos.field_1350,
                    12, 0.4, 0.4, 0.4, 0.1
            );
        }
        if (cfg.isMarkSoundEnabled()) {
            serverWorld.method_43128(null, pos.field_1352, pos.field_1351, pos.field_1350,
                    class_3417.field_14891, class_3419.field_15248, 1f, 1.2f);
        }
        player.method_7353(class_2561.method_43470("§e[Hunter's Mark] §7Target marked"), true);
    }

    @Inject(method = "onEntityHit", at = @At("TAIL"))
    private void onEntityHit(class_3966 hitResult, CallbackInfo ci) {
        class_1665 self = (class_1665) (Object) this;
        if (self.field_6002.field_9236) return;

        Set<String> tags = self.method_5752();
        class_1297 target = hitResult.method_17782();

        // The chance grows linearly with level, e.g. a base of 0.2 plus 0.1 per level gives 0.5 at
        // level 3, tested against a random float roll.
        int venom = tagValue(tags, "lazybow:venom");
        if (venom > 0 && target instanceof class_1309 living) {
            LazyBowConfig cfg = LazyBowConfig.getInstance();
            float chance = cfg.getVenomChanceBase() + venom * cfg.getVenomChancePerLevel();
            if (self.field_6002.field_9229.method_43057() < chance) {
                int poisonDuration = venom * cfg.getVenomPoisonDurationPerLevel() + cfg.getVenomPoisonDurationFlat();
                int slownessDuration = venom * cfg.getVenomSlownessDurationPerLevel() + cfg.getVenomSlownessDurationFlat();
                // The poison amplifier is the level minus one, so venom 1 gives amplifier 0;
                // slowness always uses amplifier 0.
                living.method_6092(new class_1293(class_1294.field_5899, poisonDuration, venom - 1));
                living.method_6092(new class_1293(class_1294.field_5909, slownessDuration, 0));
                if (self.field_6002 instanceof class_3218 serverWorld) {
                    class_243 pos = living.method_19538();
                    if (cfg.isVenomParticleEnabled()) {
                        serverWorld.method_14199(
                                class_2398.field_11211,
                                pos.field_1352, pos.field_1351 + living.method_17682() * 0.5, pos.field_1350,
                                15, 0.4, 0.4, 0.4, 0.1
                        );
                    }
                    if (cfg.isVenomSoundEnabled()) {
                        serverWorld.method_43128(null, pos.field_1352, pos.field_1351, pos.field_1350,
                                class_3417.field_14657, class_3419.field_15248, 0.8f, 1f);
                    }
                }
            }
        }

        // Heavy impact doesn't depend on what was hit, which is why block hits run the same
        // helper.
        int heavy = tagValue(tags, "lazybow:heavy");
        if (heavy > 0) {
            applyHeavyImpact(self, heavy);
        }

        int echo = tagValue(tags, "lazybow:echo");
        // Echo uses the arrow's current damage, which includes any Hunter's Mark boost applied at
        // the head of this same hit, and skips targets that are no longer alive.
        if (echo > 0 && target instanceof class_1309 echoLiving && echoLiving.method_5805()) {
            float arrowDamage = (float) self.method_7448();
            EchoDamageHandler.schedule(echoLiving, arrowDamage, echo, (class_3218) self.field_6002);
        }

        int soul = tagValue(tags, "lazybow:soul");
        if (soul > 0) {
            class_1297 owner = self.method_24921();
            // This return ends the handler, but soul burn is the last effect, so no other effect
            // is skipped by it.
            if (!(owner instanceof class_1657 player) || !(self.field_6002 instanceof class_3218 serverWorld)) return;
            applySoulBurn(self, soul, serverWorld, player);
        }
    }

    @Inject(method = "onBlockHit", at = @At("TAIL"))
    private void onBlockHit(class_3965 hitResult, CallbackInfo ci) {
        class_1665 self = (class_1665) (Object) this;
        if (self.field_6002.field_9236) return;

        Set<String> tags = self.method_5752();

        int heavy = tagValue(tags, "lazybow:heavy");
        if (heavy > 0) {
            applyHeavyImpact(self, heavy);
        }

        int soul = tagValue(tags, "lazybow:soul");
        if (soul > 0) {
            class_1297 owner = self.method_24921();
            if (!(owner instanceof class_1657 player) || !(self.field_6002 instanceof class_3218 serverWorld)) return;
            applySoulBurn(self, soul, serverWorld, player);
        }
    }

    /**
     * Trail particles are spawned every tick while an echo-tagged arrow exists, including after it
     * has stuck in something.
     */
    @Inject(method = "tick", at = @At("TAIL"))
    private void onTick(CallbackInfo ci) {
        class_1665 self = (class_1665) (Object) this;
        if (self.field_6002.field_9236) return;
        int echo = tagValue(self.method_5752(), "lazybow:echo");
        if (echo > 0 && self.field_6002 instanceof class_3218 serverWorld
                && LazyBowConfig.getInstance().isEchoParticleEnabled()) {
            serverWorld.method_14199(
                    class_2398.field_11214,
                    self.method_23317(), self.method_23318(), self.method_23321(),
                    3, 0.15, 0.15, 0.15, 0.02
            );
        }
    }

    @Unique
    private void applySoulBurn(class_1665 self, int level, class_3218 world, class_1657 player) {
        // Per-player cooldown. A blocked activation returns before any damage, particles or sound,
        // and markUsed at the end starts the next cooldown only after a burst has gone off.
        if (!SoulBurnCooldownManager.canActivate(player.method_5667(), world.method_8510())) return;
        LazyBowConfig cfg = LazyBowConfig.getInstance();
        // The radius grows by one block per level over the base, e.g. a base of 3 at level 2 gives
        // 5, and base damage scales linearly with level.
        double radius = cfg.getSoulRadiusBase() + level;
        double baseDmg = level * cfg.getSoulBaseDamagePerLevel();
        List<class_1309> nearby = world.method_8390(
                class_1309.class,
                self.method_5829().method_1014(radius),
                e -> e != player && e.method_5805()
        );
        // Damage falls off with distance from the arrow, down to a configured minimum
        for (class_1309 victim : nearby) {
            // Distance is measured to the arrow; e.g. 2.5 blocks within a radius of 5 gives factor
            // 0.5. Entities in the box corners lie beyond the radius and get a negative factor,
            // which is raised to the minimum.
            double dist = victim.method_5739(self);
            double factor = 1.0 - (dist / radius);
            factor = Math.max(cfg.getSoulDamageFalloffMin(), factor);
            float damage = (float) (baseDmg * factor);
            // Fire is set before damage and lasts the level times the per-level ticks plus the
            // flat ticks.
            victim.method_20803(level * cfg.getSoulFireTicksPerLevel() + cfg.getSoulFireTicksFlat());
            victim.method_5643(class_1282.field_5846, damage);
        }
        if (cfg.isSoulParticleEnabled()) {
            world.method_14199(
                    class_2398.field_11237,
                    self.method_23317(), self.method_23318(), self.method_23321(),
                    25, radius * 0.5, radius * 0.3, radius * 0.5, 0.06
            );
            world.method_14199(
                    class_2398.field_11240,
                    self.method_23317(), self.method_23318(), self.method_23321(),
                    20, radius * 0.4, radius * 0.3, radius * 0.4, 0.06
            );
        }
        if (cfg.isSoulSoundEnabled()) {
            world.method_43128(null, self.method_23317(), self.method_23318(), self.method_23321(),
                    class_3417.field_15152, class_3419.field_15248, 1f, 1.0f);
        }
        SoulBurnCooldownManager.markUsed(player.method_5667(), world.method_8510());
        class_1799 held = player.method_6047();
        if (held.method_7909() instanceof BaseBowItem) {
            // The main-hand bow's NBT also gets the tick at which the cooldown ends, stored apart
            // from the cooldown manager's own record.
            held.method_7948().method_10544("lazybow:sb_cd", world.method_8510() + cfg.getSoulCooldownTicks());
        }
    }

    // Reads the integer from a "prefix=value" scoreboard tag, 0 if absent or malformed
    @Unique
    private static int tagValue(Set<String> tags, String prefix) {
        // Returns the first matching tag in the set's iteration order; a malformed value is
        // skipped and the search goes on.
        for (String tag : tags) {
            if (tag.startsWith(prefix + "=")) {
                try {
                    return Integer.parseInt(tag.substring(prefix.length() + 1));
                } catch (NumberFormatException ignored) {}
            }
        }
        return 0;
    }

    @Unique
    private void applyHeavyImpact(class_1665 self, int level) {
        LazyBowConfig cfg = LazyBowConfig.getInstance();
        // One roll per hit; e.g. a base of 0.1 plus 0.1 per level gives 0.3 at level 2, and a
        // failed roll skips everything below.
        float chance = cfg.getHeavyChanceBase() + level * cfg.getHeavyChancePerLevel();
        if (self.field_6002.field_9229.method_43057() >= chance) return;

        // Level 1 uses only the base radius, and each further level adds the per-level amount.
        double radius = cfg.getHeavyRadiusBase() + (level - 1) * cfg.getHeavyRadiusPerLevel();
        float knockback = cfg.getHeavyKnockbackBase() + level * cfg.getHeavyKnockbackPerLevel();

        // The filter excludes only the shooter and has no alive check, unlike soul burn.
        List<class_1309> nearby = self.field_6002.method_8390(
                class_1309.class,
                self.method_5829().method_1014(radius),
                (candidate) -> candidate != self.method_24921()
        );

        // Pulls nearby entities towards the impact point
        for (class_1309 e : nearby) {
            // A unit vector from the entity toward the arrow, so the push draws entities into the
            // impact point; the vertical part is dropped and the strength is half the knockback
            // value.
            class_243 pull = self.method_19538()
                    .method_1020(e.method_19538())
                    .method_1029();
            e.method_5762(pull.field_1352 * knockback * 0.5, 0, pull.field_1350 * knockback * 0.5);
            e.field_6037 = true;
            e.method_5643(class_1282.field_5846, level * cfg.getHeavyDamagePerLevel());
        }

        if (self.field_6002 instanceof class_3218 serverWorld) {
            if (cfg.isHeavyParticleEnabled()) {
                serverWorld.method_14199(
                        class_2398.field_11236,
                        self.method_23317(), self.method_23318(), self.method_23321(),
                        5, 0.5, 0.3, 0.5, 0.05
                );
                serverWorld.method_14199(
                        class_2398.field_17430,
                        self.method_23317(), self.method_23318(), self.method_23321(),
                        12, 0.6, 0.3, 0.6, 0.04
                );
            }
            if (cfg.isHeavySoundEnabled()) {
                serverWorld.method_43128(null, self.method_23317(), self.method_23318(), self.method_23321(),
                        class_3417.field_15152, class_3419.field_15248, 0.8f, 0.7f);
            }
        }
    }
}
