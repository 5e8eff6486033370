// Stand-in for Minecraft 1.20.1's Hand (class_1268), for the stand-in game.
package net.minecraft;

public enum class_1268 {
    MAIN_HAND
}
