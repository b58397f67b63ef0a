/*
 * Drives a fresh game console through the mod's enchanting, loot and crafting rules and checks the
 * console's text output. Enchanting is tried both with the vanilla enchant command and with the
 * anvil command. Loot is checked by repeated rolls of chest tables. Crafting uses a recipe JSON
 * written into the game's temporary directory and crafted by its path. Each test builds its own
 * console with seed 5, so results that depend on chance repeat from run to run.
 */
package dev.velnozo.lazybow;

import static dev.velnozo.lazybow.GameConsole.count;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

class EnchantLootRecipeTest {

    /**
     * Returns a console with Steve joined and the given bow in slot 0. Later gives land in slots
     * 1, 2 and so on, which is why each test selects the next index after giving another bow.
     */
    private static GameConsole holding(String bow) throws Exception {
        GameConsole game = new GameConsole(5);
        game.run("join Steve", "lazybow give Steve " + bow);
        return game;
    }

    @Test
    void powerAndPunchAreCappedByBowTypeOnBothPaths() throws Exception {
        // A longbow takes Power only up to 3, whether it comes from enchant or anvil. A shortbow
        // takes Punch only up to 1, yet a shortbow and a normal bow both keep Power 5.
        GameConsole game = holding("long iron");
        assertTrue(game.run("enchant Steve minecraft:power 5").contains("{id:\"minecraft:power\",lvl:3}"));
        game.run("lazybow give Steve long iron", "select Steve 1");
        assertTrue(game.run("anvil Steve minecraft:power 5").contains("{id:\"minecraft:power\",lvl:3}"));
        game.run("lazybow give Steve short iron", "select Steve 2");
        assertTrue(game.run("enchant Steve minecraft:punch 2").contains("{id:\"minecraft:punch\",lvl:1}"));
        game.run("lazybow give Steve short iron", "select Steve 3");
        assertTrue(game.run("anvil Steve minecraft:punch 2").contains("{id:\"minecraft:punch\",lvl:1}"));
        assertTrue(game.run("enchant Steve minecraft:power 5").contains("{id:\"minecraft:power\",lvl:5}"));
        game.run("lazybow give Steve normal iron", "select Steve 4");
        assertTrue(game.run("anvil Steve minecraft:power 5").contains("{id:\"minecraft:power\",lvl:5}"));
    }

    @Test
    void flameAndSoulBurnExcludeEachOtherAndTheBowKeepsWhatItHad() throws Exception {
        // The shortbow starts with Soul Burn 2, so neither enchanting nor the anvil may add Flame
        // beside it, and the anvil result still carries Soul Burn.
        GameConsole game = holding("short iron soul=2");
        assertFalse(game.run("enchant Steve minecraft:flame 1").contains("minecraft:flame\","));
        String anvil = game.run("anvil Steve minecraft:flame 1");
        assertTrue(anvil.contains("lazybow:soul_burn") && !anvil.contains("minecraft:flame\","), anvil);
        game.run("lazybow give Steve long iron", "select Steve 1", "enchant Steve minecraft:flame 1");
        // A longbow rejects Soul Burn with an error naming the item. The anvil keeps its earlier
        // Flame and drops the Soul Burn.
        assertTrue(game.run("enchant Steve lazybow:soul_burn 1").startsWith("Error: lazybow:longbow_iron cannot support"));
        String kept = game.run("anvil Steve lazybow:soul_burn 1");
        assertTrue(kept.contains("minecraft:flame") && !kept.contains("soul_burn"), kept);
        // a creative anvil skips isAcceptableItem, so Flame and Soul Burn meet in EnchantmentHelper.set
        game.run("gamemode creative Steve");
        kept = game.run("anvil Steve lazybow:soul_burn 1");
        assertTrue(kept.contains("minecraft:flame") && !kept.contains("soul_burn"), kept);
        // Slot 0 is the Soul Burn shortbow again, so the same exclusion is checked in creative
        // from the other side.
        game.run("select Steve 0");
        kept = game.run("anvil Steve minecraft:flame 1");
        assertTrue(kept.contains("lazybow:soul_burn") && !kept.contains("minecraft:flame\","), kept);
    }

