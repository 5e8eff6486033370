// Stand-in for Lodestone's SpinParticleData: a spin per tick.
package team.lodestar.lodestone.systems.particle.data.spin;

public class SpinParticleData {
    public final float spin;

    private SpinParticleData(float spin) {
        this.spin = spin;
    }

    public static SpinParticleData create(float spin) {
        return new SpinParticleData(spin);
    }

    public SpinParticleData build() {
        return this;
    }
}
