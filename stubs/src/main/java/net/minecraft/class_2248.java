// Stand-in for Minecraft 1.20.1's Block (class_2248), for the stand-in game.
package net.minecraft;

public class class_2248 extends class_4970 {
    private final class_2680 defaultState = new class_2680(this);
    class_1792 item;

    public class_2248(class_2251 settings) {
        super(settings);
    }

    /**
     * Null while unset, unlike Minecraft, which gives the air item then.
     */
    public class_1792 method_8389() {
        return item;
    }

    public final class_2680 method_9564() {
        return defaultState;
    }

    public void method_9496(class_2680 state, class_1937 world, class_2338 pos, class_5819 random) {
    }

    public void method_9567(class_1937 world, class_2338 pos, class_2680 state, class_1309 placer, class_1799 itemStack) {
    }

    @Override
    public String toString() {
        return "Block{" + class_7923.field_41175.getId(this) + "}";
    }
}
