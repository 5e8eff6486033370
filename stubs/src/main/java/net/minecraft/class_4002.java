// Stand-in for Minecraft 1.20.1's SpriteProvider (class_4002), for the stand-in game.
package net.minecraft;

public interface class_4002 {
}
