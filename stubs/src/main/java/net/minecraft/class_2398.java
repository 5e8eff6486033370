// Stand-in for Minecraft 1.20.1's ParticleTypes (class_2398): the two vanilla types the mod names, for the stand-in game.
package net.minecraft;

public class class_2398 {
    public static final class_2396<class_2388> field_35434 = class_2378.method_10230(class_7923.field_41180,
            new class_2960("minecraft", "block_marker"), new class_2396<class_2388>() {
            });
    public static final class_2400 field_11251 = class_2378.method_10230(class_7923.field_41180,
            new class_2960("minecraft", "smoke"), new class_2400());
}
