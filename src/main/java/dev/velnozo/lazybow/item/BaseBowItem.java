/*
 * Defines a bow item whose behaviour depends on its BowType: pull speed, arrow speed and caps on
 * Power and Punch all vary by type. While the bow is drawn, the per-tick method counts Focus
 * charge stacks past full pull for each player and gives sound and particle cues. On release, the
 * server builds one arrow or triggers Judgment Arrow instead, then applies enchantments, Focus
 * damage, Afterimage, Volley side arrows and the Zephyr Step dash. Both sides then play the shot
 * sound, use up ammo and count the shot. Two static maps keyed by player UUID hold per-player
 * state that is shared by every instance of this class.
 */
package dev.velnozo.lazybow.item;

import dev.velnozo.lazybow.config.BowType;
import dev.velnozo.lazybow.config.LazyBowConfig;
import dev.velnozo.lazybow.enchantment.JudgmentArrowManager;
import dev.velnozo.lazybow.enchantment.ModEnchantments;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1665;
import net.minecraft.class_1744;
import net.minecraft.class_1753;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1890;
import net.minecraft.class_1893;
import net.minecraft.class_1937;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3468;

public class BaseBowItem extends class_1753 {
    private final BowType bowType;

    /**
     * Last Focus stack count announced to each player while drawing. It lets the tick method play
     * a cue only when the count changes, and it is cleared whenever the draw is not yet past full
     * pull.
     */
    private static final Map<UUID, Integer> lastChargeStacks = new HashMap<>();
    /**
     * Afterimage state for each player, kept across shots and shared by every bow of this class.
     */
    private static final Map<UUID, AfterimageData> afterimageData = new HashMap<>();

    /**
     * usesLeft is how many triggers remain before the cooldown. cooldownUntil is an absolute world
     * time, or 0 when there is no cooldown.
     */
    private static record AfterimageData(int usesLeft, long cooldownUntil) {
    }

    public BaseBowItem(class_1792.class_1793 settings, BowType bowType) {
        super(settings);
        this.bowType = bowType;
    }

    public BowType getBowType() {
        return bowType;
    }

    /**
     * Returns the configured pull time in ticks for this bow type.
     */
    public int getPullTime() {
        // The value is read from the config on every call, so a config change takes effect without
        // rebuilding the item.
        return LazyBowConfig.getInstance().getPullTime(this.bowType);
    }

    /**
     * Scales the launch speed. At full pull the base speed of 3.0 becomes 1.5 for a shortbow, 3.0
     * for a normal bow and 5.4 for a longbow.
     */
    public float getVelocityMultiplier() {
        return switch (bowType) {
            case SHORTBOW -> 0.5f;
            case LONGBOW -> 1.8f;
            case NORMAL -> 1.0f;
        };
    }

    /**
     * Maps ticks held to a draw fraction from 0 to 1. The fraction reaches exactly 1.0f once
     * useTicks is at least the pull time, and several release effects test for that exact value.
     */
    public float getCustomPullProgress(int useTicks) {
        float progress = (float) useTicks / this.getPullTime();
        if (progress > 1.0F) {
            progress = 1.0F;
        }

        // For example, with a pull time of 20 and 10 ticks held, a shortbow returns 0.5.
        if (bowType == BowType.SHORTBOW) {
            return progress; // Linear pull for shortbow
        }

        // Eases the curve for the other types: 0.5 becomes (0.25 + 1.0) / 3, about 0.417. An input
        // of 1 gives exactly 1.
        progress = (progress * progress + progress * 2.0F) / 3.0F;
        if (progress > 1.0F) {
            progress = 1.0F;
        }

        return progress;
    }

