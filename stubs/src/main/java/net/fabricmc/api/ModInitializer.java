// Stand-in for Fabric Loader's ModInitializer, for the stand-in game.
package net.fabricmc.api;

public interface ModInitializer {
    void onInitialize();
}
