// Stand-in for Minecraft 1.20.1's ParticleType (class_2396), for the stand-in game.
package net.minecraft;

public abstract class class_2396<T extends class_2394> {
}
