// Stand-in for Minecraft's ServerWorld (class_3218): the one world of the stand-in server.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;

public class class_3218 extends class_1937 {
    private final MinecraftServer server;
    private final class_269 scoreboard = new class_269();

    public class_3218(MinecraftServer server, class_5819 random) {
        super(random);
        this.server = server;
    }

    @Override
    public void log(String line) {
        server.log(line);
    }

    public int method_14199(class_2398 particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        log(String.format("particles %s x%d at %.1f %.1f %.1f", particle, count, x, y, z));
        // Returns the particle count here; vanilla returns how many players the packet was sent
        // to.
        return count;
    }

    public class_269 method_14170() {
        return scoreboard;
    }

    public class_1297 method_14190(UUID uuid) {
        for (class_1297 e : entities) {
            if (e.method_5667().equals(uuid) && !e.removed) return e;
        }
        return null;
    }

    public List<class_3222> method_18456() {
        List<class_3222> players = new ArrayList<>();
        for (class_1297 e : entities) {
            if (e instanceof class_3222 p && !e.removed) players.add(p);
        }
        return players;
    }

    /** One game tick: time moves on, every entity ticks, the dead and used-up are removed. */
    public void tick() {
        time++;
        for (class_1297 e : new ArrayList<>(entities)) {
            if (!e.removed) e.method_5773();
        }
        entities.removeIf(e -> e.removed);
    }
}
