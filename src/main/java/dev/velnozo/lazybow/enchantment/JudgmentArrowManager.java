/*
 * Drives the Judgment Arrow ability per player: activate() arms it, tick() casts a ray along the
 * player's look vector each server tick and counts how long one living entity stays on it, and
 * triggerRain() turns a finished lock into one to three volleys of arrows spawned above that
 * entity. The entry points share state only through the static playerData map keyed by UUID.
 * Locking, later volleys and the activation timeout advance only while tick() keeps being called.
 * A finished lock moves the entity onto one shared scoreboard team, and its old team is kept in
 * previousTeams so unlocking can restore it.
 */
package dev.velnozo.lazybow.enchantment;

import dev.velnozo.lazybow.config.LazyBowConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1665;
import net.minecraft.class_1667;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_268;
import net.minecraft.class_269;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

/**
 * Judgment Arrow enchantment manager.
 * <p>
 * Flow:
 *   1. activate() arms JA for a limited activation window
 *   2. Raycast from player view to find entity in range
 *   3. Keep target in hit zone for jaLockTimeTicks → green team locked
 *   4. triggerRain() → arrows rain down on the locked target
 *   5. After cooldown, player must re-activate
 */
public class JudgmentArrowManager {

    /**
     * Scoreboard team name shared by every player's lock; getOrCreateGreenTeam creates the team on
     * first use, and removeFromTeam does nothing if the team no longer exists.
     */
    private static final String TEAM_NAME = "lazybow_ja_locked";

    /**
     * Per-player state. lockedEntity is whatever the ray currently holds, locked or not, and
     * lockComplete says whether it has already joined the team. volleysRemaining counts only the
     * volleys after the immediate first one, and cooldownEndTick is an absolute world tick that
     * deactivate() leaves untouched.
     */
    private static class PlayerData {
        boolean active;
        long activationTick;
        class_1297 lockedEntity;
        int aimTicks;
        boolean lockComplete;
        long cooldownEndTick;
        int jaLevel;
        int volleysRemaining;
        int volleyDelay;
        boolean volleyInProgress;
    }

    /**
     * Entries are created by activate() and removed only by onPlayerDisconnect(), so cooldowns
     * survive deactivation but not a disconnect.
     */
    private static final Map<UUID, PlayerData> playerData = new HashMap<>();
    // Team each locked entity was on before, by scoreboard name, rejoined on unlock
    private static final Map<String, class_268> previousTeams = new HashMap<>();

    // ========== Activation ==========

    /**
     * Toggles JA for the player, or reports the remaining cooldown.
     */
    public static void activate(class_3222 player) {
        // Any exception is printed and swallowed, so a failed toggle leaves the state as far as it
        // got.
        try {
            UUID uuid = player.method_5667();
            PlayerData data = playerData.computeIfAbsent(uuid, k -> new PlayerData());

            long currentTick = player.field_6002.method_8510();

            // The cooldown check comes before the toggle, so nothing changes while cooling down;
            // for example, 50 ticks left is shown as 50 / 20.0 = 2.5s.
            if (currentTick < data.cooldownEndTick) {
                long remaining = data.cooldownEndTick - currentTick;
                float seconds = remaining / 20.0f;
                player.method_7353(class_2561.method_43470(String.format("§e[Judgment Arrow] §cCooldown: §6%.1fs", seconds)), true);
                return;
            }

            // Pressing again while armed switches off. Cancelling a running volley still costs the
            // full cooldown for the stored level, but disarming before triggerRain() costs none.
            if (data.active) {
                if (data.volleyInProgress) data.cooldownEndTick = currentTick + cooldownForLevel(data.jaLevel);
                deactivate(player, data);
                return;
            }

            // Arming starts the activation window at the current tick and clears any leftover
            // lock, so aiming must begin again from zero.
            data.active = true;
            data.activationTick = currentTick;
            data.lockedEntity = null;
            data.aimTicks = 0;
            data.lockComplete = false;
            data.volleyInProgress = false;

            player.method_7353(class_2561.method_43470("§e[Judgment Arrow] §aReady"), true);
        } catch (Exception e) {
            System.err.println("[LazyBow] JudgmentArrowManager.activate error: " + e.getMessage());
        }
    }

