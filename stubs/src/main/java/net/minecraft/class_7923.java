// Stand-in for Minecraft 1.20.1's Registries (class_7923), for the stand-in game.
package net.minecraft;

public class class_7923 {
    public static final class_2378<class_2248> field_41175 = new class_2378<>();
    public static final class_2378<class_1792> field_41178 = new class_2378<>();
    public static final class_2378<class_2396<?>> field_41180 = new class_2378<>();
    public static final class_2378<class_2591<?>> field_41181 = new class_2378<>();
}
