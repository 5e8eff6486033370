// Stand-in for Minecraft 1.20.1's BlockEntity (class_2586), for the stand-in game.
package net.minecraft;

public abstract class class_2586 {
    private final class_2591<?> type;
    private final class_2338 pos;
    private final class_2680 cachedState;
    protected class_1937 field_11863;
    private boolean dirty;

    public class_2586(class_2591<?> type, class_2338 pos, class_2680 state) {
        this.type = type;
        this.pos = pos.method_10062();
        this.cachedState = state;
    }

    public class_2591<?> getType() {
        return type;
    }

    public boolean isDirty() {
        return dirty;
    }

    /**
     * Only sets a flag, unlike Minecraft, which marks the world's chunk for saving and updates
     * comparators when a world is set.
     */
    public void method_5431() {
        dirty = true;
    }

    public class_2338 method_11016() {
        return pos;
    }

    public class_1937 method_10997() {
        return field_11863;
    }

    public class_2680 method_11010() {
        return cachedState;
    }

    public void method_11014(class_2487 nbt) {
    }

    protected void method_11007(class_2487 nbt) {
    }

    public class_2596<class_2602> method_38235() {
        return null;
    }

    public class_2487 method_16887() {
        return new class_2487();
    }

    public final class_2487 method_38244() {
        class_2487 nbt = new class_2487();
        method_11007(nbt);
        return nbt;
    }
}
