/*
 * Adds two extra pools to a fixed set of vanilla chest loot tables: one that can drop a bow
 * template for a single material, and one that can drop an enchanted book carrying one of the
 * mod's enchantments at level 1. register() hooks the loot-table modify event once. The callback
 * filters by table source, namespace and path before it builds any pool. materialWeight weights
 * the template entries and enchantedBookNbt builds each book's tag.
 */
package dev.velnozo.lazybow.loot;

import dev.velnozo.lazybow.config.BowMaterial;
import dev.velnozo.lazybow.enchantment.ModEnchantments;
import dev.velnozo.lazybow.registry.ModItems;

import java.util.List;

import net.fabricmc.fabric.api.loot.v2.LootTableEvents;
import net.minecraft.class_159;
import net.minecraft.class_1792;
import net.minecraft.class_1802;
import net.minecraft.class_1887;
import net.minecraft.class_219;
import net.minecraft.class_2378;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_44;
import net.minecraft.class_55;
import net.minecraft.class_77;

public class LootTableInjector {

    /**
     * Matched against the path part of the table id only; the namespace is checked separately, so
     * these apply only under minecraft.
     */
    private static final List<String> CHEST_TABLES = List.of(
            "chests/simple_dungeon",
            "chests/abandoned_mineshaft",
            "chests/desert_pyramid",
            "chests/jungle_temple",
            "chests/stronghold_corridor",
            "chests/stronghold_crossing",
            "chests/stronghold_library",
            "chests/woodland_mansion",
            "chests/buried_treasure",
            "chests/shipwreck_treasure",
            "chests/underwater_ruin_big",
            "chests/nether_bridge"
    );

    private static final List<class_1887> LOOT_ENCHANTS = List.of(
            ModEnchantments.JUDGMENT_ARROW,
            ModEnchantments.VOLLEY,
            ModEnchantments.ZEPHYR_STEP,
            ModEnchantments.HUNTERS_MARK,
            ModEnchantments.HEAVY_IMPACT,
            ModEnchantments.ECHO_ARROW,
            ModEnchantments.SOUL_BURN,
            ModEnchantments.ARMOR_PIERCER,
            ModEnchantments.VENOM_SPRAY,
            ModEnchantments.FOCUS,
            ModEnchantments.AFTERIMAGE
    );

    public static void register() {
        LootTableEvents.MODIFY.register((resourceManager, lootManager, id, tableBuilder, source) -> {
            // Tables that don't come from the built-in source, such as ones replaced by a data
            // pack, are left unmodified.
            if (!source.isBuiltin()) return;
            if (!id.method_12836().equals("minecraft")) return;
            if (!CHEST_TABLES.contains(id.method_12832())) return;

            // A 0.3 random-chance condition with one constant roll, so a chest gains at most one
            // template from this pool.
            class_55.class_56 templatePool = class_55.method_347()
                    .method_356(class_219.method_932(0.3f))
                    .method_352(class_44.method_32448(1.0f));
            for (BowMaterial mat : BowMaterial.values()) {
                // Leather's id is written out directly, while other materials derive theirs from
                // getId(), e.g. an id of iron gives iron_bow_template; a material with no
                // registered template item is skipped.
                String templateId = mat == BowMaterial.LEATHER
                        ? "leather_bow_template"
                        : mat.getId() + "_bow_template";
                class_1792 template = ModItems.get(templateId);
                if (template != null) {
                    templatePool.method_351(class_77.method_411(template).method_437(materialWeight(mat)));
                }
            }
            tableBuilder.method_336(templatePool);

            // One enchanted book per roll, weighted by the enchantment's rarity
            class_55.class_56 enchantPool = class_55.method_347()
                    .method_356(class_219.method_932(0.35f))
                    .method_352(class_44.method_32448(1.0f));
            for (class_1887 enchant : LOOT_ENCHANTS) {
                // The entry weight comes from the enchantment's rarity, so rarer enchantments show
                // up less often among the books.
                int weight = enchant.method_8186().method_8197();
                enchantPool.method_351(
                        class_77.method_411(class_1802.field_8598)
                                .method_437(weight)
                                .method_438(class_159.method_677(enchantedBookNbt(enchant, 1)))
                );
            }
            tableBuilder.method_336(enchantPool);
        });
    }

    /**
     * Weights are relative within the template pool: out of a total of 58, leather wins 20/58
     * (about 34%) and netherite 1/58 (under 2%). The switch has no default, so every BowMaterial
     * constant needs a case here.
     */
    private static int materialWeight(BowMaterial mat) {
        return switch (mat) {
            case LEATHER  -> 20;
            case COPPER   -> 15;
            case IRON     -> 10;
            case GOLD     -> 8;
            case DIAMOND  -> 4;
            case NETHERITE -> 1;
        };
    }

    /**
     * Builds a StoredEnchantments list with one compound entry holding the enchantment's registry
     * id as a string and its level as lvl.
     */
    private static class_2487 enchantedBookNbt(class_1887 enchant, int level) {
        class_2487 nbt = new class_2487();
        class_2499 list = new class_2499();
        class_2487 entry = new class_2487();
        entry.method_10582("id", class_2378.field_11160.method_10221(enchant).toString());
        entry.method_10569("lvl", level);
        list.add(entry);
        nbt.method_10566("StoredEnchantments", list);
        return nbt;
    }
}
