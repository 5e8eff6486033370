// Stand-in for Minecraft 1.20.1's Random (class_5819), over java.util.Random, for the stand-in game.
package net.minecraft;

import java.util.Random;

/**
 * Only three of the game's Random methods, each forwarded to java.util.Random.
 */
public interface class_5819 {
    int method_43048(int bound);

    float method_43057();

    double method_43059();

    static class_5819 of(Random random) {
        return new class_5819() {
            public int method_43048(int bound) {
                return random.nextInt(bound);
            }

            public float method_43057() {
                return random.nextFloat();
            }

            public double method_43059() {
                return random.nextGaussian();
            }
        };
    }
}
