// Stand-in for Fabric Loader's Knot launcher: reads the mod's fabric.mod.json, boots the real Mixin
// library, defines game and mod classes through Mixin's transformer (KnotClassLoader), then creates
// and calls the mod's "main" and "client" entry points and hands back the server console.
package net.fabricmc.loader.impl;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.function.Function;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.mixin.transformer.IMixinTransformerFactory;

public final class Knot {
    static IMixinTransformerFactory transformerFactory;
    static IMixinTransformer transformer;
    static ClassLoader resources = Knot.class.getClassLoader();
    private static String mixinPackage;

    /** Loads the mod (jar or class folder) into a fresh game, with config under runDir; returns its console. */
    @SuppressWarnings("unchecked")
    public static synchronized Function<String, String> start(Path mod, Path runDir, long seed) throws Exception {
        KnotClassLoader loader = new KnotClassLoader(mod.toUri().toURL(), Knot.class.getClassLoader());
        resources = loader;
        JsonObject modJson = readJson(loader, "fabric.mod.json");
        if (transformer == null) {
            MixinBootstrap.init();
            for (JsonElement config : modJson.getAsJsonArray("mixins")) {
                Mixins.addConfiguration(config.getAsString());
                mixinPackage = readJson(loader, config.getAsString()).get("package").getAsString() + ".";
            }
            Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
            gotoPhase.setAccessible(true);
            gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
            gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
            transformer = transformerFactory.createTransformer();
        }
        loader.mixinPackage = mixinPackage;
        FabricLoader.getInstance().setConfigDir(runDir.resolve("config"));

        Object server = loader.loadClass("net.minecraft.server.MinecraftServer").getConstructor(long.class).newInstance(seed);
        JsonObject entrypoints = modJson.getAsJsonObject("entrypoints");
        for (JsonElement main : entrypoints.getAsJsonArray("main")) {
            ((ModInitializer) create(loader, main)).onInitialize();
        }
        for (JsonElement client : entrypoints.getAsJsonArray("client")) {
            ((ClientModInitializer) create(loader, client)).onInitializeClient();
        }
        ((Runnable) server).run();
        return (Function<String, String>) server;
    }

    private static Object create(ClassLoader loader, JsonElement name) throws Exception {
        return loader.loadClass(name.getAsString()).getConstructor().newInstance();
    }

    private static JsonObject readJson(ClassLoader loader, String name) throws Exception {
        try (InputStream in = loader.getResourceAsStream(name)) {
            if (in == null) throw new IllegalStateException("missing " + name);
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** Usage: Knot &lt;mod jar&gt; [--seed N] [--dir folder]; then one console command a line. */
    public static void main(String[] args) throws Exception {
        long seed = 0;
        Path dir = Path.of(".");
        for (int i = 1; i + 1 < args.length; i += 2) {
            if (args[i].equals("--seed")) seed = Long.parseLong(args[i + 1]);
            if (args[i].equals("--dir")) dir = Path.of(args[i + 1]);
        }
        Function<String, String> console = start(Path.of(args[0]), dir, seed);
        System.out.println("Lazybow stand-in server started (seed " + seed + "). Type commands, 'stop' to quit.");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            System.out.print(console.apply(line));
            System.out.flush();
            if (line.trim().equals("stop")) break;
        }
    }
}
