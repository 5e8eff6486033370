// Stand-in for Fabric Loader's ClientModInitializer, for the stand-in game.
package net.fabricmc.api;

public interface ClientModInitializer {
    void onInitializeClient();
}
