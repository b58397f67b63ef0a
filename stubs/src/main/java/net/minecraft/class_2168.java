// Stand-in for Minecraft's ServerCommandSource (class_2168): who runs a command, at which permission level.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public class class_2168 {
    private final MinecraftServer server;
    private final int level;

    public class_2168(MinecraftServer server, int level) {
        this.server = server;
        this.level = level;
    }

    public MinecraftServer method_9211() {
        return server;
    }

    public boolean method_9259(int level) {
        return this.level >= level;
    }

    public void method_9226(class_2561 message, boolean broadcastToOps) {
        // Ignores broadcastToOps, which in vanilla also relays the message to operators.
        server.log(message.getString());
    }

    public void method_9213(class_2561 message) {
        server.log(message.getString());
    }
}
