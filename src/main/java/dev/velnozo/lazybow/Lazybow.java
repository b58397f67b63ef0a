/*
 * Wires the mod into the server at start-up: it runs the registration for items, enchantments,
 * recipe serializers and loot injection, then attaches per-tick work, two client-to-server packet
 * handlers, a disconnect hook and the lazybow command. Both tick handlers run at the end of each
 * server tick. The packet handlers act only when the player's held stack has the matching
 * enchantment at a level above zero.
 */
package dev.velnozo.lazybow;

import dev.velnozo.lazybow.config.LazyBowConfig;
import dev.velnozo.lazybow.enchantment.EchoDamageHandler;
import dev.velnozo.lazybow.enchantment.JudgmentArrowManager;
import dev.velnozo.lazybow.enchantment.ModEnchantments;
import dev.velnozo.lazybow.loot.LootTableInjector;
import dev.velnozo.lazybow.recipe.ModRecipeSerializers;
import dev.velnozo.lazybow.registry.ModItems;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1799;
import net.minecraft.class_1890;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3218;

public class Lazybow implements ModInitializer {

    @Override
    public void onInitialize() {
        ModItems.register();
        ModEnchantments.register();
        ModRecipeSerializers.register();
        LootTableInjector.register();

        // Tick echo damage
        ServerTickEvents.END_SERVER_TICK.register(server -> EchoDamageHandler.tick());

        // Tick Judgment Arrow timers for each world
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            // Judgment Arrow timers tick per world, and only for worlds whose field_9236 flag is
            // false.
            for (class_3218 world : server.method_3738()) {
                if (!world.field_9236) {
                    JudgmentArrowManager.tick(world);
                }
            }
        });

        // C2S: Judgment Arrow activation
        ServerPlayNetworking.registerGlobalReceiver(
            new class_2960("lazybow", "ja_activate"),
            (server, player, handler, buf, responseSender) -> server.execute(() -> {
                // The packet body is never read; the work is passed to server.execute so the
                // held-item check and activation run on the server thread, and a player without
                // the enchantment on the held stack gets no effect and no reply.
                class_1799 held = player.method_6047();
                if (class_1890.method_8225(ModEnchantments.JUDGMENT_ARROW, held) > 0) {
                    JudgmentArrowManager.activate(player);
                }
            })
        );

        // C2S: Zephyr Step toggle (V key)
        ServerPlayNetworking.registerGlobalReceiver(
            new class_2960("lazybow", "zephyr_toggle"),
            (server, player, handler, buf, responseSender) -> server.execute(() -> {
                class_1799 held = player.method_6047();
                if (class_1890.method_8225(ModEnchantments.ZEPHYR_STEP, held) > 0) {
                    // Toggling needs both the enchantment on the held stack and the
                    // zephyrToggleWithV option; the state is then read back by player id so the
                    // message matches what toggleZephyr left.
                    LazyBowConfig cfg = LazyBowConfig.getInstance();
                    if (cfg.zephyrToggleWithV()) {
                        cfg.toggleZephyr(player.method_5667());
                        boolean nowOff = cfg.isZephyrToggledOff(player.method_5667());
                        player.method_7353(
                            class_2561.method_43470(nowOff ? "§e[Zephyr Step] §cDisabled" : "§e[Zephyr Step] §aEnabled"),
                            true
                        );
                    }
                }
            })
        );

        // Per-player Judgment Arrow cleanup on disconnect
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> {
            JudgmentArrowManager.onPlayerDisconnect(handler.method_32311());
        });

        // Commands
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
            // Adds the command tree to whichever dispatcher the callback passes in.
            LazyBowCommand.register(dispatcher);
        });
    }
}
