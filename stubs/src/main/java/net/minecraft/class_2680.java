// Stand-in for Minecraft 1.20.1's BlockState (class_2680): one state per block, for the stand-in game.
package net.minecraft;

public class class_2680 {
    private final class_2248 block;

    class_2680(class_2248 block) {
        this.block = block;
    }

    public boolean method_27852(class_2248 other) {
        return block == other;
    }

    public class_2248 method_26204() {
        return block;
    }

    @Override
    public String toString() {
        return block.toString();
    }
}
