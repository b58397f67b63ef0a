/*
 * Fires bows on the range where Steve faces a zombie 12 blocks ahead along +z, and reads hits,
 * sounds, entity lines and inventory from the console. Each test gives a bow with the lazybow give
 * command and draws it for a chosen number of ticks. It then checks arrow counts, speeds, damages,
 * effects and durability. Enchantments that depend on chance or on where the arrow lands retry a
 * few shots, and seed 7 keeps those retries repeatable. Two tests edit the written lazybow.toml
 * and reload it to change a delay or a use limit mid-game.
 */
package dev.velnozo.lazybow;

import static dev.velnozo.lazybow.GameConsole.count;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

class ShootingTest {


    @Test
    void fullDrawShotHitsUsesOneArrowAndDurability() throws Exception {
        // A 20-tick draw is full for a normal bow. It gives one shot, one hit on zombie#2, and
        // spends one point of the 600 durability and one of the 32 arrows.
        GameConsole game = GameConsole.range(7, "normal iron");
        String out = game.shoot("Steve", 20);
        assertEquals(1, count(out, "sound field_14600"));
        assertTrue(out.contains("zombie#2 took"));
        String inventory = game.run("inventory Steve");
        assertTrue(inventory.contains("lazybow:normal_bow_iron x1 damage 1/600"));
        assertTrue(inventory.contains("minecraft:arrow x31"));
    }

    @Test
    void pullProgressFollowsEachBowTypeAndAnUnderDrawnReleaseShootsNothing() throws Exception {
        // Slot 1 holds the arrows, so the normal bow is in slot 2 and the longbow in slot 3. The
        // shortbow reads 0.500 after 5 ticks, while 10 ticks on the normal bow and 15 on the
        // longbow both read 0.417, which matches (f² + 2f)/3 at f = 0.5.
        GameConsole game = GameConsole.range(7, "short iron");
        game.run("lazybow give Steve normal iron", "lazybow give Steve long iron", "use Steve", "tick 5");
        assertTrue(game.run("model Steve").contains("pull 0.500"));
        game.run("tick 20");
        assertTrue(game.run("model Steve").contains("pull 1.000"));
        game.run("release Steve", "select Steve 2", "use Steve", "tick 10");
        assertTrue(game.run("model Steve").contains("pull 0.417"));
        game.run("release Steve", "select Steve 3", "use Steve", "tick 15");
        assertTrue(game.run("model Steve").contains("pull 0.417"));
        // One tick of drawing fires nothing, so the arrows drop from 32 to 29 for the three
        // earlier releases only.
        game.run("release Steve", "select Steve 2");
        String out = game.shoot("Steve", 1);
        assertFalse(out.contains("sound field_14600"));
        assertTrue(game.run("inventory Steve").contains("minecraft:arrow x29"));
    }

    @Test
    void arrowSpeedDependsOnBowTypeAndDraw() throws Exception {
        GameConsole game = GameConsole.range(7, "short iron");
        // The longbow sits in slot 2, after the arrows. The bands allow ±0.04: a 10-tick shortbow
        // shot flies at about 1.5, a 30-tick longbow shot at about 5.4, and a 10-tick longbow shot
        // at about 1.4.
        game.run("lazybow give Steve long iron", "use Steve", "tick 10", "release Steve");
        assertTrue(game.run("entities").matches("(?s).*speed 1\\.(4[6-9]|5[0-4]).*"));
        game.run("tick 20", "select Steve 2", "use Steve", "tick 30", "release Steve");
        assertTrue(game.run("entities").matches("(?s).*speed 5\\.(3[6-9]|4[0-4]).*"));
        game.run("tick 20", "use Steve", "tick 10", "release Steve");
        assertTrue(game.run("entities").matches("(?s).*speed 1\\.(3[6-9]|4[0-4]) pickup.*"));
    }