    /**
     * Deactivate JA, clean up green team and mark.
     */
    private static void deactivate(class_3222 player, PlayerData data) {
        try {
            // Team and effect cleanup need a lockedEntity and a class_3218 world; removeFromTeam
            // is called here whether or not the lock had completed.
            if (data.lockedEntity != null && player.field_6002 instanceof class_3218 serverWorld) {
                removeFromTeam(data.lockedEntity, serverWorld);
                if (data.lockedEntity instanceof class_1309 living) {
                    living.method_6016(class_1294.field_5912);
                }
            }
        } catch (Exception e) {
            System.err.println("[LazyBow] JudgmentArrowManager.deactivate error: " + e.getMessage());
        }

        // The reset sits outside the try so the player ends disarmed even if cleanup throws.
        // cooldownEndTick and jaLevel are kept, which is why callers set the cooldown before
        // calling here.
        data.active = false;
        data.lockedEntity = null;
        data.aimTicks = 0;
        data.lockComplete = false;
        data.volleyInProgress = false;
        data.volleysRemaining = 0;
    }

    // ========== Per-Tick ==========

    /**
     * Per-tick update for the world's players: fires pending volleys and runs the aim / lock logic.
     */
    public static void tick(class_3218 world) {
        long currentTick = world.method_8510();

        // Only players of this world that have a playerData entry are processed; a failure for one
        // player is caught below so the rest still run.
        for (class_3222 player : world.method_18456()) {
            try {
                PlayerData data = playerData.get(player.method_5667());
                if (data == null) continue;

                // Volley in progress — skip lock logic
                if (data.volleyInProgress) {
                    // Volleys are handled before the active and timeout checks, so the activation
                    // window never cuts a running rain short. With an interval of 10, the next
                    // volley fires on the tenth tick() after it was scheduled.
                    data.volleyDelay--;
                    if (data.volleyDelay <= 0) {
                        class_1297 target = data.lockedEntity;
                        // Each delayed volley re-checks the target with method_5805; if that
                        // fails, the else branch ends the rain with the full cooldown and no
                        // message.
                        if (target != null && target.method_5805()) {
                            // Decide L3 tight volley vs standard wide volley
                            int volleyType;
                            // Trace for level 3: triggerRain leaves 2 remaining, so the first
                            // delayed volley (2 remaining) is wide and the second (1 remaining) is
                            // the tight column. Level 2 starts with 1 remaining but fails the
                            // level test, so its only delayed volley is wide.
                            if (data.jaLevel >= 3 && data.volleysRemaining == 1) {
                                volleyType = 2; // L3 tight column finale
                            } else {
                                volleyType = 1; // standard wide volley
                            }
                            fireVolley(player, world, target, data.jaLevel, volleyType);
                            data.volleysRemaining--;
                            if (data.volleysRemaining > 0) {
                                // Each further volley waits the configured interval again, re-read
                                // from the config every time.
                                data.volleyDelay = LazyBowConfig.getInstance().getJaVolleyIntervalTicks();
                            } else {
                                // Last wave fired, start cooldown
                                data.cooldownEndTick = world.method_8510() + cooldownForLevel(data.jaLevel);
                                // The cooldown is set before deactivate() because that method does
                                // not touch it. The local target still holds the entity after
                                // deactivate() nulls lockedEntity, so the sound below can use its
                                // position.
                                deactivate(player, data);
                                if (LazyBowConfig.getInstance().isJaSoundEnabled()) {
                                    world.method_43128(null, target.method_23317(), target.method_23318(), target.method_23321(),
                                            class_3417.field_14865, class_3419.field_15248, 1.0f, 1.0f);
                                }
                                player.method_7353(class_2561.method_43470("§e[Judgment Arrow] §aTarget judged"), true);
                            }
                        } else {
                            // Target lost mid-volley
                            data.cooldownEndTick = world.method_8510() + cooldownForLevel(data.jaLevel);
                            // Same order as above: cooldown first, then deactivate() clears the
                            // lock and the team entry.
                            deactivate(player, data);
                        }
                    }
                    continue;
                }

                // Disarmed players, including those on cooldown, skip all aiming.
                if (!data.active) continue;

                // Timeout check
                LazyBowConfig cfg = LazyBowConfig.getInstance();
                // The window counts from activation, not from the lock. With a 200-tick window
                // armed at tick 1000, the player is disarmed at tick 1201 even while holding a
                // finished lock.
                if (currentTick - data.activationTick > cfg.getJaActivationWindowTicks()) {
                    deactivate(player, data);
                    continue;
                }

                class_243 start = player.method_5836(1.0f);
                class_243 look = player.method_5828(1.0f);
                // The segment runs from method_5836(1.0f) along the look vector scaled by
                // jaMaxRange on each axis; raycastEntity builds its search box from this same
                // segment.
                class_243 end = start.method_1031(
                        look.field_1352 * cfg.getJaMaxRange(),
                        look.field_1351 * cfg.getJaMaxRange(),
                        look.field_1350 * cfg.getJaMaxRange()
                );

                // Yields the living entity whose slightly enlarged box the segment enters closest
                // to start, or null.
                class_1297 target = raycastEntity(world, player, start, end);

                if (target != null && target.method_5805()) {
                    // Switching targets undoes the old one. It is removed from the team only if
                    // its lock had completed, since only then was it added, while the effect is
                    // removed unconditionally because it is applied on every aimed tick.
                    if (target != data.lockedEntity) {
                        if (data.lockedEntity != null) {
                            if (data.lockComplete) {
                                removeFromTeam(data.lockedEntity, world);
                            }
                            if (data.lockedEntity instanceof class_1309 living) {
                                living.method_6016(class_1294.field_5912);
                            }
                        }
                        data.lockedEntity = target;
                        data.aimTicks = 0;
                        data.lockComplete = false;
                    }

                    // aimTicks counts consecutive ticks on the same entity. With jaLockTimeTicks =
                    // 40 the lock completes on the 40th such tick, and lockComplete keeps the team
                    // join and particles from repeating on later ticks.
                    data.aimTicks++;

                    // The effect is re-applied on each aimed tick and removed explicitly on a
                    // switch, a miss, deactivation or disconnect.
                    if (target instanceof class_1309 living) {
                        living.method_6092(new class_1293(
                                class_1294.field_5912, 100, 0, false, false));
                    }

                    if (data.aimTicks >= cfg.getJaLockTimeTicks() && !data.lockComplete) {
                        data.lockComplete = true;
                        addToGreenTeam(target, world);
                        // Particles appear once, at the moment of locking, one block above the
                        // target's position.
                        if (LazyBowConfig.getInstance().isJaParticleEnabled()) {
                            class_243 pos = target.method_19538();
                            world.method_14199(class_2398.field_11211,
                                    pos.field_1352, pos.field_1351 + 1.0, pos.field_1350, 30, 0.5, 0.8, 0.5, 0.15);
                        }
                    }
                } else {
                    // A miss, even for one tick, drops the lock completely: the entity leaves the
                    // team, loses the effect and aimTicks restarts at zero. triggerRain()
                    // therefore needs the ray to still hold a finished lock when it is called.
                    if (data.lockedEntity != null) {
                        if (data.lockComplete) {
                            removeFromTeam(data.lockedEntity, world);
                        }
                        if (data.lockedEntity instanceof class_1309 living) {
                            living.method_6016(class_1294.field_5912);
                        }
                    }
                    data.lockedEntity = null;
                    data.aimTicks = 0;
                    data.lockComplete = false;
                }
            } catch (Exception e) {
                // Logged with the player's name; the loop continues with the next player.
                System.err.println("[LazyBow] JudgmentArrowManager.tick error for player "
                        + player.method_5477().getString() + ": " + e.getMessage());
            }
        }
    }

