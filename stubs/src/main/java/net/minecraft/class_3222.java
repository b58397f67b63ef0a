// Stand-in for Minecraft's ServerPlayerEntity (class_3222): a named player on the stand-in server.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public class class_3222 extends class_1657 {
    public final MinecraftServer server;
    public final class_3244 field_13987;
    private final String name;

    public class_3222(MinecraftServer server, class_3218 world, String name) {
        super("player", world);
        this.server = server;
        this.name = name;
        this.field_13987 = new class_3244(this);
    }

    @Override
    public String method_5820() {
        return name;
    }

    @Override
    public class_2561 method_5477() {
        return class_2561.method_43470(name);
    }

    @Override
    public String describe() {
        return super.describe() + " food " + hungerManager.method_7586() + (abilities.field_7477 ? " creative" : "");
    }
}
