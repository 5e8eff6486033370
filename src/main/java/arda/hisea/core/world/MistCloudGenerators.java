/*
 * Spawns one white, depth-faded, transparent mist particle near a block through Lodestone's
 * particle builder. The random offset, drift, spin and size all come from the world's random
 * source. The two-argument overload supplies radius 3 and intensity 1.
 */
package arda.hisea.core.world;

import arda.hisea.HiseaClient;

import java.awt.Color;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1937;
import net.minecraft.class_2338;

import team.lodestar.lodestone.systems.easing.Easing;
import team.lodestar.lodestone.systems.particle.builder.WorldParticleBuilder;
import team.lodestar.lodestone.systems.particle.data.GenericParticleData;
import team.lodestar.lodestone.systems.particle.data.color.ColorParticleData;
import team.lodestar.lodestone.systems.particle.data.spin.SpinParticleData;
import team.lodestar.lodestone.systems.particle.render_types.LodestoneWorldParticleRenderType;

@Environment(EnvType.CLIENT)
public class MistCloudGenerators {
    public static void spawnMistAtBlock(class_1937 world, class_2338 pos) {
        spawnMistAtBlock(world, pos, 3, 1.0F);
    }

    public static void spawnMistAtBlock(class_1937 world, class_2338 pos, int radius, float intensity) {
        // These Gaussian draws only set the sign of the horizontal motion below. The size of that
        // motion comes from a separate float in [0, 1/15), and a draw of exactly zero gives no
        // motion on that axis.
        double velX = world.method_8409().method_43059() / 5D;
        double velZ = world.method_8409().method_43059() / 5D;

        // Random spread - offset mist horizontally from the block center
        float offsetX = (world.method_8409().method_43057() - 0.5f) * radius * 0.5f;
        // Horizontal offsets span ±radius/4, while the vertical one runs from -0.3 to 0.7 times
        // radius/3 and so leans upward. Radius 3 gives x and z in [-0.75, 0.75) and y in [-0.3,
        // 0.7).
        float offsetY = (world.method_8409().method_43057() - 0.3f) * (radius / 3f); // Vertical variation
        float offsetZ = (world.method_8409().method_43057() - 0.5f) * radius * 0.5f;

        // Intensity scales size, peak opacity and lifetime. At 1.0 the scale is 10 to 15, alpha
        // eases from 0.001 up to 0.1 and then down to 0, and the lifetime is 300 ticks. Intensity
        // 0.5 gives a scale of 5 to 10, a peak of 0.05 and 150 ticks. Spin is the difference of
        // two floats divided by 20, within ±0.05, and vertical motion is a Gaussian draw divided
        // by 25.
        WorldParticleBuilder.create(HiseaClient.MIST)
                .enableForcedSpawn()
                .setSpinData(SpinParticleData.create((world.method_8409().method_43057() - world.method_8409().method_43057()) / 20f).build())
                .setScaleData(GenericParticleData.create(10f * intensity + world.method_8409().method_43057() * 5f).build())
                .setTransparencyData(GenericParticleData.create(0.001f, 0.1f * intensity, 0f)
                        .setEasing(Easing.EXPO_OUT, Easing.SINE_OUT)
                        .build())
                .setLifetime((int) (300 * intensity))
                .enableNoClip()
                .setNaturalLighting()
                .setRenderType(LodestoneWorldParticleRenderType.TRANSPARENT.withDepthFade())
                .setColorData(ColorParticleData.create(new Color(0xFFFFFF), new Color(0xFFFFFF)).build())
                .setMotion(world.method_8409().method_43057() / 15F * Math.signum(velX),
                        world.method_8409().method_43059() / 25.0,
                        world.method_8409().method_43057() / 15F * Math.signum(velZ))
                .spawn(world,
                        pos.method_10263() + 0.5f + offsetX, // Add random offset
                        pos.method_10264() + 0.5f + offsetY, // Add random offset
                        pos.method_10260() + 0.5f + offsetZ  // Add random offset
                );
    }
}
