/*
 * Exercises the Judgment Arrow and Zephyr Step keys, the tooltip and the bow model on the range
 * where Steve faces a zombie 12 blocks ahead. Pressing V is a client key that sends a packet.
 * Later ticks decide whether a target ahead gets locked, which makes it glow and puts it in a
 * scoreboard team. Shots then release volleys until the target is judged and a cooldown starts.
 * Each console uses seed 3 and its own temporary directory, so tests that build several consoles
 * keep their states apart.
 */
package dev.velnozo.lazybow;

import static dev.velnozo.lazybow.GameConsole.count;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class JudgmentAndClientTest {


    /**
     * The trailing space stops id 2 from also matching entities such as zombie#20.
     */
    private static String zombie(GameConsole game, int id) {
        return game.entity("zombie#" + id + " ");
    }

    @Test
    void judgmentArrowArmsLocksRainsVolleysThenCoolsDown() throws Exception {
        // Level 3 gives three volleys. The first shot leaves 2, the next 40 ticks show two sound
        // lines at the zombie's position (0, 0, 12), and then the target is judged.
        GameConsole game = GameConsole.range(3, "normal iron ja=3");
        String armed = game.run("key Steve v");
        assertTrue(armed.contains("[client] sent lazybow:ja_activate") && armed.contains("[Judgment Arrow] Ready"), armed);
        // Seventy ticks is past the lock delay, and the locked team then lists one 36-character
        // UUID.
        game.run("tick 70");
        String locked = game.run("entities");
        assertTrue(locked.contains("glowing") && locked.matches("(?s).*team lazybow_ja_locked field_1060 \\[[0-9a-f-]{36}].*"), locked);
        String fired = game.run("use Steve", "tick 20", "release Steve");
        assertTrue(fired.contains("[Judgment Arrow] 2 volleys remaining"));
        assertEquals(7, count(game.run("entities"), "arrow#"));
        String rest = game.run("tick 40");
        assertTrue(rest.contains("[Judgment Arrow] Target judged"));
        assertEquals(2, count(rest, "sound field_14600 at 0.0 0.0 12.0"));
        String after = game.run("entities");
        // Once the target is judged, the team is emptied and the glow removed.
        assertTrue(after.contains("team lazybow_ja_locked field_1060 []") && !after.contains("glowing"), after);
        assertTrue(game.run("key Steve v").contains("[Judgment Arrow] Cooldown: "));
        assertTrue(game.run("tooltip Steve").contains("Judgment Arrow [Cooldown]"));

        // Pressing V again after the shot still ends in a cooldown rather than re-arming.
        GameConsole cancelled = GameConsole.range(3, "normal iron ja=3");
        cancelled.run("key Steve v", "tick 61", "use Steve", "tick 20", "release Steve", "key Steve v", "tick 40");
        assertTrue(cancelled.run("key Steve v").contains("[Judgment Arrow] Cooldown: "));
    }

    @Test
    void volleysAndArrowsFollowTheLevel() throws Exception {
        for (int level = 1; level <= 2; level++) {
            GameConsole game = GameConsole.range(3, "normal iron ja=" + level);
            // Here 61 ticks is enough to lock. Level 1 judges on the first shot with 7 arrows,
            // while level 2 leaves one volley and 20 arrows.
            game.run("key Steve v", "tick 61");
            String first = game.shoot("Steve", 20);
            int arrows = count(game.run("entities"), "arrow#");
            if (level == 1) {
                assertTrue(first.contains("Target judged"));
                assertEquals(7, arrows);
            } else {
                assertTrue(first.contains("1 volleys remaining"));
                assertEquals(20, arrows);
            }
        }
    }

    @Test
    void withoutALockAShotIsOrdinaryAndTheWindowRunsOut() throws Exception {
        GameConsole game = GameConsole.range(3, "normal iron ja=1");
        // Yaw 180 faces away from the zombie, so nothing is locked and the shot is a single arrow
        // whose sound plays at Steve's own position.
        game.run("key Steve v", "tp Steve 0 0 0 180 0", "tick 10");
        String shot = game.shoot("Steve", 20);
        assertTrue(shot.contains("sound field_14600 at 0.0 0.0 0.0"));
        assertEquals(1, count(game.run("entities"), "arrow#"));
        // By now about 130 ticks have passed since V, and the arming window has lapsed. Facing the
        // zombie for 70 ticks locks nothing, and V reports Ready rather than a cooldown.
        game.run("tick 80", "tp Steve 0 0 0 0 0", "tick 70");
        assertFalse(game.run("entities").contains("glowing"));
        assertTrue(game.run("key Steve v").contains("Ready"));
    }

    @Test
    void theLockMovesToANewTargetAndLeavingTheGameCleansUp() throws Exception {
        GameConsole game = GameConsole.range(3, "normal iron ja=1");
        // The extra zombie becomes zombie#3 at (8, 0, 8), while the straight-ahead zombie#2 is the
        // one locked.
        game.run("summon zombie 8 0 8", "key Steve v", "tick 61");
        assertTrue(zombie(game, 2).contains("glowing"));
        assertTrue(game.run("entities").matches("(?s).*field_1060 \\[[0-9a-f-]{36}].*"));
        // Yaw -45 aims along x = z, straight at zombie#3, and within 5 ticks the glow moves there
        // while the locked team is left empty.
        game.run("tp Steve 0 0 0 -45 0", "tick 5");
        assertFalse(zombie(game, 2).contains("glowing"));
        assertTrue(zombie(game, 3).contains("glowing"));
        assertTrue(game.run("entities").contains("team lazybow_ja_locked field_1060 []"));

        // Kicking the locking player removes the glow and empties the team.
        GameConsole locked = GameConsole.range(3, "normal iron ja=1");
        locked.run("key Steve v", "tick 61", "kick Steve");
        assertFalse(zombie(locked, 2).contains("glowing"));
        assertTrue(locked.run("entities").contains("team lazybow_ja_locked field_1060 []"));

        // Alex starts on team red and is moved into the locked team. Kicking Steve must put Alex
        // back on red.
        GameConsole teamed = new GameConsole(3);
        teamed.run("join Steve", "join Alex", "team join red Alex", "lazybow give Steve normal iron ja=1",
                "tp Alex 0 0 12", "tp Steve 0 0 0 0 0", "key Steve v", "tick 61");
        assertTrue(teamed.run("entities").contains("team lazybow_ja_locked field_1060 [Alex]"));
        teamed.run("kick Steve");
        assertTrue(teamed.run("entities").contains("team red null [Alex]"));
    }

    @Test
    void vTogglesZephyrStepAndSendsNothingForOtherBows() throws Exception {
        // With Zephyr Step toggled off, a 10-tick shortbow draw leaves Steve at the origin. On a
        // bow with only Volley, V prints nothing, not even the client line.
        GameConsole game = GameConsole.range(3, "short iron zephyr=1");
        String off = game.run("key Steve v");
        assertTrue(off.contains("[client] sent lazybow:zephyr_toggle") && off.contains("[Zephyr Step] Disabled"));
        game.shoot("Steve", 10);
        assertTrue(game.run("entities").contains("Steve (player#1) at 0.00 0.00 0.00"));
        assertTrue(game.run("tooltip Steve").contains("Zephyr Step [OFF]"));
        assertTrue(game.run("key Steve v").contains("[Zephyr Step] Enabled"));
        game.run("lazybow give Steve short iron volley=1", "select Steve 2");
        assertEquals("", game.run("key Steve v"));
    }

    @Test
    void tooltipListsEachEnchantmentAndDetailsOnlyWithShift() throws Exception {
        // Without shift the tooltip only names each enchantment and the toggle hint. With shift
        // the descriptions appear and the SHIFT hint is gone, and a bow without enchantments shows
        // just its id.
        GameConsole game = GameConsole.range(3, "short iron zephyr=1 venom=2 volley=1");
        String plain = game.run("tooltip Steve");
        assertTrue(plain.contains("➤ Zephyr Step [ON]\n[V] Toggle special enchant\n➤ Venom Spray\n➤ Volley\nPress SHIFT for more info\n"), plain);
        String shift = game.run("tooltip Steve shift");
        assertTrue(shift.contains("Dash in your movement direction") && shift.contains("Fires 2 extra arrows"));
        assertFalse(shift.contains("Press SHIFT"));
        game.run("lazybow give Steve short iron", "select Steve 2");
        assertEquals("lazybow:shortbow_iron\n", game.run("tooltip Steve"));
    }

    @Test
    void modelPredicatesFollowTheDraw() throws Exception {
        // On a longbow, 5 ticks of drawing report pull 0.120 and pulling 1. This matches (f² +
        // 2f)/3 for f = 5/30. Releasing resets both to zero.
        GameConsole game = GameConsole.range(3, "long iron");
        assertEquals("pull 0.000\npulling 0.000\n", game.run("model Steve"));
        game.run("use Steve", "tick 5");
        assertEquals("pull 0.120\npulling 1.000\n", game.run("model Steve"));
        game.run("release Steve");
        assertEquals("pull 0.000\npulling 0.000\n", game.run("model Steve"));
    }
}