    @Test
    void creativeOrInfinityShootsWithoutArrowsAndSurvivalWithoutArrowsDoesNot() throws Exception {
        // Steve gets no arrows here. Survival fails to shoot, creative shoots without losing
        // durability, and Infinity shoots while keeping the single arrow given.
        GameConsole game = new GameConsole(7);
        game.run("join Steve", "lazybow give Steve normal iron", "tp Steve 0 0 0 0 0");
        assertFalse(game.shoot("Steve", 20).contains("sound field_14600"));
        game.run("gamemode creative Steve");
        assertTrue(game.shoot("Steve", 20).contains("sound field_14600"));
        assertTrue(game.run("inventory Steve").contains("damage 0/600"));
        game.run("gamemode survival Steve", "give Steve minecraft:arrow 1", "enchant Steve minecraft:infinity");
        assertTrue(game.shoot("Steve", 20).contains("sound field_14600"));
        assertTrue(game.run("inventory Steve").contains("minecraft:arrow x1"));
    }

    @Test
    void flameSetsTheTargetOnFireAndPunchPushesIt() throws Exception {
        // Ten ticks is a full shortbow draw, and afterwards the zombie must be burning and moved
        // from (0, 0, 12).
        GameConsole game = GameConsole.range(7, "short iron");
        game.run("enchant Steve minecraft:flame", "enchant Steve minecraft:punch 1");
        game.shoot("Steve", 10);
        String zombie = game.entity("zombie");
        assertTrue(zombie.contains(" fire "), zombie);
        assertFalse(zombie.contains("at 0.00 0.00 12.00"), zombie);
    }

    @Test
    void volleyAddsTwoFreeArrowsOnAFullDrawOnly() throws Exception {
        // A full draw releases three arrows but costs only one. The 5-tick draw shoots a single
        // arrow at speed 0.75, so 30 of the 32 arrows remain.
        GameConsole game = GameConsole.range(7, "short iron volley=1");
        game.run("use Steve", "tick 10", "release Steve");
        assertEquals(3, count(game.run("entities"), "arrow#"));
        game.run("tick 40", "use Steve", "tick 5", "release Steve");
        assertEquals(1, count(game.run("entities"), "speed 0.75"));
        assertTrue(game.run("inventory Steve").contains("minecraft:arrow x30"));
    }

    @Test
    void zephyrDashesOnFullDrawForHungerDownToSix() throws Exception {
        // Each dash costs one food. A standing dash puts a -0. coordinate in Steve's line and
        // leaves food 19, while a sprinting one reaches 0.10 and food 18.
        GameConsole game = GameConsole.range(7, "short iron zephyr=1");
        game.run("use Steve", "tick 10", "release Steve", "tick 1");
        String steve = game.entity("Steve");
        assertTrue(steve.contains(" -0.") && steve.contains("food 19"), steve);
        game.run("sprint Steve on", "tp Steve 0 0 0 0 0", "use Steve", "tick 10", "release Steve", "tick 1");
        String sprinting = game.entity("Steve");
        assertTrue(sprinting.contains(" 0.10 0.") && sprinting.contains("food 18"), sprinting);
        // Sixteen more shots only bring food down to 6. At that level a survival dash is refused,
        // but creative still dashes without using food.
        for (int i = 0; i < 16; i++) game.shoot("Steve", 10);
        assertTrue(game.run("entities").contains("food 6"));
        game.run("tp Steve 0 0 0 0 0", "use Steve", "tick 10", "release Steve", "tick 1");
        assertTrue(game.run("entities").contains("Steve (player#1) at 0.00 0.00 0.00"));
        game.run("gamemode creative Steve", "give Steve minecraft:arrow 1");
        game.shoot("Steve", 10);
        String creative = game.run("entities");
        assertTrue(!creative.contains("Steve (player#1) at 0.00 0.00 0.00") && creative.contains("food 6"), creative);
    }

    @Test
    void venomSprayPoisonsAndSlowsOnSomeHits() throws Exception {
        // Venom acts on some hits only, so up to four shots are tried until the zombie shows
        // poison 3 and slowness 1.
        GameConsole game = GameConsole.range(7, "short iron venom=3");
        String out = "";
        for (int i = 0; i < 4 && !out.contains("poison 3"); i++) {
            game.shoot("Steve", 10);
            out = game.run("entities");
        }
        assertTrue(out.contains("poison 3") && out.contains("slowness 1"), out);
    }

