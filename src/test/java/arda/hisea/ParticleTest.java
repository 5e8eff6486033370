/*
 * Checks how the mist block produces particles on the client. Covered are spawnMist, the block's
 * display tick, the block entity renderer, the registered mist particle factory and its motion,
 * the markers shown while holding the block, and the camera-facing quad. Particles are counted by
 * id in the client world. Some tests change the two static densities in EffectiveConfig, so they
 * are saved when each test instance is made and put back after each test.
 */
package arda.hisea;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import arda.hisea.block.ArdaMistBlockEntityRenderer;
import arda.hisea.core.EffectiveConfig;
import arda.hisea.core.particle.PlayerFacingParticle;
import arda.hisea.core.particle.particle.MistParticle;
import arda.hisea.core.world.MistCloudGenerators;
import arda.hisea.gui.MistSettings;

import net.fabricmc.fabric.api.client.particle.v1.ParticleFactoryRegistry;
import net.fabricmc.fabric.impl.client.particle.FabricSpriteProviderImpl;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_4184;
import net.minecraft.class_4588;
import net.minecraft.class_703;
import net.minecraft.class_707;

import org.joml.Quaternionf;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import team.lodestar.lodestone.systems.particle.world.options.WorldParticleOptions;

class ParticleTest extends GameTestSupport {
    private static final class_2960 MIST = new class_2960("hisea", "mist");
    /**
     * JUnit makes a new instance for each test, so these hold the values in force before the test
     * changes the shared static fields.
     */
    private final int cloudDensity = EffectiveConfig.cascadeCloudDensity;
    private final int mistDensity = EffectiveConfig.cascadeMistDensity;

    @AfterEach
    void restoreConfig() {
        EffectiveConfig.cascadeCloudDensity = cloudDensity;
        EffectiveConfig.cascadeMistDensity = mistDensity;
    }

    private static List<class_703> mist() {
        return CLIENT.field_1687.getParticles(MIST);
    }

    /**
     * Counts the mist particles one display tick adds after saving the given intensity with every
     * other setting fixed; fixedRandom(0) makes the tick's random rolls repeatable.
     */
    private static int mistAfterDisplayTick(float intensity) {
        int before = mist().size();
        MistSettings.saveFullSettingsWithColor(POS, intensity, true, 1.0f, 300, 0xFFFFFF, 1.0f, 3);
        ModBlocks.ARDA_MIST.method_9496(ModBlocks.ARDA_MIST.method_9564(), CLIENT.field_1687, POS, BlockTest.fixedRandom(0));
        return mist().size() - before;
    }

    // Job 16: spawnMist spawns the configured small particles and one large one, coloured from the cache
    @Test
    void spawnMistUsesDensitiesAndCachedColor() {
        placeMist();
        EffectiveConfig.cascadeCloudDensity = 4;
        EffectiveConfig.cascadeMistDensity = 100;
        MistSettings.saveFullSettingsWithColor(POS, 1.0f, true, 1.0f, 300, 0xFF0000, 0.5f, 3);
        HiseaClient.spawnMist(CLIENT.field_1687, POS, 1.0f);
        // With cloud density 4 and mist density 100 percent, one call adds 4 small particles and 1
        // large one, 5 in all.
        assertEquals(5, mist().size());
        assertTrue(mist().stream().allMatch(particle -> particle.getPos().method_10214() >= 64));

        // A mist density of -1 never rolls the large particle, so the second call adds only 4,
        // giving 9.
        EffectiveConfig.cascadeMistDensity = -1;
        HiseaClient.spawnMist(CLIENT.field_1687, POS, 1.0f);
        assertEquals(9, mist().size());
    }

    // Job 16: spawnMist returns early when the cache or the entity says off, or the intensity is not positive
    @Test
    void spawnMistReturnsEarly() {
        placeMist();
        // Each of the three calls hits a different early return; the cache is reset before the
        // second so that only the entity's flag turns it off.
        MistSettings.saveSettings(POS, 1.0f, false);
        HiseaClient.spawnMist(CLIENT.field_1687, POS, 1.0f);
        MistSettings.resetAllSettings();
        clientEntity().setMistEnabled(false);
        HiseaClient.spawnMist(CLIENT.field_1687, POS, 1.0f);
        clientEntity().setMistEnabled(true);
        HiseaClient.spawnMist(CLIENT.field_1687, POS, 0f);
        assertEquals(0, mist().size());
    }

    // Job 16: randomDisplayTick spawns more mist at higher intensity and none when disabled;
    // the renderer spawns once per tick
    @Test
    void displayTickAndRendererSpawnMist() {
        placeMist();
        // With the large particle switched off the counts are exact: at the default density of 3,
        // intensity 1 adds 3 and intensity 5 adds 15.
        EffectiveConfig.cascadeMistDensity = -1;
        int low = mistAfterDisplayTick(1.0f);
        int high = mistAfterDisplayTick(5.0f);
        assertEquals(EffectiveConfig.cascadeCloudDensity, low);
        assertEquals(5 * EffectiveConfig.cascadeCloudDensity, high);

        ArdaMistBlockEntityRenderer renderer = new ArdaMistBlockEntityRenderer(null);
        // With mistTicked cleared, the two render calls together add just one batch of cloud
        // density particles.
        clientEntity().mistTicked = false;
        renderer.method_3569(clientEntity(), 0f, null, null, 0, 0);
        renderer.method_3569(clientEntity(), 0f, null, null, 0, 0);
        assertEquals(low + high + EffectiveConfig.cascadeCloudDensity, mist().size());

        // Intensity 5 but disabled, so the display tick adds nothing and the total stays put.
        MistSettings.saveSettings(POS, 5.0f, false);
        ModBlocks.ARDA_MIST.method_9496(ModBlocks.ARDA_MIST.method_9564(), CLIENT.field_1687, POS, BlockTest.fixedRandom(0));
        assertEquals(low + high + EffectiveConfig.cascadeCloudDensity, mist().size());
    }

