// Stand-in for Minecraft 1.20.1's Blocks (class_2246): the two vanilla blocks the mod names, for the stand-in game.
package net.minecraft;

public class class_2246 {
    public static final class_2248 field_10124 = register("air", new class_2248(new class_4970.class_2251()));
    public static final class_2248 field_10499 = register("barrier", new class_2248(new class_4970.class_2251()));

    private static class_2248 register(String name, class_2248 block) {
        return class_2378.method_10230(class_7923.field_41175, new class_2960("minecraft", name), block);
    }
}
