package dev.velnozo.lazybow;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.Function;

import net.fabricmc.loader.impl.Knot;

// Starts a fresh stand-in server with the mod from target/classes and drives its console
final class GameConsole {
    final Path dir;
    private final Function<String, String> console;

    GameConsole(long seed) throws Exception {
        // Each instance gets its own temp directory, so config and recipe files do not carry over
        // between tests.
        dir = Files.createTempDirectory("lazybow");
        console = Knot.start(Path.of("target/classes"), dir, seed);
    }

    /** Steve at the origin facing a zombie 12 blocks ahead (+z), the given bow in slot 0 and 32 arrows. */
    static GameConsole range(long seed, String bow) throws Exception {
        GameConsole game = new GameConsole(seed);
        game.run("join Steve", "lazybow give Steve " + bow, "give Steve minecraft:arrow 32",
                "summon zombie 0 0 12", "tp Steve 0 0 0 0 0");
        return game;
    }

    String run(String... lines) {
        StringBuilder out = new StringBuilder();
        // Replies are joined with no separator; each carries its own newlines.
        for (String line : lines) out.append(console.apply(line));
        return out.toString();
    }

    /** Draws the held bow for the given ticks, releases it and lets the arrows fly. */
    String shoot(String player, int drawTicks) {
        // The 20 ticks after release let the arrows land before the caller reads the output.
        return run("use " + player, "tick " + drawTicks, "release " + player, "tick 20");
    }

    /** The first line of `entities` that starts with the prefix, or "gone". */
    String entity(String prefix) {
        return run("entities").lines().filter(l -> l.startsWith(prefix)).findFirst().orElse("gone");
    }

    static int count(String text, String part) {
        // Limit -1 keeps trailing empties so a match at the end counts, and quote keeps dots
        // literal: "a.b." split on "." gives three parts, so 2.
        return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }
}
