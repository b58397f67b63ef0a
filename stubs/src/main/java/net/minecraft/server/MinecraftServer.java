// Stand-in for Minecraft's MinecraftServer: a headless server with one world, an in-process client for
// the local player, and a console that reads one command a line (host commands, then Brigadier commands)
// and returns what a player or operator would see, as plain lines.
package net.minecraft.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Queue;
import java.util.function.Function;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.loot.v2.LootTableEvents;
import net.fabricmc.fabric.api.loot.v2.LootTableSource;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.*;

public class MinecraftServer implements Runnable, Function<String, String> {
    private final class_5819 random;
    private final class_3218 world;
    private final Map<String, class_3222> players = new LinkedHashMap<>();
    private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
    private final StringBuilder out = new StringBuilder();
    private final Queue<Runnable> tasks = new ArrayDeque<>();

    public MinecraftServer(long seed) {
        random = new class_5819(seed);
        // Bootstrap: vanilla items and enchantments are registered before any mod
        Objects.requireNonNull(class_1802.field_8107);
        Objects.requireNonNull(class_1893.field_9103);
        world = new class_3218(this, random);
    }

    /** Server start: registers commands. */
    @Override
    public void run() {
        // Unlike Minecraft's run, which drives the server loop, this only fires command
        // registration, passing null for the registry access and the environment.
        CommandRegistrationCallback.EVENT.listeners().forEach(c -> c.register(dispatcher, null, null));
    }

    public Iterable<class_3218> method_3738() {
        // Only the one world is returned, where Minecraft returns every loaded dimension.
        return List.of(world);
    }

    public class_3222 getPlayer(String name) {
        return players.get(name);
    }

    public void log(String line) {
        out.append(line.replaceAll("§.", "")).append('\n');
    }

    /** Queues a task for the server thread, as packet handlers do; it runs before the next tick. */
    public void execute(Runnable task) {
        tasks.add(task);
    }

    private void runTasks() {
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
    }

    public void tick() {
        // Unlike Minecraft, START_SERVER_TICK never fires here, every queued task runs at the
        // start of the tick, and the client ticks in step right after the server.
        runTasks();
        world.tick();
        ServerTickEvents.END_SERVER_TICK.listeners().forEach(l -> l.onEndTick(this));
        clientTick();
    }

    private void clientTick() {
        ClientTickEvents.END_CLIENT_TICK.listeners().forEach(l -> l.onEndTick(class_310.method_1551()));
    }

    @Override
    public String apply(String line) {
        out.setLength(0);
        try {
            command(line.stripLeading().replaceFirst("^/", ""));
            runTasks();
        } catch (CommandSyntaxException | RuntimeException e) {
            log("Error: " + e.getMessage());
        } catch (Exception e) {
            log("Error: " + e);
        }
        return out.toString();
    }

    private class_3222 player(String name) {
        class_3222 p = players.get(name);
        if (p == null) throw new IllegalArgumentException("No player was found: " + name);
        return p;
    }

