// Stand-in for Minecraft 1.20.1's ClientWorld (class_638) with the client's particle manager, for the stand-in game.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientBlockEntityEvents;
import net.fabricmc.fabric.api.client.particle.v1.ParticleFactoryRegistry;

/**
 * Block update notices do nothing here, unlike the game, which passes them to the world renderer;
 * and a particle type with no registered factory still spawns a plain 80-tick particle, where the
 * game spawns none.
 */
public class class_638 extends class_1937 {
    private record LiveParticle(class_2396<?> type, class_703 particle) {
    }

    private final List<LiveParticle> particles = new ArrayList<>();

    public class_638() {
        super(true);
    }

    @Override
    public void method_8438(class_2586 blockEntity) {
        super.method_8438(blockEntity);
        ClientBlockEntityEvents.BLOCK_ENTITY_LOAD.invoker().onLoad(blockEntity, this);
    }

    @Override
    public void method_8413(class_2338 pos, class_2680 oldState, class_2680 newState, int flags) {
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void method_8406(class_2394 parameters, double x, double y, double z, double velocityX, double velocityY, double velocityZ) {
        class_707 factory = ParticleFactoryRegistry.getInstance().getFactory(parameters.getType());
        class_703 particle = factory != null
                ? factory.method_3090(parameters, this, x, y, z, velocityX, velocityY, velocityZ)
                : new class_703(this, x, y, z, velocityX, velocityY, velocityZ) {{ field_3847 = 80; }};
        if (particle != null) {
            particles.add(new LiveParticle(parameters.getType(), particle));
        }
    }

    /** Ticks every live particle and removes the dead ones. */
    public void tickParticles() {
        for (LiveParticle live : new ArrayList<>(particles)) {
            live.particle().method_3070();
        }
        particles.removeIf(live -> !live.particle().isAlive());
    }

    public List<class_703> getParticles(class_2960 typeId) {
        return particles.stream().filter(live -> typeId.equals(class_7923.field_41180.getId(live.type()))).map(LiveParticle::particle).toList();
    }

    /** Live particles counted by type id. */
    public Map<String, Integer> countParticles() {
        Map<String, Integer> counts = new TreeMap<>();
        particles.forEach(live -> counts.merge(String.valueOf(class_7923.field_41180.getId(live.type())), 1, Integer::sum));
        return counts;
    }
}
