// Stand-in for Minecraft 1.20.1's TextRenderer (class_327): fonts are not rendered in the stand-in game.
package net.minecraft;

public class class_327 {
}
