// Stand-in for Lodestone's GenericParticleData: start, middle and end values with their easings.
package team.lodestar.lodestone.systems.particle.data;

import team.lodestar.lodestone.systems.easing.Easing;

/**
 * Here create gives the data itself and build returns it unchanged, where Lodestone's create gives
 * a separate builder.
 */
public class GenericParticleData {
    public final float startingValue, middleValue, endingValue;
    public Easing startToMiddleEasing, middleToEndEasing;

    private GenericParticleData(float startingValue, float middleValue, float endingValue) {
        this.startingValue = startingValue;
        this.middleValue = middleValue;
        this.endingValue = endingValue;
    }

    public static GenericParticleData create(float value) {
        return new GenericParticleData(value, value, value);
    }

    public static GenericParticleData create(float startingValue, float middleValue, float endingValue) {
        return new GenericParticleData(startingValue, middleValue, endingValue);
    }

    public GenericParticleData setEasing(Easing startToMiddleEasing, Easing middleToEndEasing) {
        this.startToMiddleEasing = startToMiddleEasing;
        this.middleToEndEasing = middleToEndEasing;
        return this;
    }

    public GenericParticleData build() {
        return this;
    }
}