    // ========== Fire Trigger ==========

    /**
     * Starts the arrow rain on the locked target.
     * @return true if a volley was fired.
     */
    public static boolean triggerRain(class_3222 player, class_3218 world, int jaLevel) {
        try {
            PlayerData data = playerData.get(player.method_5667());
            // Rain needs an armed player whose lock has completed and whose target still passes
            // method_5805; otherwise nothing changes and false is returned.
            if (data == null || !data.active || !data.lockComplete) return false;

            class_1297 target = data.lockedEntity;
            if (target == null || !target.method_5805()) return false;

            // The level is stored because the delayed volleys and the cooldown in tick() read
            // data.jaLevel rather than a fresh argument.
            data.jaLevel = jaLevel;

            // Levels above 3 behave as 3, and levels below 2, including 0 or negative values,
            // behave as level 1.
            if (jaLevel >= 3) {
                // L3: first volley, then a wide volley and a tight column finale
                data.volleysRemaining = 2;
            } else if (jaLevel >= 2) {
                // L2: first volley, then one wide volley
                data.volleysRemaining = 1; // fire first volley now, then 1 more
            } else {
                data.volleysRemaining = 0; // L1: single volley, no repeats
            }

            // volleyInProgress is set before the first volley so that tick() switches to the
            // volley countdown instead of aiming on its next call.
            data.volleyInProgress = true;
            // Fire the first volley immediately (volleyType=0: ring around the target)
            fireVolley(player, world, target, jaLevel, 0);

            // With nothing left the rain ends here: cooldown, deactivation, sound and message all
            // happen in this call.
            if (data.volleysRemaining <= 0) {
                // L1: done, start cooldown
                data.cooldownEndTick = world.method_8510() + cooldownForLevel(jaLevel);
                deactivate(player, data);
                if (LazyBowConfig.getInstance().isJaSoundEnabled()) {
                    world.method_43128(null, target.method_23317(), target.method_23318(), target.method_23321(),
                            class_3417.field_14865, class_3419.field_15248, 1.0f, 1.0f);
                }
                player.method_7353(class_2561.method_43470("§e[Judgment Arrow] §aTarget judged"), true);
            } else {
                // L2/L3: subsequent volleys will be handled in tick()
                data.volleyDelay = LazyBowConfig.getInstance().getJaVolleyIntervalTicks();
                // Shows the delayed volleys left after the first: 1 at level 2, 2 at level 3.
                player.method_7353(class_2561.method_43470("§e[Judgment Arrow] §f"
                        + data.volleysRemaining + " §7volleys remaining"), true);
            }

            return true;
        } catch (Exception e) {
            System.err.println("[LazyBow] JudgmentArrowManager.triggerRain error: " + e.getMessage());
            return false;
        }
    }

