/*
 * Builds the /lazybow command tree and carries out its give and reload actions. A static alias
 * table maps long and short names to enchantments, and a suggestion list built from it keeps one
 * key per enchantment; both the tab-completion provider and the give handler read that table. Each
 * give path in the tree calls executeGive with the material and enchant text it has, filling in
 * defaults for the shorter forms. executeGive parses the bow type and material, builds the stack,
 * applies enchantments either all at once or from key=level pairs, then inserts the stack into the
 * target player's inventory and reports counts.
 */
package dev.velnozo.lazybow;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import dev.velnozo.lazybow.config.BowMaterial;
import dev.velnozo.lazybow.config.BowType;
import dev.velnozo.lazybow.config.LazyBowConfig;
import dev.velnozo.lazybow.enchantment.ModEnchantments;
import dev.velnozo.lazybow.registry.ModItems;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_1799;
import net.minecraft.class_1887;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2172;
import net.minecraft.class_2186;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public class LazyBowCommand {
    // alias -> enchantment (several aliases may point to the same enchantment)
    private static final Map<String, class_1887> ENCHANT_ALIASES = new LinkedHashMap<>();
    private static final List<String> SUGGESTION_KEYS = new ArrayList<>(); // first alias per enchant, with "=" suffix

    static {
        // Insertion order matters because the map is a LinkedHashMap: the first alias put for each
        // enchantment becomes its suggestion key, and the all path applies enchantments in this
        // order. Lookups match the key exactly, which is why executeGive lowercases names first.
        ENCHANT_ALIASES.put("judgment_arrow", ModEnchantments.JUDGMENT_ARROW);
        ENCHANT_ALIASES.put("ja", ModEnchantments.JUDGMENT_ARROW);
        ENCHANT_ALIASES.put("soul_burn", ModEnchantments.SOUL_BURN);
        ENCHANT_ALIASES.put("soul", ModEnchantments.SOUL_BURN);
        ENCHANT_ALIASES.put("echo_arrow", ModEnchantments.ECHO_ARROW);
        ENCHANT_ALIASES.put("echo", ModEnchantments.ECHO_ARROW);
        ENCHANT_ALIASES.put("venom_spray", ModEnchantments.VENOM_SPRAY);
        ENCHANT_ALIASES.put("venom", ModEnchantments.VENOM_SPRAY);
        ENCHANT_ALIASES.put("zephyr_step", ModEnchantments.ZEPHYR_STEP);
        ENCHANT_ALIASES.put("zephyr", ModEnchantments.ZEPHYR_STEP);
        ENCHANT_ALIASES.put("volley", ModEnchantments.VOLLEY);
        ENCHANT_ALIASES.put("armor_piercer", ModEnchantments.ARMOR_PIERCER);
        ENCHANT_ALIASES.put("piercer", ModEnchantments.ARMOR_PIERCER);
        ENCHANT_ALIASES.put("hunters_mark", ModEnchantments.HUNTERS_MARK);
        ENCHANT_ALIASES.put("mark", ModEnchantments.HUNTERS_MARK);
        ENCHANT_ALIASES.put("heavy_impact", ModEnchantments.HEAVY_IMPACT);
        ENCHANT_ALIASES.put("heavy", ModEnchantments.HEAVY_IMPACT);
        ENCHANT_ALIASES.put("focus", ModEnchantments.FOCUS);
        ENCHANT_ALIASES.put("afterimage", ModEnchantments.AFTERIMAGE);
        ENCHANT_ALIASES.put("after", ModEnchantments.AFTERIMAGE);

        // One key per enchant, with "=" suffix for autocomplete
        Set<class_1887> seen = new HashSet<>();
        // HashSet.add returns false for an enchantment object already seen, so only the first
        // alias of each is kept, giving judgment_arrow= but not ja=.
        for (Map.Entry<String, class_1887> e : ENCHANT_ALIASES.entrySet()) {
            if (seen.add(e.getValue())) {
                SUGGESTION_KEYS.add(e.getKey() + "=");
            }
        }
    }

    // Suggestion provider: offers "all" plus the keys whose enchant accepts a netherite bow of the chosen type
    private static final SuggestionProvider<class_2168> ENCHANT_SUGGESTIONS = (ctx, builder) -> {
        // Reads the bow_type argument already typed; if it doesn't parse, only all is offered. The
        // sample is always netherite and ignores the material argument, so the offered keys depend
        // only on the bow type.
        String typeStr = ctx.getArgument("bow_type", String.class);
        BowType bowType = parseBowType(typeStr);
        if (bowType == null) {
            return class_2172.method_9253(new String[]{"all"}, builder);
        }

        class_1799 sample = new class_1799(ModItems.get(bowType, BowMaterial.NETHERITE));
        List<String> valid = new ArrayList<>();
        valid.add("all");
        for (String key : SUGGESTION_KEYS) {
            // Strips the trailing = to recover the alias for lookup, e.g. echo_arrow= becomes
            // echo_arrow; a key without = is used as it is.
            String cleanKey = key.endsWith("=") ? key.substring(0, key.length() - 1) : key;
            class_1887 ench = ENCHANT_ALIASES.get(cleanKey);
            // Keeps a key only when the enchantment's method_8192 check accepts the sample, the
            // same check executeGive later applies to the real stack.
            if (ench != null && ench.method_8192(sample)) {
                valid.add(key);
            }
        }
        return class_2172.method_9265(valid, builder);
    };

    /**
     * The give branch has three executable depths: after bow_type (netherite, no enchants), after
     * material (no enchants), and after enchants, a greedy string that takes the rest of the line
     * including spaces.
     */
    public static void register(CommandDispatcher<class_2168> dispatcher) {
        dispatcher.register(class_2170.method_9247("lazybow")

                // /lazybow reload config
                .then(class_2170.method_9247("reload")
                        .then(class_2170.<class_2168>method_9247("config")
                                .requires(source -> source.method_9259(2))
                                .executes(ctx -> {
                                    // Reloads the shared config instance that the packet handlers
                                    // also read, and returns 1 as the command result.
                                    LazyBowConfig.getInstance().reload();
                                    ctx.getSource().method_9226(
                                            class_2561.method_43470("§e[LazyBow] §aConfig reloaded!"), true);
                                    return 1;
                                })))

                // /lazybow give <player> <bow_type> [material] [enchants]
                .then(class_2170.<class_2168>method_9247("give")
                        .requires(source -> source.method_9259(2))
                        .then(class_2170.method_9244("player", class_2186.method_9305())
                                .then(class_2170.<class_2168, String>method_9244("bow_type", StringArgumentType.word())
                                        .suggests((ctx, builder) -> class_2172.method_9253(
                                                new String[]{"normal", "short", "long"}, builder))

                                        // no material/enchants → default: netherite, no enchants
                                        .executes(ctx -> executeGive(ctx, "netherite", ""))

                                        .then(class_2170.<class_2168, String>method_9244("material", StringArgumentType.word())
                                                .suggests((ctx, builder) -> class_2172.method_9253(
                                                        new String[]{"leather", "copper", "iron", "gold", "diamond", "netherite"}, builder))

                                                // no enchants → material only, no enchants
                                                .executes(ctx -> executeGive(ctx,
                                                        ctx.getArgument("material", String.class), ""))

                                                .then(class_2170.<class_2168, String>method_9244("enchants", StringArgumentType.greedyString())
                                                        .suggests(ENCHANT_SUGGESTIONS)
                                                        .executes(ctx -> {
                                                            // Both arguments exist on this path; the enchants
                                                            // text is either the single word all or
                                                            // space-separated name=level pairs.
                                                            String material = ctx.getArgument("material", String.class);
                                                            String enchantsStr = ctx.getArgument("enchants", String.class);
                                                            return executeGive(ctx, material, enchantsStr);
                                                        })))))));
    }

    /**
     * Returns 1 only when the item reaches the target's inventory and 0 on every failure, each
     * failure sending an error to the source. An empty enchantsStr means no enchantments.
     */
    private static int executeGive(CommandContext<class_2168> ctx, String materialStr, String enchantsStr) {
        // Any exception in the body, including one thrown while resolving the player argument, is
        // caught below and reported by its message.
        try {
            class_2168 source = ctx.getSource();
            class_3222 target = class_2186.method_9315(ctx, "player");

            String typeStr = ctx.getArgument("bow_type", String.class);
            BowType bowType = parseBowType(typeStr);
            if (bowType == null) {
                source.method_9213(class_2561.method_43470("§cInvalid bow type. Use: normal, short, long"));
                return 0;
            }

            BowMaterial material = parseMaterial(materialStr);
            if (material == null) {
                source.method_9213(class_2561.method_43470("§cInvalid material. Use: leather, copper, iron, gold, diamond, netherite"));
                return 0;
            }

            // The stack is built from the item registered for this type and material; if
            // method_7960 reports it, the give stops before any enchanting.
            class_1799 stack = new class_1799(ModItems.get(bowType, material));
            if (stack.method_7960()) {
                source.method_9213(class_2561.method_43470("§cFailed to create item"));
                return 0;
            }

            int applied = 0;
            int skipped = 0;

            if (!enchantsStr.isEmpty()) {
                // Only the exact lowercase text all takes this path; ALL or all echo=2 go to the
                // pair parser, where the lone all token has no = and counts as skipped.
                if (enchantsStr.equals("all")) {
                    // Each enchantment once, at its max level
                    Set<class_1887> seen = new HashSet<>();
                    for (Map.Entry<String, class_1887> e : ENCHANT_ALIASES.entrySet()) {
                        // Aliases share enchantments, so the seen set applies each one once;
                        // enchantments the stack rejects are left out silently and are not counted
                        // as skipped.
                        if (!seen.add(e.getValue())) continue;
                        class_1887 ench = e.getValue();
                        if (ench.method_8192(stack)) {
                            stack.method_7978(ench, ench.method_8183());
                            applied++;
                        }
                    }
                } else {
                    // "enchant1=level1 enchant2=level2" — separated by spaces
                    String[] parts = enchantsStr.split(" ");
                    // Splitting on single spaces leaves empty tokens where spaces repeat, and the
                    // isEmpty check drops them. split with limit 2 keeps everything after the
                    // first = in the level, so echo=2=3 fails to parse and is skipped.
                    for (String part : parts) {
                        part = part.trim();
                        if (part.isEmpty()) continue;
                        String[] kv = part.split("=", 2);
                        if (kv.length != 2) { skipped++; continue; }
                        // Trimming and lowercasing mean Echo=2 still matches the echo alias.
                        String name = kv[0].trim().toLowerCase();
                        int level;
                        try {
                            level = Integer.parseInt(kv[1].trim());
                        } catch (NumberFormatException e) {
                            skipped++;
                            continue;
                        }
                        class_1887 enchant = ENCHANT_ALIASES.get(name);
                        // Unknown names and enchantments the stack rejects are each reported by
                        // name and counted as skipped; malformed tokens are counted without a
                        // message.
                        if (enchant == null) {
                            source.method_9226(class_2561.method_43470(
                                    "§e[LazyBow] §7Unknown enchant: §f" + name), false);
                            skipped++;
                            continue;
                        }
                        if (!enchant.method_8192(stack)) {
                            source.method_9226(class_2561.method_43470(
                                    "§e[LazyBow] §7Skipped §f" + name + " §7(not valid for this bow type)"), false);
                            skipped++;
                            continue;
                        }
                        // Out-of-range levels are clamped, not rejected: with a max of 3, echo=7
                        // applies level 3 and echo=0 or echo=-4 applies level 1.
                        int maxLevel = enchant.method_8183();
                        if (level > maxLevel) level = maxLevel;
                        if (level < 1) level = 1;
                        stack.method_7978(enchant, level);
                        applied++;
                    }
                }
            }

            // The enchantments are already on the stack; if method_7394 does not accept it, the
            // stack is dropped and none of the success or count messages are sent.
            if (target.method_31548().method_7394(stack)) {
                target.field_7512.method_7623();
            } else {
                source.method_9213(class_2561.method_43470("§c" + target.method_5477().getString() + "'s inventory is full"));
                return 0;
            }

            // The applied and skipped lines follow only for non-zero counts, so a plain give
            // prints just this line.
            source.method_9226(class_2561.method_43470(
                    "§e[LazyBow] §aGiven §f" + bowType.getId() + "_" + material.getId()
                            + " §ato §f" + target.method_5477().getString()), false);
            if (applied > 0) {
                source.method_9226(class_2561.method_43470(
                        "§e[LazyBow] §aApplied §f" + applied + " §7enchantment(s)"), false);
            }
            if (skipped > 0) {
                source.method_9226(class_2561.method_43470(
                        "§e[LazyBow] §eSkipped §f" + skipped + " §7enchant(s)"), false);
            }
            return 1;
        } catch (Exception e) {
            ctx.getSource().method_9213(class_2561.method_43470("§cError: " + e.getMessage()));
            return 0;
        }
    }

    /**
     * The user-facing words short and long map to SHORTBOW and LONGBOW, matched
     * case-insensitively; anything else yields null, which both callers treat as invalid input.
     */
    private static BowType parseBowType(String s) {
        return switch (s.toLowerCase()) {
            case "normal" -> BowType.NORMAL;
            case "short"  -> BowType.SHORTBOW;
            case "long"   -> BowType.LONGBOW;
            default       -> null;
        };
    }

    /**
     * Case-insensitive mapping of the six material words offered in the tree; null for any other
     * word, which executeGive reports as an invalid material.
     */
    private static BowMaterial parseMaterial(String s) {
        return switch (s.toLowerCase()) {
            case "leather"   -> BowMaterial.LEATHER;
            case "copper"    -> BowMaterial.COPPER;
            case "iron"      -> BowMaterial.IRON;
            case "gold"      -> BowMaterial.GOLD;
            case "diamond"   -> BowMaterial.DIAMOND;
            case "netherite" -> BowMaterial.NETHERITE;
            default          -> null;
        };
    }
}
