// Stand-in for Minecraft 1.20.1's BlockRenderType (class_2464), for the stand-in game.
package net.minecraft;

public enum class_2464 {
    field_11455
}
