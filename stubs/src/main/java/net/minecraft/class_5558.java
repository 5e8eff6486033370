// Stand-in for Minecraft 1.20.1's BlockEntityTicker (class_5558), for the stand-in game.
package net.minecraft;

@FunctionalInterface
public interface class_5558<T extends class_2586> {
    void method_31703(class_1937 world, class_2338 pos, class_2680 state, T blockEntity);
}