    /**
     * Runs on every tick of drawing. On the server, for a NORMAL bow with Focus held by a player,
     * it turns the ticks held past full pull into charge stacks and announces new counts.
     */
    @Override
    public void method_7852(class_1937 world, class_1309 user, class_1799 stack, int remainingUseTicks) {
        if (bowType != BowType.NORMAL) return;
        if (!(user instanceof class_1657 player)) return;

        if (world.field_9236) return;

        int focusLevel = class_1890.method_8225(ModEnchantments.FOCUS, stack);
        if (focusLevel <= 0) return;

        int pullTime = getPullTime();
        // The maximum use time minus the remaining ticks gives how long the bow has been drawn.
        int useTicks = this.method_7881(stack) - remainingUseTicks;
        int extraTicks = useTicks - pullTime;

        // Until the bow is past full pull, the stored count is reset, so the next charge-up starts
        // from zero and plays its cues again.
        if (extraTicks <= 0) {
            lastChargeStacks.remove(player.method_5667());
            return;
        }

        int maxStacks = focusLevel;
        // One stack per interval of extra ticks, capped at the Focus level. For example, 15 extra
        // ticks with an interval of 5 at level 2 gives min(2, 3) = 2. An interval of zero in the
        // config would divide by zero here.
        int chargeStacks = Math.min(maxStacks, extraTicks / LazyBowConfig.getInstance().getFocusStackIntervalTicks());

        int prevStacks = lastChargeStacks.getOrDefault(player.method_5667(), 0);
        // Plays a sound only when the stack count changes, so holding the bow steady does not
        // repeat it.
        if (chargeStacks != prevStacks && chargeStacks > 0) {
            lastChargeStacks.put(player.method_5667(), chargeStacks);
            // The pitch rises with the stack count: 1 stack gives 0.7, 2 give 0.9 and 3 give 1.1.
            float pitch = 0.5f + chargeStacks * 0.2f;
            world.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(),
                    class_3417.field_15114, class_3419.field_15248, 0.3f, pitch);
        }

