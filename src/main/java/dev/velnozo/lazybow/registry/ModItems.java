/*
 * Creates and registers the mod's items and keeps references to them for later lookup. register
 * first adds the fixed crafting parts and bow templates to otherItems. It then builds one
 * BaseBowItem for each BowType and BowMaterial pair, using durability from LazyBowConfig, and
 * stores them in materialItems. Both get overloads only read these maps, so they return useful
 * values only after register has run.
 */
package dev.velnozo.lazybow.registry;

import dev.velnozo.lazybow.config.BowMaterial;
import dev.velnozo.lazybow.config.BowType;
import dev.velnozo.lazybow.config.LazyBowConfig;
import dev.velnozo.lazybow.item.BaseBowItem;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.item.v1.FabricItemSettings;
import net.minecraft.class_1761;
import net.minecraft.class_1792;
import net.minecraft.class_1814;
import net.minecraft.class_2378;
import net.minecraft.class_2960;

public class ModItems {
    /**
     * Keys are the id path without the lazybow namespace, such as "hide_glue" or
     * "iron_bow_template". get(String) returns null for any other key.
     */
    private static final Map<String, class_1792> otherItems = new HashMap<>();
    // Map: BowType -> (BowMaterial -> Item)
    private static final Map<BowType, Map<BowMaterial, class_1792>> materialItems =
            new EnumMap<>(BowType.class);

    /**
     * Before registerMaterialItems has filled materialItems, the outer lookup returns null and
     * this call throws NullPointerException.
     */
    public static class_1792 get(BowType type, BowMaterial material) {
        return materialItems.get(type).get(material);
    }

    public static class_1792 get(String id) {
        return otherItems.get(id);
    }

    /**
     * registerMaterialItems calls LazyBowConfig.getInstance(), so the config has to be usable
     * before this method runs.
     */
    public static void register() {
        registerOtherItems();
        registerMaterialItems();
    }

    private static void registerOtherItems() {
        // Thinned String
        class_1792 thinnedString = new class_1792(new class_1792.class_1793().method_7892(class_1761.field_7932));
        class_2378.method_10230(class_2378.field_11142, new class_2960("lazybow", "thinned_string"), thinnedString);
        otherItems.put("thinned_string", thinnedString);

        // Hide Glue
        class_1792 hideGlue = new class_1792(new class_1792.class_1793().method_7892(class_1761.field_7932));
        class_2378.method_10230(class_2378.field_11142, new class_2960("lazybow", "hide_glue"), hideGlue);
        otherItems.put("hide_glue", hideGlue);

        // Leather Grip
        class_1792 leatherGrip = new class_1792(new class_1792.class_1793().method_7892(class_1761.field_7932));
        class_2378.method_10230(class_2378.field_11142, new class_2960("lazybow", "leather_grip"), leatherGrip);
        otherItems.put("leather_grip", leatherGrip);

        // Snapped Stick
        class_1792 snappedStick = new class_1792(new class_1792.class_1793().method_7892(class_1761.field_7932));
        class_2378.method_10230(class_2378.field_11142, new class_2960("lazybow", "snapped_stick"), snappedStick);
        otherItems.put("snapped_stick", snappedStick);

        // Wooden Lath
        class_1792 woodenLath = new class_1792(new class_1792.class_1793().method_7892(class_1761.field_7932));
        class_2378.method_10230(class_2378.field_11142, new class_2960("lazybow", "wooden_lath"), woodenLath);
        otherItems.put("wooden_lath", woodenLath);

        // Stretched String
        class_1792 stretchedString = new class_1792(new class_1792.class_1793().method_7892(class_1761.field_7932));
        class_2378.method_10230(class_2378.field_11142, new class_2960("lazybow", "stretched_string"), stretchedString);
        otherItems.put("stretched_string", stretchedString);

        // Leather Bow Template (common)
        class_1792 leatherBowTemplate = new class_1792(new class_1792.class_1793()
                .method_7892(class_1761.field_7932)
                .method_7894(class_1814.field_8906));
        class_2378.method_10230(class_2378.field_11142, new class_2960("lazybow", "leather_bow_template"), leatherBowTemplate);
        otherItems.put("leather_bow_template", leatherBowTemplate);

        // Bow material templates; rarity rises with the metal, netherite is fire-proof
        String[] metalTemplates = {"copper", "iron", "gold", "diamond", "netherite"};
        for (String material : metalTemplates) {
            // Iron and gold share a rarity. The default branch is never taken, because the array
            // above holds only the five listed names.
            class_1814 rarity = switch (material) {
                case "copper" -> class_1814.field_8906;
                case "iron" -> class_1814.field_8907;
                case "gold" -> class_1814.field_8907;
                case "diamond" -> class_1814.field_8903;
                case "netherite" -> class_1814.field_8904;
                default -> class_1814.field_8906;
            };

            class_1792.class_1793 settings = new class_1792.class_1793()
                    .method_7892(class_1761.field_7932)
                    .method_7894(rarity);

            // Only netherite gets method_24359, which matches the fireproof flag used for
            // netherite bows further down.
            if (material.equals("netherite")) {
                settings = settings.method_24359();
            }

            class_1792 template = new class_1792(settings);
            class_2378.method_10230(class_2378.field_11142, new class_2960("lazybow", material + "_bow_template"), template);
            otherItems.put(material + "_bow_template", template);
        }
    }

    private static void registerMaterialItems() {
        for (BowType type : BowType.values()) {
            // A new EnumMap for each type keeps each type's materials separate.
            EnumMap<BowMaterial, class_1792> map = new EnumMap<>(BowMaterial.class);

            for (BowMaterial material : BowMaterial.values()) {
                // Durability is looked up for each type and material pair, so each bow variant can
                // have its own maximum damage.
                int durability = LazyBowConfig.getInstance().getMaterialDurability(type, material);

                // Item IDs are {bow_type}_{material}
                String id = type.getId() + "_" + material.getId();

                boolean fireproof = (material == BowMaterial.NETHERITE);
                class_1792 item = createItem(type, durability, rarityForMaterial(material), fireproof);
                class_2378.method_10230(class_2378.field_11142, new class_2960("lazybow", id), item);
                map.put(material, item);
            }

            materialItems.put(type, map);
        }
    }

    /**
     * The switch has no default, so a new BowMaterial constant will not compile until it is given
     * a rarity here. The tiers match those used for the templates above.
     */
    private static class_1814 rarityForMaterial(BowMaterial material) {
        return switch (material) {
            case LEATHER, COPPER -> class_1814.field_8906;
            case IRON, GOLD -> class_1814.field_8907;
            case DIAMOND -> class_1814.field_8903;
            case NETHERITE -> class_1814.field_8904;
        };
    }

    private static class_1792 createItem(BowType type, int durability, class_1814 rarity, boolean fireproof) {
        // Bows go in item group class_1761.field_7916, unlike the parts and templates, which use
        // field_7932. maxDamage takes the configured durability.
        FabricItemSettings settings = new FabricItemSettings()
                .maxDamage(durability)
                .rarity(rarity)
                .group(class_1761.field_7916);

        if (fireproof) {
            settings = settings.fireproof();
        }

        return new BaseBowItem(settings, type);
    }
}
