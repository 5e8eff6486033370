// Stand-in for Minecraft 1.20.1's AbstractBlock (class_4970) with its Settings and predicates, for the stand-in game.
package net.minecraft;

public abstract class class_4970 {
    protected final class_2251 settings;

    public class_4970(class_2251 settings) {
        this.settings = settings;
    }

    public class_1269 method_9534(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_1268 hand, class_3965 hit) {
        return class_1269.field_5811;
    }

    public void method_9514(class_2680 state, class_3218 world, class_2338 pos, class_5819 random) {
    }

    /**
     * Ignores the player, unlike Minecraft, which divides the player's breaking speed by hardness
     * and by 30 or 100.
     */
    public float method_9594(class_2680 state, class_1657 player, class_1922 world, class_2338 pos) {
        return settings.hardness < 0 ? 0f : 1f / settings.hardness / 30f;
    }

    public class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        return class_259.method_1077();
    }

    public class_265 method_9584(class_2680 state, class_1922 world, class_2338 pos) {
        return class_259.method_1073();
    }

    /**
     * A full cube, not the outline shape Minecraft uses for collidable blocks.
     */
    public class_265 method_9549(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        return settings.collidable ? class_259.method_1077() : class_259.method_1073();
    }

    public boolean hasRandomTicks() {
        return settings.randomTicks;
    }

    public static class class_2251 {
        protected boolean collidable = true;
        protected boolean opaque = true;
        protected boolean randomTicks;
        protected float hardness;
        protected float resistance;
        protected class_4972<?> allowsSpawningPredicate;
        protected class_4973 blockVisionPredicate;
        protected class_4973 suffocationPredicate;
        protected class_4973 solidBlockPredicate;
    }

    @FunctionalInterface
    public interface class_4973 {
        boolean test(class_2680 state, class_1922 world, class_2338 pos);
    }

    @FunctionalInterface
    public interface class_4972<A> {
        boolean test(class_2680 state, class_1922 world, class_2338 pos, A type);
    }
}
