// Stand-in for Lodestone's Easing: the named easing functions the mod uses.
package team.lodestar.lodestone.systems.easing;

import java.util.function.DoubleUnaryOperator;

/**
 * Only two easings, where Lodestone's class defines many more.
 */
public class Easing {
    public static final Easing EXPO_OUT = new Easing("expoOut", t -> t >= 1 ? 1 : 1 - Math.pow(2, -10 * t));
    public static final Easing SINE_OUT = new Easing("sineOut", t -> Math.sin(t * Math.PI / 2));

    public final String name;
    private final DoubleUnaryOperator function;

    private Easing(String name, DoubleUnaryOperator function) {
        this.name = name;
        this.function = function;
    }

    public float ease(float progress) {
        return (float) function.applyAsDouble(progress);
    }
}
