/*
 * Starts the game with seed 1 and checks what the mod sets up at start and how its lazybow
 * commands behave. The written config is compared with the bundled config.toml resource, and every
 * registered item is given. The give, tab-completion and reload subcommands are driven through
 * console lines, and their replies and the resulting inventories are compared. Each test uses its
 * own console, so inventories and config edits do not leak between tests.
 */
package dev.velnozo.lazybow;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

class StartAndCommandTest {

    @Test
    void startRegistersEverythingWeavesMixinsAndWritesTheConfig() throws Exception {
        GameConsole game = new GameConsole(1);
        // The config written at start must match the bundled config.toml text.
        assertEquals(new String(getClass().getResourceAsStream("/config.toml").readAllBytes()),
                Files.readString(game.dir.resolve("config/lazybow.toml")));
        game.run("join Steve");
        // Eighteen bows in type-then-material order fill slots 0 to 17. That makes slot 2 the
        // normal iron bow (600 durability) and slot 17 the netherite longbow (1350).
        for (String type : new String[]{"normal_bow", "shortbow", "longbow"}) {
            for (String mat : new String[]{"leather", "copper", "iron", "gold", "diamond", "netherite"}) {
                assertTrue(game.run("give Steve lazybow:" + type + "_" + mat).startsWith("Gave"), type + mat);
            }
        }
        for (String item : new String[]{"thinned_string", "hide_glue", "leather_grip", "snapped_stick", "wooden_lath",
                "stretched_string", "leather_bow_template", "copper_bow_template", "iron_bow_template",
                "gold_bow_template", "diamond_bow_template", "netherite_bow_template"}) {
            assertTrue(game.run("give Steve lazybow:" + item).startsWith("Gave"), item);
        }
        String inventory = game.run("inventory Steve");
        assertTrue(inventory.contains("slot 2: lazybow:normal_bow_iron x1 damage 0/600"));
        assertTrue(inventory.contains("slot 17: lazybow:longbow_netherite x1 damage 0/1350"));
        // the ItemStack mixin is woven: vanilla /enchant caps Power on a longbow
        game.run("select Steve 14");
        assertTrue(game.run("enchant Steve minecraft:power 5").contains("{id:\"minecraft:power\",lvl:3}"));
        assertTrue(game.run("lazybow give Steve normal diamond all").contains("Applied 5 enchantment(s)"));
    }

    @Test
    void giveAppliesAliasesClampsAndSkips() throws Exception {
        GameConsole game = new GameConsole(1);
        // piercer=9 is clamped to level 5, and mark stands for hunters_mark. Volley does not fit a
        // longbow, bogus is unknown, and heavy=x and bare heavy are both skipped, giving 2 applied
        // and 4 skipped.
        String out = game.run("join Steve", "join Alex",
                "lazybow give Steve long iron piercer=9 mark=1 volley=1 bogus=2 heavy=x heavy");
        assertTrue(out.contains("Skipped volley (not valid for this bow type)"));
        assertTrue(out.contains("Unknown enchant: bogus"));
        assertTrue(out.contains("Given longbow_iron to Steve"));
        assertTrue(out.contains("Applied 2 enchantment(s)"));
        assertTrue(out.contains("Skipped 4 enchant(s)"));
        assertTrue(game.run("inventory Steve").contains("lazybow:longbow_iron x1 damage 0/450 {Enchantments:"
                + "[{id:\"lazybow:armor_piercer\",lvl:5}, {id:\"lazybow:hunters_mark\",lvl:1}]}"));

        // With no material the bow is netherite (2250 durability). "all" on a normal bow gives
        // five enchantments in a fixed order, and venom=0 becomes level 1.
        game.run("lazybow give Alex short", "lazybow give Alex normal diamond all", "lazybow give Alex short iron venom=0");
        String alex = game.run("inventory Alex");
        assertTrue(alex.contains("slot 0: lazybow:shortbow_netherite x1 damage 0/2250\n"));
        assertTrue(alex.contains("slot 1: lazybow:normal_bow_diamond x1 damage 0/1200 {Enchantments:[{id:\"lazybow:judgment_arrow\",lvl:3}, "
                + "{id:\"lazybow:soul_burn\",lvl:3}, {id:\"lazybow:echo_arrow\",lvl:3}, "
                + "{id:\"lazybow:focus\",lvl:3}, {id:\"lazybow:afterimage\",lvl:1}]}"));
        assertTrue(alex.contains("{id:\"lazybow:venom_spray\",lvl:1}"));
    }

    @Test
    void giveRefusesBadTypeMaterialAndPlayer() throws Exception {
        GameConsole game = new GameConsole(1);
        game.run("join Steve");
        assertEquals("Invalid bow type. Use: normal, short, long\n", game.run("lazybow give Steve medium"));
        assertEquals("Invalid material. Use: leather, copper, iron, gold, diamond, netherite\n",
                game.run("lazybow give Steve short wood"));
        assertTrue(game.run("lazybow give Nobody short").startsWith("Error: No player was found"));
        // The refused commands leave Steve's inventory empty.
        assertFalse(game.run("inventory Steve").contains("slot"));
        // 2304 arrows is 36 stacks of 64, enough to fill every slot so the bow has nowhere to go.
        game.run("give Steve minecraft:arrow 2304");
        assertEquals("Steve's inventory is full\n", game.run("lazybow give Steve short"));
    }

    @Test
    void tabCompletionOffersTypesMaterialsAndValidEnchantKeys() throws Exception {
        GameConsole game = new GameConsole(1);
        game.run("join Steve");
        // Suggestions narrow by prefix. The enchant keys offered depend on the bow type, with
        // "all" first.
        assertEquals("suggestions: normal short long\n", game.run("suggest lazybow give Steve "));
        assertEquals("suggestions: leather\n", game.run("suggest lazybow give Steve long le"));
        assertEquals("suggestions: all soul_burn= echo_arrow= venom_spray= zephyr_step= volley=\n",
                game.run("suggest lazybow give Steve short iron "));
        assertEquals("suggestions: all judgment_arrow= soul_burn= echo_arrow= focus= afterimage=\n",
                game.run("suggest lazybow give Steve normal iron "));
    }

    @Test
    void reloadConfigAppliesEditsForOperatorsOnly() throws Exception {
        GameConsole game = new GameConsole(1);
        // The shortbow reads 0.500 after 5 ticks before the edit, and 0.250 (5 / 20) once
        // pull_time 20 is loaded.
        game.run("join Steve", "lazybow give Steve short iron", "use Steve", "tick 5");
        assertTrue(game.run("model Steve").contains("pull 0.500"));
        Path file = game.dir.resolve("config/lazybow.toml");
        Files.writeString(file, Files.readString(file).replace("pull_time = 10", "pull_time = 20"));
        // Run through "as", Steve is not an operator, so the reload subcommand is unknown to him
        // and the old value stays.
        assertTrue(game.run("as Steve lazybow reload config").startsWith("Error: Unknown or incomplete command"));
        assertTrue(game.run("model Steve").contains("pull 0.500"));
        assertEquals("[LazyBow] Config reloaded!\n", game.run("lazybow reload config"));
        assertTrue(game.run("model Steve").contains("pull 0.250"));
    }
}
