// Stand-in for Minecraft 1.20.1's ShapeContext (class_3726), for the stand-in game.
package net.minecraft;

public interface class_3726 {
}
