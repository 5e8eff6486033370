// Stand-in for Lodestone's WorldParticleBuilder: fills a WorldParticleOptions and adds the particle to the world.
package team.lodestar.lodestone.systems.particle.builder;

import net.minecraft.class_1937;

import team.lodestar.lodestone.systems.particle.data.GenericParticleData;
import team.lodestar.lodestone.systems.particle.data.color.ColorParticleData;
import team.lodestar.lodestone.systems.particle.data.spin.SpinParticleData;
import team.lodestar.lodestone.systems.particle.render_types.LodestoneWorldParticleRenderType;
import team.lodestar.lodestone.systems.particle.world.options.WorldParticleOptions;
import team.lodestar.lodestone.systems.particle.world.type.LodestoneWorldParticleType;

/**
 * Keeps only the setters the mod uses, each storing its value in the options with no checks;
 * Lodestone's builder also offers random motion and offset settings that are absent here.
 */
public class WorldParticleBuilder {
    private final WorldParticleOptions options;
    private double motionX, motionY, motionZ;

    private WorldParticleBuilder(LodestoneWorldParticleType type) {
        this.options = new WorldParticleOptions(type);
    }

    public static WorldParticleBuilder create(LodestoneWorldParticleType type) {
        return new WorldParticleBuilder(type);
    }

    public WorldParticleBuilder enableForcedSpawn() {
        options.forcedSpawn = true;
        return this;
    }

    public WorldParticleBuilder enableNoClip() {
        options.noClip = true;
        return this;
    }

    public WorldParticleBuilder setNaturalLighting() {
        options.naturalLighting = true;
        return this;
    }

    public WorldParticleBuilder setLightLevel(int lightLevel) {
        options.lightLevel = lightLevel;
        return this;
    }

    public WorldParticleBuilder setScaleData(GenericParticleData scaleData) {
        options.scaleData = scaleData;
        return this;
    }

    public WorldParticleBuilder setTransparencyData(GenericParticleData transparencyData) {
        options.transparencyData = transparencyData;
        return this;
    }

    public WorldParticleBuilder setColorData(ColorParticleData colorData) {
        options.colorData = colorData;
        return this;
    }

    public WorldParticleBuilder setSpinData(SpinParticleData spinData) {
        options.spinData = spinData;
        return this;
    }

    public WorldParticleBuilder setLifetime(int lifetime) {
        options.lifetime = lifetime;
        return this;
    }

    public WorldParticleBuilder setRenderType(LodestoneWorldParticleRenderType renderType) {
        options.renderType = renderType;
        return this;
    }

    public WorldParticleBuilder setMotion(double x, double y, double z) {
        motionX = x;
        motionY = y;
        motionZ = z;
        return this;
    }

    public WorldParticleBuilder spawn(class_1937 world, double x, double y, double z) {
        world.method_8406(options, x, y, z, motionX, motionY, motionZ);
        return this;
    }
}
