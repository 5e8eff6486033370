/*
 * Client-only holder for the mod's MIST particle type, created once as a static MistParticleType,
 * and id, which builds a class_2960 from Hisea.MOD_ID and a given path.
 */
package arda.hisea.core;

import arda.hisea.Hisea;
import arda.hisea.core.particle.particle.types.MistParticleType;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;

import team.lodestar.lodestone.systems.particle.world.type.LodestoneWorldParticleType;

@Environment(EnvType.CLIENT)
public class Effective {

    public static LodestoneWorldParticleType MIST = new MistParticleType();

    public static class_2960 id(String path) {
        return new class_2960(Hisea.MOD_ID, path);
    }
}
