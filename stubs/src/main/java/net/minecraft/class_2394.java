// Stand-in for Minecraft 1.20.1's ParticleEffect (class_2394), for the stand-in game.
package net.minecraft;

public interface class_2394 {
    class_2396<?> getType();
}
