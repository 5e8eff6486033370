// Stand-in for Lodestone's ColorParticleData: a start and an end colour.
package team.lodestar.lodestone.systems.particle.data.color;

import java.awt.Color;

/**
 * Here create gives the data itself, not a builder.
 */
public class ColorParticleData {
    public final Color startColor, endColor;

    private ColorParticleData(Color startColor, Color endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
    }

    public static ColorParticleData create(Color color) {
        return new ColorParticleData(color, color);
    }

    public static ColorParticleData create(Color startColor, Color endColor) {
        return new ColorParticleData(startColor, endColor);
    }

    public ColorParticleData build() {
        return this;
    }
}
