/*
 * Sets up the client side of the bow mod when the game client starts. It attaches pull and pulling
 * model properties to every bow type and material combination and registers a rebindable key that
 * defaults to V. On each client tick, presses of that key become empty packets on the ja_activate
 * or zephyr_toggle channel, chosen by the held item's enchantments. Tooltips for items with any of
 * eleven mod enchantments gain status lines, cooldown markers read from values stored on the
 * stack, and extra detail while shift is held. The static key binding is shared by the tick
 * handler and the tooltip hint.
 */
package dev.velnozo.lazybow.client;

import dev.velnozo.lazybow.config.BowMaterial;
import dev.velnozo.lazybow.config.BowType;
import dev.velnozo.lazybow.config.LazyBowConfig;
import dev.velnozo.lazybow.enchantment.ModEnchantments;
import dev.velnozo.lazybow.item.BaseBowItem;
import dev.velnozo.lazybow.registry.ModItems;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1890;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;
import net.minecraft.class_437;
import net.minecraft.class_5272;
import org.lwjgl.glfw.GLFW;

@Environment(EnvType.CLIENT)
public class LazybowClient implements ClientModInitializer {

    /**
     * Static so that the tick and tooltip lambdas can read it after this method returns. It is
     * assigned before either handler is registered, so both lambdas see a non-null binding.
     */
    private static class_304 judgmentArrowKeybind;

