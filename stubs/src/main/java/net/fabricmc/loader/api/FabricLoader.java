// Stand-in for Fabric Loader: reads fabric.mod.json from the classpath and runs its entrypoints, in a client environment.
package net.fabricmc.loader.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.ModInitializer;

public class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public EnvType getEnvironmentType() {
        // Always CLIENT, unlike Fabric Loader, which gives SERVER on a dedicated server.
        return EnvType.CLIENT;
    }

    /** Runs every mod's main entrypoints, then every mod's client entrypoints. */
    public void initializeMods() throws IOException, ReflectiveOperationException {
        List<JsonObject> mods = new ArrayList<>();
        for (URL url : Collections.list(FabricLoader.class.getClassLoader().getResources("fabric.mod.json"))) {
            try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                mods.add(JsonParser.parseReader(reader).getAsJsonObject());
            }
        }
        for (JsonObject mod : mods) {
            for (Object entrypoint : createEntrypoints(mod, "main")) {
                ((ModInitializer) entrypoint).onInitialize();
            }
        }
        for (JsonObject mod : mods) {
            for (Object entrypoint : createEntrypoints(mod, "client")) {
                ((ClientModInitializer) entrypoint).onInitializeClient();
            }
        }
    }

    private static List<Object> createEntrypoints(JsonObject mod, String key) throws ReflectiveOperationException {
        List<Object> entrypoints = new ArrayList<>();
        JsonObject all = mod.getAsJsonObject("entrypoints");
        if (all != null && all.has(key)) {
            for (JsonElement name : all.getAsJsonArray(key)) {
                // Takes each entry as a class name with a no-argument constructor; Fabric also
                // accepts adapter objects and Class::member references.
                entrypoints.add(Class.forName(name.getAsString()).getDeclaredConstructor().newInstance());
            }
        }
        return entrypoints;
    }
}
