/*
 * Creates one instance of each of the eleven enchantments when the class loads. register() places
 * them all in the class_2378.field_11160 registry under the lazybow namespace, each with the
 * lowercase, underscored path passed to its class_2960. Other code refers to these static fields
 * directly.
 */
package dev.velnozo.lazybow.enchantment;

import net.minecraft.class_1887;
import net.minecraft.class_2378;
import net.minecraft.class_2960;

public class ModEnchantments {

    /**
     * Construction happens at class load, before register() is called, so the fields are never
     * null even before registration.
     */
    public static final class_1887 VOLLEY = new VolleyEnchantment();
    public static final class_1887 ZEPHYR_STEP = new ZephyrStepEnchantment();
    public static final class_1887 VENOM_SPRAY = new VenomSprayEnchantment();
    public static final class_1887 ARMOR_PIERCER = new ArmorPiercerEnchantment();
    public static final class_1887 HUNTERS_MARK = new HuntersMarkEnchantment();
    public static final class_1887 HEAVY_IMPACT = new HeavyImpactEnchantment();
    public static final class_1887 ECHO_ARROW = new EchoArrowEnchantment();
    public static final class_1887 SOUL_BURN = new SoulBurnEnchantment();
    public static final class_1887 JUDGMENT_ARROW = new JudgmentArrowEnchantment();
    public static final class_1887 FOCUS = new FocusEnchantment();
    public static final class_1887 AFTERIMAGE = new AfterimageEnchantment();

    /**
     * Each call pairs one field with its id. Adding an enchantment needs both a new field and a
     * line here, with a path that differs from all the others.
     */
    public static void register() {
        class_2378.method_10230(class_2378.field_11160, new class_2960("lazybow", "volley"), VOLLEY);
        class_2378.method_10230(class_2378.field_11160, new class_2960("lazybow", "zephyr_step"), ZEPHYR_STEP);
        class_2378.method_10230(class_2378.field_11160, new class_2960("lazybow", "venom_spray"), VENOM_SPRAY);
        class_2378.method_10230(class_2378.field_11160, new class_2960("lazybow", "armor_piercer"), ARMOR_PIERCER);
        class_2378.method_10230(class_2378.field_11160, new class_2960("lazybow", "hunters_mark"), HUNTERS_MARK);
        class_2378.method_10230(class_2378.field_11160, new class_2960("lazybow", "heavy_impact"), HEAVY_IMPACT);
        class_2378.method_10230(class_2378.field_11160, new class_2960("lazybow", "echo_arrow"), ECHO_ARROW);
        class_2378.method_10230(class_2378.field_11160, new class_2960("lazybow", "soul_burn"), SOUL_BURN);
        class_2378.method_10230(class_2378.field_11160, new class_2960("lazybow", "judgment_arrow"), JUDGMENT_ARROW);
        class_2378.method_10230(class_2378.field_11160, new class_2960("lazybow", "focus"), FOCUS);
        class_2378.method_10230(class_2378.field_11160, new class_2960("lazybow", "afterimage"), AFTERIMAGE);
    }
}