    private void command(String line) throws Exception {
        String[] a = line.trim().split("\\s+");
        switch (a[0]) {
            case "" -> { }
            case "join" -> {
                class_3222 p = new class_3222(this, world, a[1]);
                players.put(a[1], p);
                world.method_8649(p);
                if (class_310.method_1551().field_1724 == null) class_310.method_1551().field_1724 = p;
                log(a[1] + " joined the game");
            }
            case "kick" -> {
                class_3222 p = player(a[1]);
                ServerPlayConnectionEvents.DISCONNECT.listeners().forEach(l -> l.onPlayDisconnect(p.field_13987, this));
                world.entities().remove(p);
                players.remove(a[1]);
                if (class_310.method_1551().field_1724 == p) class_310.method_1551().field_1724 = null;
                log(a[1] + " left the game");
            }
            case "as" -> {
                player(a[1]);
                dispatcher.execute(line.trim().split("\\s+", 3)[2].replaceFirst("^/", ""), new class_2168(this, 0));
            }
            case "suggest" -> {
                List<String> s = dispatcher.getCompletionSuggestions(line.substring(Math.min(line.length(), 8)), new class_2168(this, 4));
                log(s.isEmpty() ? "no suggestions" : "suggestions: " + String.join(" ", s));
            }
            case "inventory" -> {
                class_1661 inv = player(a[1]).method_31548();
                for (int i = 0; i < inv.method_5439(); i++) {
                    if (!inv.method_5438(i).method_7960()) log("slot " + i + ": " + inv.method_5438(i));
                }
            }
            case "give" -> {
                class_1792 item = class_2378.field_11142.method_10223(new class_2960(a[2]));
                if (item == null) throw new IllegalArgumentException("Unknown item " + a[2]);
                int count = a.length > 3 ? Integer.parseInt(a[3]) : 1;
                player(a[1]).method_31548().method_7394(new class_1799(item, count));
                log("Gave " + count + " " + a[2] + " to " + a[1]);
            }
            case "gamemode" -> {
                // Only the creative flag is set, and any word other than creative, even one
                // vanilla would reject, counts as not creative.
                player(a[2]).method_31549().field_7477 = a[1].equals("creative");
                log(a[2] + "'s game mode is now " + a[1]);
            }
            case "team" -> { // team join <team> <player>: the player joins the team, made if it is new
                class_269 scoreboard = world.method_14170();
                class_268 team = scoreboard.method_1153(a[2]);
                if (team == null) team = scoreboard.method_1171(a[2]);
                scoreboard.method_1172(player(a[3]).method_5820(), team);
                log(a[3] + " joined team " + a[2]);
            }
            case "sprint" -> {
                player(a[1]).method_5728(a[2].equals("on"));
                log(a[1] + " sprinting " + a[2]);
            }
            case "summon" -> {
                class_1309 mob = new class_1309(a[1], world, 20.0f);
                mob.method_5814(Double.parseDouble(a[2]), Double.parseDouble(a[3]), Double.parseDouble(a[4]));
                world.method_8649(mob);
                log("Summoned " + mob.describe());
            }
            case "tp" -> {
                class_3222 p = player(a[1]);
                p.method_5814(Double.parseDouble(a[2]), Double.parseDouble(a[3]), Double.parseDouble(a[4]));
                p.method_18800(0, 0, 0); // as vanilla, a teleport to absolute coordinates stops the player
                if (a.length > 5) p.method_36456(Float.parseFloat(a[5]));
                if (a.length > 6) p.method_36457(Float.parseFloat(a[6]));
                log("Teleported " + p.describe());
            }
            case "select" -> {
                player(a[1]).method_31548().field_7545 = Integer.parseInt(a[2]);
                log(a[1] + " holds " + player(a[1]).method_6047());
            }
            case "use" -> player(a[1]).method_6019(class_1268.field_5808);
            case "release" -> player(a[1]).method_6075();
            case "tick" -> {
                for (int n = a.length > 1 ? Integer.parseInt(a[1]) : 1; n > 0; n--) tick();
            }
            case "entities" -> {
                world.entities().forEach(e -> log(e.describe()));
                world.method_14170().teams.values().forEach(t -> log("team " + t.name + " " + t.color + " " + t.members));
            }
            case "key" -> {
                class_310.method_1551().field_1724 = player(a[1]);
                for (class_304 key : KeyBindingHelper.BINDINGS) {
                    if (key.method_16007().getString().equalsIgnoreCase(a[2])) key.press();
                }
                clientTick();
            }
            case "tooltip" -> {
                class_3222 p = player(a[1]);
                class_310.method_1551().field_1724 = p;
                class_437.shiftDown = a.length > 2 && a[2].equals("shift");
                class_1799 stack = p.method_6047();
                List<class_2561> lines = new ArrayList<>();
                lines.add(class_2561.method_43470(String.valueOf(stack.method_7909())));
                class_1890.method_8222(stack).forEach((e, l) -> lines.add(class_2561.method_43470(e + " " + l)));
                // Listeners get a null context, and the lines hold only the item name and its
                // enchantments, far fewer than a Minecraft tooltip.
                ItemTooltipCallback.EVENT.listeners().forEach(l -> l.getTooltip(stack, null, lines));
                class_437.shiftDown = false;
                lines.forEach(t -> log(t.getString()));
            }
            case "model" -> {
                class_3222 p = player(a[1]);
                class_1799 stack = p.method_6047();
                for (String id : List.of("pull", "pulling")) {
                    class_6395 provider = class_5272.get(stack.method_7909(), new class_2960(id));
                    log(id + " " + (provider == null ? "none" : String.format("%.3f", provider.call(stack, world, p, 0))));
                }
            }
            case "enchant" -> {
                class_1799 stack = player(a[1]).method_6047();
                class_1887 e = enchantment(a[2]);
                int level = a.length > 3 ? Integer.parseInt(a[3]) : 1;
                if (!e.method_8192(stack)) throw new IllegalArgumentException(stack.method_7909() + " cannot support that enchantment");
                if (level > e.method_8183()) throw new IllegalArgumentException(level + " is higher than the maximum level of " + e.method_8183() + " supported by that enchantment");
                // Unlike vanilla /enchant, a conflict with enchantments already on the item is not
                // checked.
                stack.method_7978(e, level);
                log("Applied enchantment " + a[2] + " to " + stack);
            }
            case "anvil" -> {
                class_3222 p = player(a[1]);
                class_1799 stack = p.method_6047();
                class_1799 book = new class_1799(class_1802.field_8598);
                class_1890.method_8214(Map.of(enchantment(a[2]), a.length > 3 ? Integer.parseInt(a[3]) : 1), book);
                Map<class_1887, Integer> map = class_1890.method_8222(stack);
                // Unlike a vanilla anvil, no experience is ever charged, and enchantments that
                // conflict with those already on the item are not rejected.
                class_1890.method_8222(book).forEach((e, level) -> {
                    if (!e.method_8192(stack) && !p.method_31549().field_7477) return; // as vanilla, creative skips the check
                    int old = map.getOrDefault(e, 0);
                    map.put(e, Math.min(e.method_8183(), old == level ? level + 1 : Math.max(old, level)));
                });
                class_1890.method_8214(map, stack);
                log("Anvil result: " + stack);
            }
            case "loot" -> {
                class_2960 id = new class_2960(a[1]);
                class_52.class_53 builder = new class_52.class_53();
                LootTableSource source = id.method_12836().equals("minecraft") ? LootTableSource.VANILLA : LootTableSource.DATA_PACK;
                // Each table starts empty, so only pools added by MODIFY listeners drop; REPLACE
                // never fires, and the resource and loot managers are passed as null.
                LootTableEvents.MODIFY.listeners().forEach(l -> l.modifyLootTable(null, null, id, builder, source));
                List<class_1799> loot = builder.method_338().generate(random);
                if (loot.isEmpty()) log("no loot");
                loot.forEach(s -> log("loot: " + s));
            }
            case "craft" -> craft(player(a[1]), Path.of(a[2]));
            case "stop" -> log("Stopping the server");
            default -> dispatcher.execute(line.trim(), new class_2168(this, 4));
        }
    }

