// Stand-in for Minecraft 1.20.1's ClientPlayPacketListener (class_2602), for the stand-in game.
package net.minecraft;

public interface class_2602 {
}
