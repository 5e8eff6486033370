// Stand-in for Minecraft 1.20.1's VertexConsumerProvider (class_4597): nothing is rendered in the stand-in game.
package net.minecraft;

public interface class_4597 {
}