    // ========== Volley Firing ==========

    /**
     * Fire one volley of arrows at the target.
     * @param volleyType  0 = first volley (ring around the target), 1 = wide angled volley, 2 = L3 tight column finale
     */
    private static void fireVolley(class_3222 player, class_3218 world, class_1297 target, int level, int volleyType) {
        LazyBowConfig cfg = LazyBowConfig.getInstance();
        // Target coordinates are read once, so every arrow in this volley is placed around where
        // the target stood at this tick.
        double tx = target.method_23317();
        double ty = target.method_23318();
        double tz = target.method_23321();

        // Only level 2 scales the count, and the product is truncated: 10 × 1.5 = 15, while 7 ×
        // 1.5 = 10.5 becomes 10. Levels 1 and 3 use the base count.
        int arrows = cfg.getJaArrowsPerVolley();
        if (level == 2) {
            arrows = (int) (arrows * cfg.getJaL2ArrowMultiplier());
        }

        if (volleyType == 1) {
            // Wide volley — arrows come in at an angle from a random side
            double dirAngle = world.field_9229.method_43058() * 2 * Math.PI;
            double spawnDist = 8.0;

            for (int i = 0; i < arrows; i++) {
                // Fans the arrows from -0.35π up to just under +0.35π around that side, about
                // 126°. For example, 4 arrows get offsets -0.35π, -0.175π, 0 and 0.175π.
                double spread = ((i * 2 * Math.PI / arrows - Math.PI) * 0.35);
                double angle = dirAngle + spread;
                double ox = Math.cos(angle) * spawnDist;
                double oz = Math.sin(angle) * spawnDist;
                // Each arrow starts 8 blocks out plus a further 0.8 to 1.4 along the same angle,
                // so 8.8 to 9.4 blocks horizontally from the target, and 0 to 2 blocks above
                // jaRainHeight.
                double radius = 0.8 + world.field_9229.method_43058() * 0.6;
                double spawnY = ty + cfg.getJaRainHeight() + world.field_9229.method_43058() * 2.0;

                class_1667 arrow = new class_1667(world, tx + ox + radius * Math.cos(angle),
                        spawnY, tz + oz + radius * Math.sin(angle));
                double speed = 0.09;
                // The horizontal part is the offset times -0.09, pointing back toward the target
                // with length 8 × 0.09 = 0.72; the vertical part is -0.7 to -1.1.
                arrow.method_18800(-ox * speed,
                        -(0.7 + world.field_9229.method_43058() * 0.4),
                        -oz * speed);
                // All three branches prepare arrows the same way: config damage through
                // method_7438, method_7439(true), field_7572 set to class_1666.field_7592, the
                // player passed to method_7432, then spawning with method_8649.
                arrow.method_7438(cfg.getJaArrowDamage());
                arrow.method_7439(true);
                arrow.field_7572 = class_1665.class_1666.field_7592;
                arrow.method_7432(player);
                world.method_8649(arrow);
            }
        } else if (volleyType == 2) {
            // L3 tight column finale — parallel arrows, no horizontal velocity
            double spawnY = ty + cfg.getJaRainHeight();
            // The tight column spaces arrows evenly around the target, each angle jittered by up
            // to 0.3 rad. The radius is jaL3TightSpreadBase plus up to jaL3TightSpreadRandom, and
            // every arrow starts at exactly jaRainHeight.
            for (int i = 0; i < arrows; i++) {
                double angle = 2 * Math.PI * i / arrows + world.field_9229.method_43058() * 0.3;
                double radius = cfg.getJaL3TightSpreadBase() + world.field_9229.method_43058() * cfg.getJaL3TightSpreadRandom();
                double ox = Math.cos(angle) * radius;
                double oz = Math.sin(angle) * radius;

                class_1667 arrow = new class_1667(world, tx + ox, spawnY, tz + oz);
                // A purely vertical vector of -2.5 to -3.0, with no sideways part, so the arrows
                // keep their ring layout.
                arrow.method_18800(0, -2.5 + world.field_9229.method_43058() * -0.5, 0);
                arrow.method_7438(cfg.getJaArrowDamage());
                arrow.method_7439(true);
                arrow.field_7572 = class_1665.class_1666.field_7592;
                arrow.method_7432(player);
                world.method_8649(arrow);
            }
        } else {
            // First volley — ring of arrows falling straight down around the target
            double spawnY = ty + cfg.getJaRainHeight();
            // The opening ring uses the same layout as the column but a fixed radius of 1.2 to 1.8
            // blocks.
            for (int i = 0; i < arrows; i++) {
                double angle = 2 * Math.PI * i / arrows + world.field_9229.method_43058() * 0.3;
                double radius = 1.2 + world.field_9229.method_43058() * 0.6;
                double ox = Math.cos(angle) * radius;
                double oz = Math.sin(angle) * radius;

                class_1667 arrow = new class_1667(world, tx + ox, spawnY, tz + oz);
                arrow.method_18800(0, -2.5 + world.field_9229.method_43058() * -0.5, 0);
                arrow.method_7438(cfg.getJaArrowDamage());
                arrow.method_7439(true);
                arrow.field_7572 = class_1665.class_1666.field_7592;
                arrow.method_7432(player);
                world.method_8649(arrow);
            }
        }

        // One sound per volley, played at the target position captured above.
        if (LazyBowConfig.getInstance().isJaSoundEnabled()) {
            world.method_43128(null, tx, ty, tz,
                    class_3417.field_14600, class_3419.field_15248, 0.8f, 0.6f);
        }
    }

