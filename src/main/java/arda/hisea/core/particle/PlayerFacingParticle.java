/*
 * Draws a Lodestone world particle as one textured quad turned to face the camera from the
 * particle's own position. The render override first picks an output buffer and works out the
 * interpolated camera-relative position. It then builds a rotation from the quad's +Z normal onto
 * the camera-to-particle direction, adds the interpolated roll, and emits four vertices with UVs,
 * colour and light. The constructor only forwards to the Lodestone base.
 */
package arda.hisea.core.particle;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.impl.client.particle.FabricSpriteProviderImpl;
import net.minecraft.class_243;
import net.minecraft.class_3532;
import net.minecraft.class_4184;
import net.minecraft.class_4588;
import net.minecraft.class_638;

import org.joml.Quaternionf;
import org.joml.Vector3f;

import team.lodestar.lodestone.config.ClientConfig;
import team.lodestar.lodestone.handlers.RenderHandler;
import team.lodestar.lodestone.systems.particle.render_types.LodestoneWorldParticleRenderType;
import team.lodestar.lodestone.systems.particle.world.LodestoneWorldParticle;
import team.lodestar.lodestone.systems.particle.world.options.WorldParticleOptions;

@Environment(EnvType.CLIENT)
public class PlayerFacingParticle extends LodestoneWorldParticle {
    public PlayerFacingParticle(class_638 world, WorldParticleOptions data, FabricSpriteProviderImpl spriteSet, double x, double y, double z, double xd, double yd, double zd) {
        super(world, data, spriteSet, x, y, z, xd, yd, zd);
    }

    @Override
    public void method_3074(class_4588 vertexConsumer, class_4184 camera, float pticks) {
        class_4588 consumer = vertexConsumer;
        // With delayed rendering on in Lodestone's client config, additive and transparent
        // particles write into the delayed-render buffer for their type instead of the supplied
        // consumer. Every other type, and the disabled case, keep the caller's consumer.
        if(ClientConfig.DELAYED_PARTICLE_RENDERING.getConfigValue()) {
            if (this.method_18122().equals(LodestoneWorldParticleRenderType.ADDITIVE))
                consumer = RenderHandler.DELAYED_RENDER.getParticleBuffers().get(LodestoneWorldParticleRenderType.ADDITIVE);

            if (this.method_18122().equals(LodestoneWorldParticleRenderType.TRANSPARENT))
                consumer = RenderHandler.DELAYED_RENDER.getParticleBuffers().get(LodestoneWorldParticleRenderType.TRANSPARENT);

        }

        class_243 cameraPos = camera.method_19326();
        // Each axis interpolates between the previous and current position by the partial tick,
        // then subtracts the camera position, because vertices are emitted relative to the camera.
        float relativeX = (float) (class_3532.method_16436(pticks, this.field_3858, this.field_3874) - cameraPos.method_10216());
        float relativeY = (float) (class_3532.method_16436(pticks, this.field_3838, this.field_3854) - cameraPos.method_10214());
        float relativeZ = (float) (class_3532.method_16436(pticks, this.field_3856, this.field_3871) - cameraPos.method_10215());

        Quaternionf quaternion;
        if (this.field_3839 == 0.0F) {
            quaternion = camera.method_23767();
        } else {
            quaternion = new Quaternionf(camera.method_23767());
            float roll = class_3532.method_16439(pticks, this.field_3857, this.field_3839);
            quaternion.rotateZ(roll);
        }

        // Unit square in the XY plane facing +Z with corners at ±1, so the scale below acts as its
        // half-width.
        Vector3f[] quadVertices = new Vector3f[]{new Vector3f(-1.0F, -1.0F, 0.0F), new Vector3f(-1.0F, 1.0F, 0.0F), new Vector3f(1.0F, 1.0F, 0.0F), new Vector3f(1.0F, -1.0F, 0.0F)};
        float scale = this.method_18132(pticks);//initial scale

        // Shortest-arc rotation from +Z onto the normalised camera-to-particle vector: the axis is
        // their cross product, w is |a||b| plus their dot product, and the result is then
        // normalised. Example: direction (1,0,0) gives cross (0,1,0) and w = 1, which is 90° about
        // Y and carries +Z onto +X.
        class_243 self = new class_243(0,0,1);
        // Uses the current position, not the interpolated one used for the translation.
        class_243 fromOriginToEye = new class_243(this.field_3874, this.field_3854, this.field_3871).method_1020(camera.method_19326()).method_1029();
        class_243 screenRotationAxis = self.method_1036(fromOriginToEye);
        Quaternionf screenRotation = new Quaternionf((float) screenRotationAxis.method_10216(), (float) screenRotationAxis.method_10214(), (float) screenRotationAxis.method_10215(), (float) (class_3532.method_15355((float) (self.method_1033() * self.method_1033() * (fromOriginToEye.method_1033() * fromOriginToEye.method_1033()))) + self.method_1026(fromOriginToEye)));
        screenRotation.normalize();
        // The roll, interpolated between the previous and current angle, is then applied about the
        // quad's own Z axis.
        screenRotation.rotateZ(class_3532.method_16439(pticks, this.field_3857, this.field_3839));

        // The order matters: rotate about the origin, then scale, then translate, so the quad
        // turns and grows about its own centre.
        for(int i = 0; i < 4; ++i) {
            Vector3f vertex = quadVertices[i];
            vertex.rotate(screenRotation);
            vertex.mul(scale);
            vertex.add(relativeX, relativeY, relativeZ);
        }
        float minU = this.method_18133();
        float maxU = this.method_18134();
        float minV = this.method_18135();
        float maxV = this.method_18136();
        int light = this.method_3068(pticks);
        // Corners are emitted as (-1,-1), (-1,1), (1,1), (1,-1). U runs from max to min along X,
        // and V goes from max at the bottom to min at the top. Every vertex shares the particle's
        // colour, alpha and packed light.
        consumer.method_22912(quadVertices[0].x(), quadVertices[0].y(), quadVertices[0].z()).method_22913(maxU, maxV).method_22915(this.field_3861, this.field_3842, this.field_3859, this.field_3841).method_22916(light).method_1344();
        consumer.method_22912(quadVertices[1].x(), quadVertices[1].y(), quadVertices[1].z()).method_22913(maxU, minV).method_22915(this.field_3861, this.field_3842, this.field_3859, this.field_3841).method_22916(light).method_1344();
        consumer.method_22912(quadVertices[2].x(), quadVertices[2].y(), quadVertices[2].z()).method_22913(minU, minV).method_22915(this.field_3861, this.field_3842, this.field_3859, this.field_3841).method_22916(light).method_1344();
        consumer.method_22912(quadVertices[3].x(), quadVertices[3].y(), quadVertices[3].z()).method_22913(minU, maxV).method_22915(this.field_3861, this.field_3842, this.field_3859, this.field_3841).method_22916(light).method_1344();
    }
}
