// Stand-in for Lodestone's LodestoneWorldParticle: takes its age, colour, alpha, size and render type from its options.
package team.lodestar.lodestone.systems.particle.world;

import net.fabricmc.fabric.impl.client.particle.FabricSpriteProviderImpl;
import net.minecraft.class_4003;
import net.minecraft.class_638;

import team.lodestar.lodestone.systems.particle.render_types.LodestoneWorldParticleRenderType;
import team.lodestar.lodestone.systems.particle.world.options.WorldParticleOptions;

/**
 * Copies only the starting colour, alpha, size, lifetime and render type; it ignores the sprite
 * set and spin, and never changes colour, alpha or size with age as Lodestone's particle does.
 */
public class LodestoneWorldParticle extends class_4003 {
    private final LodestoneWorldParticleRenderType renderType;

    public LodestoneWorldParticle(class_638 world, WorldParticleOptions data, FabricSpriteProviderImpl spriteSet, double x, double y, double z, double xd, double yd, double zd) {
        super(world, x, y, z, xd, yd, zd);
        this.renderType = data.renderType;
        this.field_3847 = data.lifetime;
        if (data.colorData != null) {
            this.field_3861 = data.colorData.startColor.getRed() / 255f;
            this.field_3842 = data.colorData.startColor.getGreen() / 255f;
            this.field_3859 = data.colorData.startColor.getBlue() / 255f;
        }
        this.field_3841 = data.transparencyData.startingValue;
        this.scale = data.scaleData.startingValue;
    }

    public LodestoneWorldParticleRenderType method_18122() {
        return renderType;
    }
}