    @Test
    void armorPiercerAddsDamageAndPiercesThroughALine() throws Exception {
        // The zombie at z = 16 stands behind the first on the same line. A 30-tick longbow draw
        // with Armor Piercer 3 gives the arrow damage 2.48, and it hurts both zombies.
        GameConsole game = GameConsole.range(7, "long iron piercer=3");
        game.run("summon zombie 0 0 16", "use Steve", "tick 30", "release Steve");
        assertTrue(game.run("entities").contains("damage 2.48"));
        String out = game.run("tick 10");
        assertTrue(out.contains("zombie#2 took") && out.contains("zombie#3 took"), out);
    }

    @Test
    void huntersMarkMarksThenAddsBonusAndMovesToANewTarget() throws Exception {
        // zombie#3 at (6, 0, 12) lies at yaw -26.57, since tan 26.57° ≈ 6 / 12. The first hit
        // marks zombie#2 and the second adds the bonus. A hit on zombie#3 moves the mark there, so
        // exactly one zombie glows.
        GameConsole game = GameConsole.range(7, "long iron mark=2");
        game.run("summon zombie 6 0 12");
        String first = game.shoot("Steve", 30);
        assertTrue(first.contains("[Hunter's Mark] Target marked"));
        assertTrue(game.run("entities").contains("glowing"));
        assertTrue(game.shoot("Steve", 30).contains("[Hunter's Mark] +"));
        game.run("tp Steve 0 0 0 -26.57 0");
        assertTrue(game.shoot("Steve", 30).contains("zombie#3 took"));
        String entities = game.run("entities");
        assertEquals(1, count(entities, "glowing"));
        assertTrue(entities.lines().anyMatch(l -> l.startsWith("zombie#3") && l.contains("glowing")), entities);
    }

    @Test
    void heavyImpactPullsAndHurtsMobsNearAGroundHit() throws Exception {
        GameConsole game = GameConsole.range(7, "long iron heavy=3");
        // Pitch 30 aims downward so the arrow lands on the ground near zombie#3 at (1.5, 0, 3).
        // The loop stops on the first of up to five shots whose output holds that particle line.
        game.run("summon zombie 1.5 0 3", "tp Steve 0 0 0 0 30");
        String out = "";
        for (int i = 0; i < 5 && !out.contains("particles field_11236"); i++) out = game.shoot("Steve", 30);
        assertTrue(out.contains("zombie#3 took 4.5 magic damage"), out);
        assertFalse(game.run("entities").contains("zombie#3 at 0.00 0.00 3.00"));
    }

    @Test
    void echoHitsAgainTwentyTicksLaterButNotADeadTarget() throws Exception {
        GameConsole game = GameConsole.range(7, "normal iron echo=3");
        // No echo comes within 5 ticks of the hit. Twenty ticks later it deals 0.8 magic damage
        // with the sound the test checks.
        String hit = game.run("use Steve", "tick 20", "release Steve", "tick 5");
        assertTrue(hit.contains("zombie#2 took") && !hit.contains("sound field_14627"));
        String echo = game.run("tick 20");
        assertTrue(echo.contains("zombie#2 took 0.8 magic damage") && echo.contains("sound field_14627"), echo);

        Path file = game.dir.resolve("config/lazybow.toml");
        // The replace needs the written config to contain "delay_ticks = 20" verbatim. Raising the
        // delay to 300 gives the netherite longbow in slot 2 time to kill zombie#2 before any echo
        // is due.
        Files.writeString(file, Files.readString(file).replace("delay_ticks = 20", "delay_ticks = 300"));
        game.run("lazybow reload config", "lazybow give Steve long netherite echo=3", "select Steve 2");
        String kill = "";
        for (int i = 0; i < 4 && !kill.contains("died"); i++) kill += game.shoot("Steve", 30);
        assertTrue(kill.contains("zombie#2 died"));
        // Three hundred ticks later, no echo sound appears for the dead target.
        assertFalse(game.run("tick 300").contains("sound field_14627"));
    }