    /**
     * Calculate JA cooldown in ticks for the given level.
     */
    private static int cooldownForLevel(int level) {
        LazyBowConfig cfg = LazyBowConfig.getInstance();
        // Cooldown grows linearly from level 1. With a base of 400 and 100 per level, level 1
        // gives 400 and level 3 gives 400 + 2 × 100 = 600.
        return cfg.getJaCooldownBaseTicks() + (level - 1) * cfg.getJaCooldownPerLevelTicks();
    }

    // ========== Disconnect Cleanup ==========

    public static void onPlayerDisconnect(class_3222 player) {
        // Removing the entry drops the lock and any cooldown, and any volley still scheduled for
        // this player is never fired.
        try {
            PlayerData data = playerData.remove(player.method_5667());
            // Cleanup mirrors deactivate(), applied to the removed entry's lockedEntity.
            if (data != null && data.lockedEntity != null && player.field_6002 instanceof class_3218 serverWorld) {
                removeFromTeam(data.lockedEntity, serverWorld);
                if (data.lockedEntity instanceof class_1309 living) {
                    living.method_6016(class_1294.field_5912);
                }
            }
        } catch (Exception e) {
            System.err.println("[LazyBow] JudgmentArrowManager.onPlayerDisconnect error: " + e.getMessage());
        }
    }