    private static class_1887 enchantment(String id) {
        class_1887 e = class_2378.field_11160.method_10223(new class_2960(id));
        if (e == null) throw new IllegalArgumentException("Unknown enchantment " + id);
        return e;
    }

    @SuppressWarnings("unchecked")
    private void craft(class_3222 p, Path file) throws Exception {
        JsonObject json = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
        class_1865<class_1867> serializer = (class_1865<class_1867>) class_2378.field_17598.method_10223(new class_2960(json.get("type").getAsString()));
        if (serializer == null) throw new IllegalArgumentException("Unknown recipe type " + json.get("type"));
        class_2960 id = new class_2960("lazybow", file.getFileName().toString().replace(".json", ""));
        class_1867 recipe = serializer.method_8121(id, json);
        class_1715 grid = new class_1715(3, 3);
        class_1661 inv = p.method_31548();
        int[] from = new int[recipe.method_8117().size()];
        int[] left = new int[inv.method_5439()];
        for (int i = 0; i < left.length; i++) left[i] = inv.method_5438(i).method_7947();
        for (int slot = 0; slot < from.length; slot++) {
            from[slot] = -1;
            for (int i = 0; i < left.length && from[slot] < 0; i++) {
                if (left[i] > 0 && recipe.method_8117().get(slot).method_8093(inv.method_5438(i))) {
                    class_1799 one = inv.method_5438(i).method_7972();
                    one.method_7939(1);
                    grid.method_5447(slot, one);
                    left[i]--;
                    from[slot] = i;
                }
            }
        }
        if (!recipe.method_8115(grid, world)) {
            log("The grid does not match " + id);
        } else {
            for (int i : from) {
                inv.method_5438(i).method_7934(1);
                if (inv.method_5438(i).method_7960()) inv.method_5447(i, class_1799.field_8037);
            }
            class_1799 result = recipe.method_8116(grid);
            inv.method_7394(result.method_7972());
            log("Crafted " + result);
            for (class_1799 r : recipe.method_8111(grid)) {
                if (!r.method_7960()) {
                    log("Remainder " + r);
                    inv.method_7394(r);
                }
            }
        }
        class_2540 buf = new class_2540();
        serializer.method_8124(buf, recipe);
        class_1867 copy = serializer.method_8122(id, buf);
        class_2540 again = new class_2540();
        serializer.method_8124(again, copy);
        log("Recipe " + recipe);
        log("After network: " + copy + (Arrays.equals(buf.bytes(), again.bytes()) ? " (same as read from JSON)" : " (DIFFERS)"));
    }
}
