// Stand-in for Minecraft 1.20.1's BlockEntityType (class_2591), for the stand-in game.
package net.minecraft;

public class class_2591<T extends class_2586> {
}
