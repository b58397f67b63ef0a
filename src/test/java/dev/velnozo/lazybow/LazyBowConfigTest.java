/*
 * Writes a hand-made lazybow.toml into a temporary config directory, reloads the shared config
 * singleton and checks each getter. The file mixes a comment line, inline comments, a spaced
 * section header, unparsable values and a line without '='. This shows which settings are read and
 * which fall back to defaults. Deleting the file and reloading again shows what the getters return
 * with no file at all.
 */
package dev.velnozo.lazybow;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import dev.velnozo.lazybow.config.BowMaterial;
import dev.velnozo.lazybow.config.BowType;
import dev.velnozo.lazybow.config.LazyBowConfig;

import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

import org.junit.jupiter.api.Test;

class LazyBowConfigTest {

    @Test
    void parserReadsSectionsCommentsAndKeepsDefaultsOnBadNumbers() throws Exception {
        Path dir = Files.createTempDirectory("lazybow-config");
        // The loader's config directory is global state, so it is set before reload reads from it.
        FabricLoader.getInstance().setConfigDir(dir);
        Files.writeString(dir.resolve("lazybow.toml"), String.join("\n",
                "# a comment line",
                "[longbow]",
                "pull_time = 45   # inline comment",
                "iron_durability = 999",
                "wood_durability = 5",
                "gold_durability = lots",
                "[ shortbow ]",
                "pull_time = 7",
                "[zephyr_step]",
                "strength = fast",
                "hunger_cost = 3",
                "consume_hunger = no",
                "[echo_arrow]",
                "delay_ticks = 2.5",
                "pull_time = 99",
                "no equals sign here",
                ""));
        LazyBowConfig cfg = LazyBowConfig.getInstance();
        cfg.reload();
        assertEquals(45, cfg.getPullTime(BowType.LONGBOW));
        assertEquals(999, cfg.getMaterialDurability(BowType.LONGBOW, BowMaterial.IRON));
        // "lots" is not a number, so gold longbow durability stays 563. Normal iron 600 and normal
        // pull 20 come from a section the file never sets.
        assertEquals(563, cfg.getMaterialDurability(BowType.LONGBOW, BowMaterial.GOLD));
        assertEquals(600, cfg.getMaterialDurability(BowType.NORMAL, BowMaterial.IRON));
        assertEquals(7, cfg.getPullTime(BowType.SHORTBOW));
        assertEquals(20, cfg.getPullTime(BowType.NORMAL));
        assertEquals(0.72f, cfg.getZephyrStrength());
        assertEquals(3, cfg.zephyrHungerCost());
        assertFalse(cfg.zephyrConsumesHunger());
        // The 2.5 delay is rejected and 20 remains.
        assertEquals(20, cfg.getEchoDelayTicks());

        Files.delete(dir.resolve("lazybow.toml"));
        cfg.reload();
        // With the file gone, longbow pull time falls back to 30, while hunger cost still reads 3.
        assertEquals(30, cfg.getPullTime(BowType.LONGBOW));
        assertEquals(3, cfg.zephyrHungerCost());
    }
}