    @Test
    void vanillaChestsGainATemplatePoolAndABookPool() throws Exception {
        GameConsole game = new GameConsole(5);
        StringBuilder loot = new StringBuilder();
        // Sixty rolls with a fixed seed give enough samples to compare template counts. The
        // "_bow_template" count includes every material.
        for (int i = 0; i < 60; i++) loot.append(game.run("loot chests/simple_dungeon"));
        String all = loot.toString();
        assertTrue(count(all, "_bow_template") > 5);
        assertTrue(count(all, "leather_bow_template") > count(all, "diamond_bow_template"));
        // At least one book must hold a single lazybow enchantment at level 1, since the pattern
        // allows only one StoredEnchantments entry.
        assertTrue(all.matches("(?s).*loot: minecraft:enchanted_book x1 \\{StoredEnchantments:\\[\\{id:\"lazybow:[a-z_]+\",lvl:1}]}.*"), all);
        // The village weaponsmith table and a same-path table in another namespace must give
        // nothing on each of 20 rolls, so a matching path without the minecraft namespace does not
        // get the added pools.
        for (int i = 0; i < 20; i++) {
            assertEquals("no loot\n", game.run("loot chests/village/village_weaponsmith"));
            assertEquals("no loot\n", game.run("loot mymod:chests/simple_dungeon"));
        }
    }

    @Test
    void toolDamageRecipeCraftsDamagesThenUsesUpTheToolAndSurvivesTheNetwork() throws Exception {
        GameConsole game = holding("short leather");
        // tool_index 1 picks the leather shortbow, which has 500 durability and loses 40 per
        // craft. Twelve crafts reach 480/500, and a 13th would reach 520, so that craft uses the
        // bow up and returns no remainder.
        Path recipe = game.dir.resolve("stretched_string.json");
        Files.writeString(recipe, "{\"type\": \"lazybow:shapeless_tool_damage\", \"ingredients\": [{\"item\": \"lazybow:thinned_string\"},"
                + " {\"item\": \"lazybow:shortbow_leather\"}], \"tool_index\": 1, \"damage_per_craft\": 40,"
                + " \"result\": {\"item\": \"lazybow:stretched_string\"}}");
        game.run("give Steve lazybow:thinned_string 20");
        String first = game.run("craft Steve " + recipe);
        assertTrue(first.contains("Crafted lazybow:stretched_string x1"));
        assertTrue(first.contains("Remainder lazybow:shortbow_leather x1 damage 40/500"));
        // This marker is what the test takes as proof that the recipe reads back unchanged after
        // network transfer.
        assertTrue(first.contains("(same as read from JSON)"));
        for (int i = 0; i < 11; i++) game.run("craft Steve " + recipe);
        assertTrue(game.run("inventory Steve").contains("lazybow:shortbow_leather x1 damage 480/500"));
        String last = game.run("craft Steve " + recipe);
        assertTrue(last.contains("Crafted") && !last.contains("Remainder"), last);
        String inventory = game.run("inventory Steve");
        // Thirteen crafts leave 13 stretched strings and 7 of the 20 thinned strings, and the bow
        // is gone.
        assertTrue(inventory.contains("lazybow:stretched_string x13") && !inventory.contains("shortbow"), inventory);
    }

    @Test
    void toolIndexAndDamagePerCraftDefaultToTheFirstIngredientAndOne() throws Exception {
        // When tool_index and damage_per_craft are absent, the first ingredient (here the
        // shortbow) is the tool and loses 1 point per craft. The result count of 2 is still
        // honored.
        GameConsole game = holding("short leather");
        Path recipe = game.dir.resolve("defaults.json");
        Files.writeString(recipe, "{\"type\": \"lazybow:shapeless_tool_damage\", \"ingredients\": [{\"item\": \"lazybow:shortbow_leather\"},"
                + " {\"item\": \"lazybow:thinned_string\"}], \"result\": {\"item\": \"lazybow:stretched_string\", \"count\": 2}}");
        game.run("give Steve lazybow:thinned_string 1");
        String out = game.run("craft Steve " + recipe);
        assertTrue(out.contains("Crafted lazybow:stretched_string x2") && out.contains("Remainder lazybow:shortbow_leather x1 damage 1/500"), out);
    }
}