        // The full-charge cue fires once, on the tick the stack count first reaches the cap,
        // because prevStacks then differs from maxStacks.
        if (chargeStacks == maxStacks && chargeStacks > 0 && prevStacks != maxStacks) {
            lastChargeStacks.put(player.method_5667(), maxStacks);
            world.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(),
                    class_3417.field_14703, class_3419.field_15248, 0.5f, 1.0f);
            if (world instanceof class_3218 serverWorld) {
                serverWorld.method_14199(class_2398.field_11213,
                        player.method_23317(), player.method_23318() + 1.0, player.method_23321(),
                        15, 0.5, 0.5, 0.5, 0.01);
            }
        }
    }

    /**
     * Handles the release of the bow. Nothing happens without ammo unless the player has the
     * creative ability flag or Infinity, and nothing happens below a draw fraction of 0.1.
     */
    @Override
    public void method_7840(class_1799 stack, class_1937 world, class_1309 user, int remainingUseTicks) {
        if (user instanceof class_1657 playerEntity) {
            boolean infinite = playerEntity.method_31549().field_7477 ||
                    class_1890.method_8225(class_1893.field_9125, stack) > 0;
            class_1799 ammo = playerEntity.method_18808(stack);

            if (ammo.method_7960() && !infinite) return;
            // With Infinity and no ammo, a plain arrow stack is made, so the arrow-building code
            // always has an item to work from.
            if (ammo.method_7960()) ammo = new class_1799(class_1802.field_8107);

            int useTicks = this.method_7881(stack) - remainingUseTicks;
            float pullProgress = this.getCustomPullProgress(useTicks);

            // This return happens before any ammo is used or durability lost, so a very short tap
            // costs nothing.
            if (pullProgress < 0.1) return;

            // Only plain arrows count as infinite. Other ammo is still used up even with Infinity.
            boolean isInfiniteArrow = infinite && ammo.method_31574(class_1802.field_8107);
            int pullTime = this.getPullTime();

            if (!world.field_9236) {
                boolean judgmentTriggered = false;
                int jaLevel = class_1890.method_8225(ModEnchantments.JUDGMENT_ARROW, stack);
                // Judgment Arrow needs an exact full draw and server-side player and world types.
                // If the rain fires, it replaces the normal shot entirely.
                if (jaLevel > 0 && pullProgress == 1.0f
                        && playerEntity instanceof class_3222 serverPlayer
                        && world instanceof class_3218 serverWorld) {
                    judgmentTriggered = JudgmentArrowManager.triggerRain(serverPlayer, serverWorld, jaLevel);
                    if (judgmentTriggered) {
                        // For example, a base of 200 and 40 per level at level 3 give 200 + 2 × 40
                        // = 280 ticks. The result is stored on the stack as an absolute world
                        // time.
                        int cdTicks = LazyBowConfig.getInstance().getJaCooldownBaseTicks()
                                + (jaLevel - 1) * LazyBowConfig.getInstance().getJaCooldownPerLevelTicks();
                        stack.method_7948().method_10544("lazybow:ja_cd",
                                serverWorld.method_8510() + cdTicks);
                    }
                }

                if (!judgmentTriggered) {
                    class_1665 arrow = createArrow(world, ammo, playerEntity, pullProgress);
                    // Marks the arrow as not retrievable, so an infinite shot cannot be picked up
                    // as new ammo.
                    if (isInfiniteArrow)
                        arrow.field_7572 = class_1665.class_1666.field_7594;

                    // The enchantment bonuses are applied before Focus, so the Focus multiplier
                    // below also scales the Power and Armor Piercer bonuses.
                    enchantArrow(arrow, stack, pullProgress);

                    if (pullProgress == 1.0f && bowType == BowType.NORMAL) {
                        int focusLevel = class_1890.method_8225(ModEnchantments.FOCUS, stack);
                        int afterimageLevel = class_1890.method_8225(ModEnchantments.AFTERIMAGE, stack);

                        if (focusLevel > 0 || afterimageLevel > 0) {
                            // This is the same extra-tick count the tick method used, so the
                            // damage matches the last stack count the player heard.
                            int extraTicks = useTicks - pullTime;

                            if (focusLevel > 0 && extraTicks > 0) {
                                LazyBowConfig cfg = LazyBowConfig.getInstance();
                                int maxFocusStacks = focusLevel;
                                int focusStacks = Math.min(maxFocusStacks, extraTicks / cfg.getFocusStackIntervalTicks());
                                if (focusStacks > 0) {
                                    // Each Focus level has its own per-stack bonus from the
                                    // config. With 0.1 per stack and 2 stacks, damage becomes
                                    // damage × 1.2.
                                    double perStack = switch (focusLevel) {
                                        case 1 -> cfg.getFocusPerStackDamageL1();
                                        case 2 -> cfg.getFocusPerStackDamageL2();
                                        case 3 -> cfg.getFocusPerStackDamageL3();
                                        default -> 0.0;
                                    };
                                    double multiplier = perStack * focusStacks;
                                    arrow.method_7438(arrow.method_7448() * (1.0f + multiplier));
                                }
                            }

                            // Afterimage needs a minimum hold past full pull and is tried on every
                            // qualifying shot. afterimageTrigger then applies its own use and
                            // cooldown limits.
                            if (afterimageLevel > 0 && extraTicks >= LazyBowConfig.getInstance().getAfterimageExtraTicksNeeded() &&
                                    playerEntity instanceof class_3222 afterimagePlayer &&
                                    world instanceof class_3218 afterimageWorld) {
                                afterimageTrigger(afterimagePlayer, afterimageWorld, stack);
                            }
                        }
                    }

                    int volleyLevel = class_1890.method_8225(ModEnchantments.VOLLEY, stack);
                    if (volleyLevel > 0 && pullProgress == 1.0f) {
                        LazyBowConfig cfg = LazyBowConfig.getInstance();
                        // The loop runs for side = -1 and side = 1, adding one arrow on each side
                        // of the main shot.
                        for (int side = -1; side <= 1; side += 2) {
                            class_1665 extra = createArrow(world, ammo, playerEntity, pullProgress);
                            // Side arrows can never be picked up, whatever the ammo.
                            extra.field_7572 = class_1665.class_1666.field_7594;
                            // Each side arrow is offset in yaw by the configured angle, flies at
                            // the main speed scaled by the Volley factor, and uses the Volley
                            // spread instead of 1.0.
                            extra.method_24919(playerEntity, playerEntity.method_36455(),
                                    playerEntity.method_36454() + side * cfg.getVolleySideAngle(), 0.0f,
                                    pullProgress * 3.0f * getVelocityMultiplier() * cfg.getVolleyVelocityFactor(),
                                    cfg.getVolleySpread());
                            enchantArrow(extra, stack, pullProgress);
                            world.method_8649(extra);
                        }
                        if (world instanceof class_3218 serverWorld && LazyBowConfig.getInstance().isVolleyParticleEnabled()) {
                            class_243 pos = playerEntity.method_19538();
                            serverWorld.method_14199(class_2398.field_11205,
                                    pos.field_1352, pos.field_1351 + 1.2, pos.field_1350,
                                    12, 0.5, 0.3, 0.5, 0.04);
                        }
                    }

                    // The main arrow is spawned after the side arrows and before any Zephyr dash,
                    // so its velocity already uses the aim taken before the player moves.
                    world.method_8649(arrow);

                    int zephyrLevel = class_1890.method_8225(ModEnchantments.ZEPHYR_STEP, stack);
                    if (zephyrLevel > 0 && pullProgress == 1.0f && playerEntity instanceof class_3222 zephyrPlayer) {
                        LazyBowConfig cfg = LazyBowConfig.getInstance();
                        // When the player has turned Zephyr off, nothing is done here.
                        if (cfg.isZephyrToggledOff(zephyrPlayer.method_5667())) {
                        } else if (cfg.zephyrConsumesHunger() && !zephyrPlayer.method_31549().field_7477) {
                            int cost = cfg.zephyrHungerCost();
                            int currentFood = zephyrPlayer.method_7344().method_7586();
                            // The dash only happens above 6 food, and the cost never takes food
                            // below 6. For example, 10 food with a cost of 6 leaves max(6, 4) = 6.
                            if (currentFood > 6) {
                                applyZephyrDash(zephyrPlayer, cfg.getZephyrStrength());
                                zephyrPlayer.method_7344().method_7580(Math.max(6, currentFood - cost));
                            }
                        } else {
                            applyZephyrDash(zephyrPlayer, cfg.getZephyrStrength());
                        }
                    }
                }

                // Costs one durability point for every server-side release that gets this far,
                // including a Judgment Arrow shot.
                stack.method_7956(1, playerEntity, p -> p.method_20236(p.method_6058()));
            }

            // The sound is played outside the server-only block, so it runs on both sides. The
            // pitch has a random part and rises by up to 0.5 with draw strength.
            world.method_43128(null, playerEntity.method_23317(), playerEntity.method_23318(), playerEntity.method_23321(),
                    class_3417.field_14600, class_3419.field_15248, 1.0f,
                    1.0f / (world.method_8409().method_43057() * 0.4f + 1.2f) + pullProgress * 0.5f);

            // Ammo is used on both sides unless the shot was infinite or the player has the
            // creative ability flag. An emptied stack is then removed from the inventory.
            if (!isInfiniteArrow && !playerEntity.method_31549().field_7477) {
                ammo.method_7934(1);
                if (ammo.method_7960())
                    playerEntity.method_31548().method_7378(ammo);
            }

            playerEntity.method_7259(class_3468.field_15372.method_14956(this));
        }
    }

    /**
     * The push is horizontal along the look direction, with a small fixed upward part of 0.1. A
     * sprinting player moves forward, and any other player moves backward.
     */
    private void applyZephyrDash(class_3222 player, float strength) {
        class_243 look = player.method_5663();
        if (player.method_5624()) {
            // Sprinting: dash forward
            player.method_5762(look.field_1352 * strength, 0.1, look.field_1350 * strength);
        } else {
            // Otherwise: push backward
            player.method_5762(-look.field_1352 * strength, 0.1, -look.field_1350 * strength);
        }
        // Flags the velocity as changed so the new motion is sent to the player's client.
        player.field_6037 = true;
    }

    private class_1665 createArrow(class_1937 world, class_1799 ammo, class_1657 player, float pullProgress) {
        // Uses the ammo item when it is an arrow item. Otherwise it falls back to the plain arrow
        // item, cast to that type.
        class_1744 arrowItem = ammo.method_7909() instanceof class_1744 ammoArrowItem ? ammoArrowItem : (class_1744) class_1802.field_8107;
        class_1665 arrow = arrowItem.method_7702(world, ammo, player);
        // The launch speed is the draw fraction × 3.0 × the type multiplier, with the standard
        // inaccuracy of 1.0.
        arrow.method_24919(player, player.method_36455(), player.method_36454(), 0.0f,
                pullProgress * 3.0f * getVelocityMultiplier(), 1.0f);
        // Only an exact full draw makes the arrow critical.
        if (pullProgress == 1.0f) arrow.method_7439(true);
        return arrow;
    }

    /**
     * Puts the bow's enchantments onto one arrow. It is called for the main arrow and for each
     * Volley arrow, so they all get the same bonuses.
     */
    private void enchantArrow(class_1665 arrow, class_1799 bow, float pullProgress) {
        int power = class_1890.method_8225(class_1893.field_9103, bow);
        // A longbow caps its effective Power level at the config maximum before the bonus is
        // worked out.
        if (bowType == BowType.LONGBOW) power = Math.min(LazyBowConfig.getInstance().getLongbowMaxPowerLevel(), power);
        // Adds 0.5 per level plus 0.5 to the base damage. For example, Power 3 adds 2.0.
        if (power > 0) arrow.method_7438(arrow.method_7448() + power * 0.5 + 0.5);

        int punch = class_1890.method_8225(class_1893.field_9116, bow);
        // A shortbow caps Punch at the config maximum.
        if (bowType == BowType.SHORTBOW) punch = Math.min(LazyBowConfig.getInstance().getShortbowMaxPunchLevel(), punch);
        if (punch > 0) arrow.method_7449(punch);

        // A Flame bow sets the arrow on fire for 100 ticks.
        if (class_1890.method_8225(class_1893.field_9126, bow) > 0) arrow.method_5639(100);

        int piercer = class_1890.method_8225(ModEnchantments.ARMOR_PIERCER, bow);
        if (piercer > 0) {
            LazyBowConfig cfg = LazyBowConfig.getInstance();
            // The damage is multiplied after the Power bonus. For example, level 2 at 0.15 per
            // level gives damage × 1.3.
            double dmgBonus = piercer * cfg.getPiercerDamageBonusPerLevel();
            arrow.method_7438(arrow.method_7448() * (1.0 + dmgBonus));
            // The pierce level is the enchantment level capped by the config. The cast to byte
            // only holds for small caps.
            arrow.method_7451((byte) Math.min(piercer, cfg.getPiercerMaxLevel()));
        }

        int venom = class_1890.method_8225(ModEnchantments.VENOM_SPRAY, bow);
        int mark = class_1890.method_8225(ModEnchantments.HUNTERS_MARK, bow);
        int heavy = class_1890.method_8225(ModEnchantments.HEAVY_IMPACT, bow);
        int echo = class_1890.method_8225(ModEnchantments.ECHO_ARROW, bow);
        int soul = class_1890.method_8225(ModEnchantments.SOUL_BURN, bow);

        // Each custom enchantment level is written onto the arrow as a string tag of the form
        // name=level, for example lazybow:venom=2, so the level goes with the arrow entity.
        if (venom > 0) arrow.method_5780("lazybow:venom=" + venom);
        if (mark > 0) arrow.method_5780("lazybow:mark=" + mark);
        if (heavy > 0) arrow.method_5780("lazybow:heavy=" + heavy);
        if (echo > 0) arrow.method_5780("lazybow:echo=" + echo);
        if (soul > 0) arrow.method_5780("lazybow:soul=" + soul);
    }

    /**
     * Uses up one Afterimage charge and then grants invisibility, speed and particles. When the
     * last charge is used, a cooldown starts, and no call during it has any effect.
     */
    private void afterimageTrigger(class_3222 player, class_3218 world, class_1799 stack) {
        UUID uuid = player.method_5667();
        AfterimageData data = afterimageData.get(uuid);
        LazyBowConfig cfg = LazyBowConfig.getInstance();
        long now = world.method_8510();
        int maxUses = cfg.getAfterimageMaxUses();
        int cdTicks = cfg.getAfterimageCooldownTicks();
        // A missing record, or one whose charges are spent, starts again at the configured
        // maximum, so charges refill once the cooldown has passed.
        int usesLeft = data == null || data.usesLeft <= 0 ? maxUses : data.usesLeft;

        // Only an active cooldown blocks the trigger. A cooldown time of 0 is always in the past.
        if (data != null && now < data.cooldownUntil) return;

        if (usesLeft <= 0) {
            afterimageData.put(uuid, new AfterimageData(maxUses - 1, 0));
        } else {
            int newUses = usesLeft - 1;
            // With 3 charges, the first two triggers leave 2 and then 1 with no cooldown. The
            // third leaves 0 and sets the cooldown end to now + cdTicks.
            long cooldown = (newUses <= 0) ? now + cdTicks : 0;
            afterimageData.put(uuid, new AfterimageData(newUses, cooldown));
            if (newUses <= 0) {
                // The cooldown end is also written to the bow stack as an absolute world time.
                stack.method_7948().method_10544("lazybow:ai_cd", now + cdTicks);
            }
        }

        // Both effects are created with all three visibility flags set to false.
        player.method_6092(new class_1293(class_1294.field_5905,
                cfg.getAfterimageInvisibilityDuration(), 0, false, false, false));
        player.method_6092(new class_1293(class_1294.field_5904,
                cfg.getAfterimageSpeedDuration(),
                cfg.getAfterimageSpeedAmplifier(), false, false, false));

        // Scatters 20 single particles at random points inside the player's bounding box:
        // width-centred on x and z, and from the feet to full height on y.
        for (int i = 0; i < 20; i++) {
            double px = player.method_23317() + (world.field_9229.method_43058() - 0.5) * player.method_17681();
            double py = player.method_23318() + world.field_9229.method_43058() * player.method_17682();
            double pz = player.method_23321() + (world.field_9229.method_43058() - 0.5) * player.method_17681();
            world.method_14199(class_2398.field_22246, px, py, pz, 1, 0, 0, 0, 0.02);
        }
    }
}