    // Job 17: the registered factory makes MistParticles that live 1200 ticks and lose 1% of their velocity a tick
    @Test
    @SuppressWarnings("unchecked")
    void mistParticleDriftsOrStaysStill() {
        var factory = (class_707<WorldParticleOptions>) ParticleFactoryRegistry.getInstance().getFactory(HiseaClient.MIST);
        WorldParticleOptions options = new WorldParticleOptions(HiseaClient.MIST);
        class_703 moving = factory.method_3090(options, CLIENT.field_1687, 0, 64, 0, 0.1, 0, 0);
        assertInstanceOf(MistParticle.class, moving);
        assertEquals(1200, moving.getMaxAge());
        moving.method_3070();
        moving.method_3070();
        moving.method_3070();
        // Each tick moves by the current velocity, then keeps 99 percent of it: 0.1, then 0.099,
        // then 0.09801, so x ends at 0.29701.
        assertEquals(0.1 + 0.099 + 0.09801, moving.getPos().method_10216(), 1e-9);

        class_703 still = factory.method_3090(options, CLIENT.field_1687, 0, 64, 0, 0, 0, 0);
        still.method_3070();
        assertEquals(0, still.getPos().method_10216());
    }

    // Job 21: holding a mist block shows block markers at nearby mist blocks; not holding shows none
    @Test
    void markersShowOnlyWhileHolding() {
        placeMist();
        class_2960 marker = new class_2960("minecraft", "block_marker");
        play("hold empty");
        // 64 ticks give the marker spawning time to run; none appear with an empty hand, and some
        // appear once the block is held.
        ticks(64);
        assertEquals(0, CLIENT.field_1687.getParticles(marker).size());
        play("hold hisea:arda_mist");
        ticks(64);
        assertTrue(CLIENT.field_1687.getParticles(marker).size() > 0);
    }

    // Job 22: spawnMistAtBlock spawns a drifting mist particle; PlayerFacingParticle builds one quad
    @Test
    void publicParticleCalls() {
        MistCloudGenerators.spawnMistAtBlock(CLIENT.field_1687, POS);
        assertEquals(1, mist().size());
        class_243 start = mist().get(0).getPos();
        ticks(1);
        assertTrue(mist().get(0).getPos().method_1020(start).method_1033() > 0);

        // With the camera at 0 64 0, a particle at z 5 gives four vertices whose z values average
        // to the particle's 5.
        List<class_243> vertices = quad(0, 64, 5);
        assertEquals(4, vertices.size());
        assertEquals(5.0, vertices.stream().mapToDouble(class_243::method_10215).average().orElseThrow(), 1e-6);
    }

    // PlayerFacingParticle: seen from above and beside, the quad's normal points along the line from the camera
    @Test
    void playerFacingQuadFacesCameraFromAnySide() {
        List<class_243> vertices = quad(3, 68, 3);
        // The normal is the normalised cross product of two consecutive edges of the quad.
        class_243 normal = vertices.get(1).method_1020(vertices.get(0)).method_1036(vertices.get(2).method_1020(vertices.get(1))).method_1029();
        // Crossing it with the unit direction from the camera to the particle, 3 4 3, gives a zero
        // vector when the two are parallel, whichever way the normal points.
        assertEquals(0, normal.method_1036(new class_243(3, 4, 3).method_1029()).method_1033(), 1e-4);
    }

    /** The four vertices, relative to a level camera at 0 64 0, of a PlayerFacingParticle at x y z. */
    private static List<class_243> quad(double x, double y, double z) {
        List<class_243> vertices = new ArrayList<>();
        // Records only positions and ignores texture, colour and light, so the list holds exactly
        // the corners the particle emits.
        class_4588 consumer = new class_4588() {
            public class_4588 method_22912(double x, double y, double z) {
                vertices.add(new class_243(x, y, z));
                return this;
            }

            public class_4588 method_22913(float u, float v) {
                return this;
            }

            public class_4588 method_22915(float red, float green, float blue, float alpha) {
                return this;
            }

            public class_4588 method_22916(int uv) {
                return this;
            }

            public void method_1344() {
            }
        };
        PlayerFacingParticle particle = new PlayerFacingParticle(CLIENT.field_1687, new WorldParticleOptions(HiseaClient.MIST),
                new FabricSpriteProviderImpl(), x, y, z, 0, 0, 0);
        // The camera sits at 0 64 0 with an identity rotation, and the partial tick is 0.
        particle.method_3074(consumer, new class_4184(new class_243(0, 64, 0), new Quaternionf()), 0f);
        return vertices;
    }
}
