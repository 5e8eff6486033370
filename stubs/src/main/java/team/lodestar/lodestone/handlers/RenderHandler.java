// Stand-in for Lodestone's RenderHandler: one vertex consumer per render type for delayed rendering.
package team.lodestar.lodestone.handlers;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_4588;

import team.lodestar.lodestone.systems.particle.render_types.LodestoneWorldParticleRenderType;

public class RenderHandler {
    public static final DelayedRender DELAYED_RENDER = new DelayedRender();

    public static class DelayedRender {
        private final Map<LodestoneWorldParticleRenderType, class_4588> particleBuffers = new HashMap<>();

        public Map<LodestoneWorldParticleRenderType, class_4588> getParticleBuffers() {
            return particleBuffers;
        }
    }
}
