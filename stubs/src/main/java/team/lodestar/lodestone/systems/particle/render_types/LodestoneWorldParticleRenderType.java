// Stand-in for Lodestone's LodestoneWorldParticleRenderType: named render types, since nothing is rendered.
package team.lodestar.lodestone.systems.particle.render_types;

/**
 * Holds only a name and a depth-fade flag and sets up no render state, unlike Lodestone's render
 * types.
 */
public class LodestoneWorldParticleRenderType {
    public static final LodestoneWorldParticleRenderType ADDITIVE = new LodestoneWorldParticleRenderType("additive", false);
    public static final LodestoneWorldParticleRenderType TRANSPARENT = new LodestoneWorldParticleRenderType("transparent", false);

    public final String name;
    public final boolean depthFade;

    private LodestoneWorldParticleRenderType(String name, boolean depthFade) {
        this.name = name;
        this.depthFade = depthFade;
    }

    public LodestoneWorldParticleRenderType withDepthFade() {
        return new LodestoneWorldParticleRenderType(name, true);
    }
}
