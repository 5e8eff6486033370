/*
 * Block entity renderer that draws nothing itself. It only spawns an initial burst of mist the
 * first time an entity with mist enabled is rendered, using the entity's mistTicked flag as a
 * one-shot guard.
 */
package arda.hisea.block;

import arda.hisea.HiseaClient;
import arda.hisea.block.entity.ArdaMistBlockEntity;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_5614;
import net.minecraft.class_827;

@Environment(EnvType.CLIENT)
public class ArdaMistBlockEntityRenderer implements class_827<ArdaMistBlockEntity> {
    
    public ArdaMistBlockEntityRenderer(class_5614.class_5615 ctx) {
    }
    
    @Override
    public void method_3569(ArdaMistBlockEntity entity, float tickDelta, class_4587 matrices, 
                       class_4597 vertexConsumers, int light, int overlay) {
        // If this is the first time rendering and the mist is enabled, spawn initial particles
        if (!entity.mistTicked && entity.isMistEnabled()) {
            HiseaClient.spawnMist(entity.method_10997(), entity.method_11016(), entity.getMistIntensity());
            // Set after spawning so that later frames skip the burst for this entity instance.
            entity.mistTicked = true;
        }
    }
}
