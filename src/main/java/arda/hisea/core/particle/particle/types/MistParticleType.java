/*
 * Supplies the particle factory that turns Lodestone world-particle options into MistParticle
 * instances.
 */
package arda.hisea.core.particle.particle.types;

import arda.hisea.core.particle.particle.MistParticle;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.impl.client.particle.FabricSpriteProviderImpl;
import net.minecraft.class_4002;
import net.minecraft.class_638;
import net.minecraft.class_703;
import net.minecraft.class_707;

import team.lodestar.lodestone.systems.particle.world.options.WorldParticleOptions;
import team.lodestar.lodestone.systems.particle.world.type.LodestoneWorldParticleType;

@Environment(EnvType.CLIENT)
public class MistParticleType extends LodestoneWorldParticleType {
    /**
     * Record holding the sprite provider it was built with. The cast in the create method requires
     * that provider to be a FabricSpriteProviderImpl and throws ClassCastException for any other
     * implementation.
     */
    @Environment(EnvType.CLIENT)
    public record Factory(class_4002 sprite) implements class_707<WorldParticleOptions> {
        @Override
        public class_703 method_3090(WorldParticleOptions options, class_638 world,
                                     double x, double y, double z,
                                     double velX, double velY, double velZ) {
            // Passes options, position and velocity straight through, so MistParticle itself then
            // sets the lifetime floor and the velocity behaviour.
            return new MistParticle(world, options, (FabricSpriteProviderImpl) sprite, x, y, z, velX, velY, velZ);
        }
    }
}