    @Test
    void soulBurnBurnsAndHurtsMobsAroundThenWaitsForItsCooldown() throws Exception {
        GameConsole game = GameConsole.range(7, "normal iron soul=3");
        // zombie#3 at (2, 0, 12) stands beside the target, and the Soul Burn hit damages it and
        // sets every zombie on fire.
        game.run("summon zombie 2 0 12");
        String out = game.shoot("Steve", 20);
        assertTrue(out.contains("zombie#3 took") && out.contains("sound field_15152"), out);
        assertTrue(game.run("entities").lines().filter(l -> l.startsWith("zombie")).allMatch(l -> l.contains(" fire ")));
        // A second shot at once shows no area effect, yet Alex's own Soul Burn bow still triggers,
        // so the wait is not shared. After 400 ticks, Steve's bow triggers again.
        String again = game.shoot("Steve", 20);
        assertFalse(again.contains("magic damage") || again.contains("sound field_15152"), again);
        game.run("join Alex", "lazybow give Alex normal iron soul=1", "give Alex minecraft:arrow 1", "tp Alex 0 0 0 0 0");
        assertTrue(game.shoot("Alex", 20).contains("sound field_15152"));
        game.run("tick 400");
        assertTrue(game.shoot("Steve", 20).contains("sound field_15152"));

        // A one-shot kill with Power 3 still hurts zombie#3 at (1, 0, 12), so the area effect also
        // follows a killing hit.
        GameConsole kill = GameConsole.range(7, "long netherite echo=1 soul=1");
        kill.run("summon zombie 1 0 12", "enchant Steve minecraft:power 3");
        String killed = kill.shoot("Steve", 30);
        assertTrue(killed.contains("zombie#2 died") && killed.contains("zombie#3 took"), killed);
    }

    @Test
    void focusStacksBonusDamageWhileHeldPastFullDraw() throws Exception {
        GameConsole game = GameConsole.range(7, "normal iron focus=3");
        // Holding 20 ticks past full draw gives three of one sound, one of the other, and arrow
        // damage 2.90. A plain 20-tick draw gives 2.00.
        String held = game.run("use Steve", "tick 40", "release Steve");
        assertEquals(3, count(held, "sound field_15114"));
        assertEquals(1, count(held, "sound field_14703"));
        assertTrue(game.run("entities").contains("damage 2.90"));
        game.run("tick 20", "use Steve", "tick 20", "release Steve");
        assertTrue(game.run("entities").contains("damage 2.00"));
        // With Focus 1, a 30-tick hold gives one of each sound on each of two shots in a row.
        game.run("tick 20", "lazybow give Steve normal iron focus=1", "select Steve 2");
        for (int i = 0; i < 2; i++) {
            String full = game.run("use Steve", "tick 30", "release Steve", "tick 20");
            assertEquals(1, count(full, "sound field_15114"));
            assertEquals(1, count(full, "sound field_14703"));
        }
    }

    @Test
    void afterimageGivesInvisibilityAndSpeedThreeTimesThenCoolsDown() throws Exception {
        GameConsole game = GameConsole.range(7, "normal iron afterimage=1");
        // Three triggers spaced 100 ticks apart each give invisibility 1 and speed 2, and a fourth
        // is refused.
        for (int i = 0; i < 3; i++) {
            game.run("use Steve", "tick 40", "release Steve");
            String steve = game.entity("Steve");
            assertTrue(steve.contains("invisibility 1") && steve.contains("speed 2"), steve);
            game.run("tick 60");
        }
        game.run("use Steve", "tick 40", "release Steve");
        assertFalse(game.run("entities").contains("invisibility"));

        Path file = game.dir.resolve("config/lazybow.toml");
        // This depends on "max_uses = 3" being in the written file. After the reload and 600
        // ticks, one use works and the next is refused.
        Files.writeString(file, Files.readString(file).replace("max_uses = 3", "max_uses = 1"));
        game.run("lazybow reload config", "tick 600", "use Steve", "tick 40", "release Steve");
        assertTrue(game.entity("Steve").contains("invisibility 1"));
        game.run("tick 60", "use Steve", "tick 40", "release Steve");
        assertFalse(game.run("entities").contains("invisibility"));
    }
}
