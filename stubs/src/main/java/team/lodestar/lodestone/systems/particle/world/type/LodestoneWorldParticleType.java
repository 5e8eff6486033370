// Stand-in for Lodestone's LodestoneWorldParticleType, for the stand-in game.
package team.lodestar.lodestone.systems.particle.world.type;

import net.minecraft.class_2396;

import team.lodestar.lodestone.systems.particle.world.options.WorldParticleOptions;

public class LodestoneWorldParticleType extends class_2396<WorldParticleOptions> {
}
