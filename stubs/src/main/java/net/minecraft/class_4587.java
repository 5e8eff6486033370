// Stand-in for Minecraft 1.20.1's MatrixStack (class_4587): nothing is rendered in the stand-in game.
package net.minecraft;

public class class_4587 {
}