    // ========== Raycast ==========

    private static class_1297 raycastEntity(class_3218 world, class_1657 player, class_243 start, class_243 end) {
        try {
            // Candidates come from the player's box swept along the whole segment and grown by 2
            // blocks on each side, a coarse filter before the exact test on each entity.
            class_238 box = player.method_5829()
                    .method_18804(end.method_1020(start))
                    .method_1014(2.0);

            class_1297 closest = null;
            double closestDist = Double.MAX_VALUE;

            // Only class_1309 instances that pass method_5805 are considered, matching the targets
            // that tick() can mark.
            for (class_1297 entity : world.method_8333(player, box,
                    e -> e instanceof class_1309 && e.method_5805())) {

                // Boxes are grown by 0.3 so slightly off-centre aim still hits; method_992 yields
                // the point where the segment enters the box, if there is one.
                class_238 entityBox = entity.method_5829().method_1014(0.3);
                Optional<class_243> hit = entityBox.method_992(start, end);

                if (hit.isPresent()) {
                    // The nearest entry point wins, so an entity in front shields one behind it;
                    // on a tie the first one found is kept.
                    double dist = start.method_1022(hit.get());
                    if (dist < closestDist) {
                        closestDist = dist;
                        closest = entity;
                    }
                }
            }

            return closest;
        } catch (Exception e) {
            System.err.println("[LazyBow] raycastEntity error: " + e.getMessage());
            return null;
        }
    }

    // ========== Team Management ==========

    private static class_268 getOrCreateGreenTeam(class_3218 world) {
        class_269 scoreboard = world.method_14170();
        class_268 team = scoreboard.method_1153(TEAM_NAME);
        // Only a newly created team gets method_1141(class_124.field_1060); an existing team is
        // reused as it is.
        if (team == null) {
            team = scoreboard.method_1171(TEAM_NAME);
            team.method_1141(class_124.field_1060);
        }
        return team;
    }

    private static void addToGreenTeam(class_1297 entity, class_3218 world) {
        try {
            class_269 scoreboard = world.method_14170();
            // Players are keyed by method_5820 and every other entity by method_5845;
            // removeFromTeam and previousTeams use the same key.
            String name = entity instanceof class_1657
                    ? entity.method_5820()
                    : entity.method_5845();
            class_268 team = getOrCreateGreenTeam(world);
            class_268 previous = scoreboard.method_1164(name);
            // Only a different team is remembered, so locking an entity that is already on the
            // shared team does not record that team as its old one.
            if (previous != null && previous != team) previousTeams.put(name, previous);
            scoreboard.method_1172(name, team);
        } catch (Exception e) {
            System.err.println("[LazyBow] addToGreenTeam error: " + e.getMessage());
        }
    }

    private static void removeFromTeam(class_1297 entity, class_3218 world) {
        try {
            class_269 scoreboard = world.method_14170();
            String name = entity instanceof class_1657
                    ? entity.method_5820()
                    : entity.method_5845();
            // If the shared team is gone, nothing is removed or restored.
            class_268 team = scoreboard.method_1153(TEAM_NAME);
            if (team != null) {
                scoreboard.method_1157(name, team);
                // The saved team is consumed here, so each lock restores the old team at most
                // once.
                class_268 previous = previousTeams.remove(name);
                if (previous != null) scoreboard.method_1172(name, previous);
            }
        } catch (Exception e) {
            System.err.println("[LazyBow] removeFromTeam error: " + e.getMessage());
        }
    }
}
