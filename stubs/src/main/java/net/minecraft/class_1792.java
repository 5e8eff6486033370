// Stand-in for Minecraft 1.20.1's Item (class_1792) and Item.Settings, for the stand-in game.
package net.minecraft;

public class class_1792 {
    public class_1792(class_1793 settings) {
    }

    public static class class_1793 {
    }
}
