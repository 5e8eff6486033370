// Stand-in for Fabric Loader's EnvType, for the stand-in game.
package net.fabricmc.api;

public enum EnvType {
    CLIENT, SERVER
}
