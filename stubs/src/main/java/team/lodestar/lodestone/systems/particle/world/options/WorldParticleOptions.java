// Stand-in for Lodestone's WorldParticleOptions: every setting of one particle effect.
package team.lodestar.lodestone.systems.particle.world.options;

import net.minecraft.class_2394;
import net.minecraft.class_2396;

import team.lodestar.lodestone.systems.particle.data.GenericParticleData;
import team.lodestar.lodestone.systems.particle.data.color.ColorParticleData;
import team.lodestar.lodestone.systems.particle.data.spin.SpinParticleData;
import team.lodestar.lodestone.systems.particle.render_types.LodestoneWorldParticleRenderType;
import team.lodestar.lodestone.systems.particle.world.type.LodestoneWorldParticleType;

/**
 * colorData and spinData start null; the particle skips colour when colorData is null and never
 * reads spinData, lightLevel or the three flags.
 */
public class WorldParticleOptions implements class_2394 {
    public final LodestoneWorldParticleType type;
    public GenericParticleData scaleData = GenericParticleData.create(1f);
    public GenericParticleData transparencyData = GenericParticleData.create(1f);
    public ColorParticleData colorData;
    public SpinParticleData spinData;
    public LodestoneWorldParticleRenderType renderType = LodestoneWorldParticleRenderType.ADDITIVE;
    public int lifetime = 20;
    public int lightLevel;
    public boolean forcedSpawn, noClip, naturalLighting;

    public WorldParticleOptions(LodestoneWorldParticleType type) {
        this.type = type;
    }

    @Override
    public class_2396<?> getType() {
        return type;
    }
}
