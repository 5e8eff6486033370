// Stand-in for Minecraft 1.20.1's GameOptions (class_315): the use key, for the stand-in game.
package net.minecraft;

public class class_315 {
    public final class_304 field_1904 = new class_304("key.use", 1, "key.categories.gameplay");
}
