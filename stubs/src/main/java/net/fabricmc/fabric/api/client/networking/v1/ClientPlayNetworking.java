// Stand-in for Fabric API's ClientPlayNetworking: the in-process client hands the packet straight to
// the server receiver of that channel, for the local player.
package net.fabricmc.fabric.api.client.networking.v1;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3222;

public final class ClientPlayNetworking {
    public static void send(class_2960 channel, class_2540 buf) {
        class_3222 player = (class_3222) class_310.method_1551().field_1724;
        ServerPlayNetworking.PlayChannelHandler handler = ServerPlayNetworking.RECEIVERS.get(channel);
        if (player == null) return;
        player.server.log("[client] sent " + channel);
        if (handler != null) {
            handler.receive(player.server, player, player.field_13987, buf, null);
        }
    }
}
