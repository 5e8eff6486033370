/*
 * Mist particle that lives at least 1200 ticks and replaces the velocity left by the base tick.
 * Particles spawned with effectively zero velocity are held still, while the others coast and lose
 * 1% of their speed per tick. The spawn velocity is captured once in the constructor and picks the
 * branch for the particle's whole life.
 */
package arda.hisea.core.particle.particle;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.impl.client.particle.FabricSpriteProviderImpl;
import net.minecraft.class_638;

import team.lodestar.lodestone.systems.particle.world.LodestoneWorldParticle;
import team.lodestar.lodestone.systems.particle.world.options.WorldParticleOptions;

@Environment(EnvType.CLIENT)
public class MistParticle extends LodestoneWorldParticle {
    /**
     * Velocity as set by the base constructor, read only to choose the tick branch.
     */
    private double originalVelocityX;
    private double originalVelocityY;
    private double originalVelocityZ;
    private static final double MAX_RENDER_DISTANCE_SQ = 256 * 256;

    public MistParticle(class_638 world, WorldParticleOptions data, FabricSpriteProviderImpl spriteSet,
                        double x, double y, double z, double xd, double yd, double zd) {
        super(world, data, spriteSet, x, y, z, xd, yd, zd);
        this.originalVelocityX = this.field_3852;
        this.originalVelocityY = this.field_3869;
        this.originalVelocityZ = this.field_3850;
        this.field_3847 = Math.max(1200, this.field_3847);
    }

    @Override
    public void method_3070() {
        // The velocity from before super.tick is kept because the base tick may change it, and the
        // code below overwrites whatever the base tick left.
        double oldVelocityX = this.field_3852;
        double oldVelocityY = this.field_3869;
        double oldVelocityZ = this.field_3850;

        super.method_3070();

        // The particle counts as still only when all three components are under 1e-5.
        if (Math.abs(originalVelocityX) < 0.00001 &&
                Math.abs(originalVelocityY) < 0.00001 &&
                Math.abs(originalVelocityZ) < 0.00001) {
            this.field_3852 = 0;
            this.field_3869 = 0;
            this.field_3850 = 0;
        } else {
            // Example: 0.1 becomes 0.099 on the next tick and about 0.037 after 100 ticks.
            this.field_3852 = oldVelocityX * 0.99;
            this.field_3869 = oldVelocityY * 0.99;
            this.field_3850 = oldVelocityZ * 0.99;
        }
    }

    /**
     * Always false, so any culling check that consults it keeps the particle.
     */
    public boolean shouldCull() {
        return false;
    }
}