    @Override
    public void onInitializeClient() {
        // Register bow model predicates for all custom bow items
        for (BowType type : BowType.values()) {
            for (BowMaterial material : BowMaterial.values()) {
                // Each BowType and BowMaterial pair gets its own predicates, so a new enum
                // constant is covered automatically as long as ModItems.get returns an item for
                // the new pair.
                registerBowModelPredicates(ModItems.get(type, material));
                }
            }

        // Register keybind — V to toggle/activate special enchants
        judgmentArrowKeybind = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.lazybow.judgment_arrow",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_V,
                "category.lazybow"
        ));

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // The loop runs for as long as the binding reports a press, so several presses within
            // one tick each send a packet instead of collapsing into one.
            while (judgmentArrowKeybind.method_1436()) {
                // Without a player there is no held item to inspect, so this press is skipped and
                // the loop moves on to the next one.
                if (client.field_1724 == null) continue;
                class_1799 held = client.field_1724.method_6047();
                int jaLevel = class_1890.method_8225(ModEnchantments.JUDGMENT_ARROW, held);
                int zephyrLevel = class_1890.method_8225(ModEnchantments.ZEPHYR_STEP, held);

                // Judgment Arrow takes priority. When the held item has both enchantments, only
                // ja_activate is sent. If it has neither, nothing is sent.
                if (jaLevel > 0) {
                    // The buffer is empty; the channel identifier alone tells the receiving side
                    // which action to run.
                    ClientPlayNetworking.send(
                            new class_2960("lazybow", "ja_activate"), PacketByteBufs.create());
                } else if (zephyrLevel > 0) {
                    ClientPlayNetworking.send(
                            new class_2960("lazybow", "zephyr_toggle"), PacketByteBufs.create());
                }
            }
        });

        // Tooltip hints for enchanted bows
        ItemTooltipCallback.EVENT.register((stack, context, lines) -> {
            int jaLevel       = class_1890.method_8225(ModEnchantments.JUDGMENT_ARROW, stack);
            int zephyrLevel   = class_1890.method_8225(ModEnchantments.ZEPHYR_STEP, stack);
            int soulLevel     = class_1890.method_8225(ModEnchantments.SOUL_BURN, stack);
            int focusLvl      = class_1890.method_8225(ModEnchantments.FOCUS, stack);
            int afterLvl      = class_1890.method_8225(ModEnchantments.AFTERIMAGE, stack);
            int venomLvl      = class_1890.method_8225(ModEnchantments.VENOM_SPRAY, stack);
            int armorLvl      = class_1890.method_8225(ModEnchantments.ARMOR_PIERCER, stack);
            int huntLvl       = class_1890.method_8225(ModEnchantments.HUNTERS_MARK, stack);
            int heavyLvl      = class_1890.method_8225(ModEnchantments.HEAVY_IMPACT, stack);
            int echoLvl       = class_1890.method_8225(ModEnchantments.ECHO_ARROW, stack);
            int volleyLvl     = class_1890.method_8225(ModEnchantments.VOLLEY, stack);

            boolean hasAny = jaLevel > 0 || zephyrLevel > 0 || soulLevel > 0
                    || focusLvl > 0 || afterLvl > 0 || venomLvl > 0 || armorLvl > 0
                    || huntLvl > 0 || heavyLvl > 0 || echoLvl > 0 || volleyLvl > 0;
            // Items with none of the eleven enchantments return here before any line is added, so
            // they also never get the shift hint at the end.
            if (!hasAny) return;

            boolean shiftDown = class_437.method_25442();
            class_310 mc = class_310.method_1551();
            // Cooldown values are compared against this time. Without a player it falls back to 0,
            // so any stored value above 0 shows as on cooldown.
            long worldTime = mc.field_1724 != null ? mc.field_1724.field_6002.method_8510() : 0;

            // ── Judgment Arrow ──
            if (jaLevel > 0) {
                // The stack holds the world time at which the cooldown ends. For example, a stored
                // 1200 against a world time of 1000 shows Cooldown, and from 1200 onward the
                // tooltip shows ON.
                boolean onCd = stack.method_7948().method_10537("lazybow:ja_cd") > worldTime;
                String status = onCd ? "\u00a7cCooldown" : "\u00a7aON";
                // Used only for display. Level 2 shows 40s and level 3 shows 50s. Level 1, or any
                // other value, falls to the 30s default.
                int cd = switch (jaLevel) { case 2 -> 40; case 3 -> 50; default -> 30; };
                lines.add(class_2561.method_43470("\u00a77\u27a4 \u00a7eJudgment Arrow \u00a78[" + status + "\u00a78]"));
                if (shiftDown) {
                    lines.add(class_2561.method_43470("\u00a77Cooldown: \u00a76" + cd + "s"));
                    lines.add(class_2561.method_43470("\u00a77Cast Time: \u00a763s"));
                    lines.add(class_2561.method_43470("\u00a77Description:"));
                    lines.add(class_2561.method_43470("\u00a7fCalls a rain of arrows"));
                    lines.add(class_2561.method_43470("\u00a7fon a locked target"));
                }
            }

            // ── Zephyr Step ──
            if (zephyrLevel > 0) {
                boolean toggledOff = false;
                if (mc.field_1724 != null) {
                    // Zephyr state comes from the shared config for this player rather than from
                    // the stack, so every Zephyr bow shows the same ON or OFF for that player.
                    // With no player loaded it shows ON.
                    toggledOff = LazyBowConfig.getInstance().isZephyrToggledOff(mc.field_1724.method_5667());
                }
                lines.add(class_2561.method_43470("\u00a77\u27a4 \u00a7eZephyr Step \u00a78[" + (toggledOff ? "\u00a7cOFF" : "\u00a7aON") + "\u00a78]"));
                if (shiftDown) {
                    lines.add(class_2561.method_43470("\u00a77Cooldown: \u00a7aInstant"));
                    lines.add(class_2561.method_43470("\u00a77Cast Time: \u00a7aInstant"));
                    lines.add(class_2561.method_43470("\u00a77Cost: \u00a76Hunger"));
                    lines.add(class_2561.method_43470("\u00a77Description:"));
                    lines.add(class_2561.method_43470("\u00a7fDash in your movement direction"));
                    lines.add(class_2561.method_43470("\u00a7fwhen shooting (consumes hunger)"));
                }
            }

            // ── Keybind hint (shared by JA + Zephyr) ──
            if (jaLevel > 0 || zephyrLevel > 0) {
                // Uses the binding's current key text, so a rebound key appears here. The hint is
                // added once even when both enchantments are present.
                lines.add(class_2561.method_43470("\u00a78[" + judgmentArrowKeybind.method_16007().getString() + "] \u00a77Toggle special enchant"));
            }

            // ── Soul Burn ──
            if (soulLevel > 0) {
                // This is the same world-time test as Judgment Arrow, but with its own key. When
                // the ability is ready nothing is appended; the suffix appears only during
                // cooldown.
                boolean onCd = stack.method_7948().method_10537("lazybow:sb_cd") > worldTime;
                String suffix = onCd ? " \u00a78[\u00a7cCooldown\u00a78]" : "";
                lines.add(class_2561.method_43470("\u00a77\u27a4 \u00a7eSoul Burn" + suffix));
                if (shiftDown) {
                    lines.add(class_2561.method_43470("\u00a77Cooldown: \u00a7620s"));
                    lines.add(class_2561.method_43470("\u00a77Area Damage: \u00a76AoE"));
                    lines.add(class_2561.method_43470("\u00a77Description:"));
                    lines.add(class_2561.method_43470("\u00a7fIgnites nearby enemies"));
                    lines.add(class_2561.method_43470("\u00a7fand deals magic damage"));
                }
            }

            // ── Venom Spray ──
            if (venomLvl > 0) {
                // Venom Spray and the sections after it, up to Volley, keep no cooldown data. Each
                // adds one fixed header, and its description appears only with shift held.
                lines.add(class_2561.method_43470("\u00a77\u27a4 \u00a7eVenom Spray"));
                if (shiftDown) {
                    lines.add(class_2561.method_43470("\u00a77Description:"));
                    lines.add(class_2561.method_43470("\u00a7fChance to poison and slow"));
                    lines.add(class_2561.method_43470("\u00a7fthe target on hit"));
                }
            }

            // ── Armor Piercer ──
            if (armorLvl > 0) {
                lines.add(class_2561.method_43470("\u00a77\u27a4 \u00a7eArmor Piercer"));
                if (shiftDown) {
                    lines.add(class_2561.method_43470("\u00a77Description:"));
                    lines.add(class_2561.method_43470("\u00a7fBonus damage that pierces"));
                    lines.add(class_2561.method_43470("\u00a7fthrough armor"));
                }
            }

            // ── Hunter's Mark ──
            if (huntLvl > 0) {
                lines.add(class_2561.method_43470("\u00a77\u27a4 \u00a7eHunter's Mark"));
                if (shiftDown) {
                    lines.add(class_2561.method_43470("\u00a77Description:"));
                    lines.add(class_2561.method_43470("\u00a7fFirst hit marks the target,"));
                    lines.add(class_2561.method_43470("\u00a7fsecond hit deals bonus damage"));
                }
            }

            // ── Heavy Impact ──
            if (heavyLvl > 0) {
                lines.add(class_2561.method_43470("\u00a77\u27a4 \u00a7eHeavy Impact"));
                if (shiftDown) {
                    lines.add(class_2561.method_43470("\u00a77Description:"));
                    lines.add(class_2561.method_43470("\u00a7fChance to create an AoE"));
                    lines.add(class_2561.method_43470("\u00a7fshockwave on hit"));
                }
            }

            // ── Echo Arrow ──
            if (echoLvl > 0) {
                lines.add(class_2561.method_43470("\u00a77\u27a4 \u00a7eEcho Arrow"));
                if (shiftDown) {
                    lines.add(class_2561.method_43470("\u00a77Description:"));
                    lines.add(class_2561.method_43470("\u00a7fDeals delayed magic damage"));
                    lines.add(class_2561.method_43470("\u00a7f1 second after impact"));
                }
            }

            // ── Volley ──
            if (volleyLvl > 0) {
                lines.add(class_2561.method_43470("\u00a77\u27a4 \u00a7eVolley"));
                if (shiftDown) {
                    lines.add(class_2561.method_43470("\u00a77Description:"));
                    lines.add(class_2561.method_43470("\u00a7fFires 2 extra arrows"));
                    lines.add(class_2561.method_43470("\u00a7falongside the main shot"));
                }
            }

            // ── Focus ──
            if (focusLvl > 0) {
                // Lines are appended in the order of these blocks, so Focus and Afterimage appear
                // after Volley. Reordering the blocks reorders the tooltip.
                lines.add(class_2561.method_43470("\u00a77\u27a4 \u00a7eFocus"));
                if (shiftDown) {
                    lines.add(class_2561.method_43470("\u00a77Description:"));
                    lines.add(class_2561.method_43470("\u00a7fCharge beyond full pull to"));
                    lines.add(class_2561.method_43470("\u00a7fstack bonus damage per 5 ticks"));
                    // The level is drawn against a fixed maximum of 3. Focus level 2 gives two
                    // filled diamonds and one hollow one.
                    lines.add(class_2561.method_43470("\u00a77Max stacks: \u00a7e" + levelDiamonds(focusLvl, 3)));
                }
            }

            // ── Afterimage ──
            if (afterLvl > 0) {
                boolean onCd = stack.method_7948().method_10537("lazybow:ai_cd") > worldTime;
                String suffix = onCd ? " \u00a78[\u00a7cCooldown\u00a78]" : "";
                lines.add(class_2561.method_43470("\u00a77\u27a4 \u00a7eAfterimage" + suffix));
                if (shiftDown) {
                    lines.add(class_2561.method_43470("\u00a77Description:"));
                    lines.add(class_2561.method_43470("\u00a7fHold charge 15 ticks beyond"));
                    lines.add(class_2561.method_43470("\u00a7ffull pull for 2s invisibility"));
                    lines.add(class_2561.method_43470("\u00a7f+ speed boost to reposition"));
                    lines.add(class_2561.method_43470("\u00a77(3 uses, then 30s cooldown)"));
                }
            }

            // ── Shift hint ──
            if (!shiftDown) {
                // This is always the last line. It appears only when shift is up and at least one
                // mod enchantment passed the earlier check.
                lines.add(class_2561.method_43470("\u00a77Press \u00a7eSHIFT \u00a77for more info"));
                }
            });
        }

    /**
     * Builds a bar with one filled diamond per level and hollow diamonds for the rest, e.g. level
     * 1 of 3 gives one filled and two hollow. The level must lie between 0 and max, since
     * String.repeat throws on a negative count.
     */
    private static String levelDiamonds(int level, int max) {
        return "\u25c6".repeat(level) + "\u25c7".repeat(max - level);
        }

    /**
     * Registers two model predicates for one bow item. pull returns the draw progress of the exact
     * stack the holder is using, and pulling returns 1 only while that stack is in use. Both
     * return 0 when no entity is given.
     */
    private void registerBowModelPredicates(class_1792 bow) {
        class_5272.method_27879(bow, new class_2960("pull"),
            (stack, world, entity, seed) -> {
                if (entity == null) return 0.0f;
                class_1799 active = entity.method_6030();
                // The comparison is by reference, so only the very stack being drawn animates.
                // Another stack of the same item stays at 0.
                if (active != stack) return 0.0f;

                class_1792 item = stack.method_7909();
                // Items other than BaseBowItem fall through to 0, so the progress curve always
                // comes from the bow class's getCustomPullProgress.
                if (item instanceof BaseBowItem baseBow) {
                    // Ticks the bow has been drawn so far
                    int pullTicks = baseBow.method_7881(stack) - entity.method_6014();
                    return baseBow.getCustomPullProgress(pullTicks);
                }
                return 0.0f;
            });

        class_5272.method_27879(bow, new class_2960("pulling"),
            (stack, world, entity, seed) -> {
                if (entity == null) return 0.0f;
                // The identity check limits the 1.0 result to the stack actually in use, matching
                // the check in pull, so the two predicates agree on which stack animates.
                return entity.method_6115() && entity.method_6030() == stack ? 1.0f : 0.0f;
            });
    }
}
