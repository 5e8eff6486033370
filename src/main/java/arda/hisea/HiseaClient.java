/*
 * Sets up the mod's client side: it registers two key bindings, the mist particle type and its
 * factory, the mist block-entity renderer and render layer, and a set of event handlers. Settings
 * arrive through the SYNC_MIST_SETTINGS receiver and go into both the MistSettings cache and the
 * matching ArdaMistBlockEntity. They are requested through ClientMistNetworking on join, on
 * block-entity load and from a delayed tick scan. The join handler resets the MistSettings cache
 * and later calls markPostInitialLoad, and the load handler branches on isInitialWorldLoad.
 * spawnMist reads that cache before falling back to block-entity values, then emits Lodestone
 * particles through MIST.
 */
package arda.hisea;

import arda.hisea.block.ArdaMistBlock;
import arda.hisea.block.ArdaMistBlockEntityRenderer;
import arda.hisea.block.entity.ArdaMistBlockEntity;
import arda.hisea.core.EffectiveConfig;
import arda.hisea.core.particle.particle.types.MistParticleType;
import arda.hisea.gui.MistConfigScreen;
import arda.hisea.gui.MistSettings;
import arda.hisea.networking.ClientMistNetworking;
import arda.hisea.networking.MistNetworking;

import java.awt.Color;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.blockrenderlayer.v1.BlockRenderLayerMap;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientBlockEntityEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.particle.v1.ParticleFactoryRegistry;
import net.minecraft.class_1921;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2378;
import net.minecraft.class_2388;
import net.minecraft.class_239;
import net.minecraft.class_2398;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;
import net.minecraft.class_3965;
import net.minecraft.class_5616;
import net.minecraft.class_638;
import net.minecraft.class_7923;

import org.lwjgl.glfw.GLFW;

import team.lodestar.lodestone.systems.easing.Easing;
import team.lodestar.lodestone.systems.particle.builder.WorldParticleBuilder;
import team.lodestar.lodestone.systems.particle.data.GenericParticleData;
import team.lodestar.lodestone.systems.particle.data.color.ColorParticleData;
import team.lodestar.lodestone.systems.particle.data.spin.SpinParticleData;
import team.lodestar.lodestone.systems.particle.render_types.LodestoneWorldParticleRenderType;
import team.lodestar.lodestone.systems.particle.world.type.LodestoneWorldParticleType;

@Environment(EnvType.CLIENT)
public class HiseaClient implements ClientModInitializer {
    /**
     * True only when all six checked values equal these constants; the enabled flag is not tested.
     * The constants are the same starting values spawnMist uses before any override. Comparison is
     * exact, so an intensity of 0.99f already counts as non-default.
     */
    private static boolean isDefaultSettings(ArdaMistBlockEntity blockEntity) {
        return blockEntity.getMistIntensity() == 1.0f &&
               blockEntity.getMistVelocity() == 1.0f &&
               blockEntity.getMistLifetime() == 300 &&
               blockEntity.getMistColor() == 0xFFFFFF &&
               blockEntity.getMistTransparency() == 1.0f &&
               blockEntity.getMistRadius() == 3;
    }

    /**
     * Start-of-tick handler that runs its scan once, after a fixed delay. It is registered from
     * the delayed join task. Once hasRun is set, every later call returns at the first check.
     */
    @Environment(EnvType.CLIENT)
    private static class ScanTickHandler implements ClientTickEvents.StartTick {
        /**
         * Counts ticks toward SCAN_DELAY_TICKS and is never reset, so each instance waits only
         * once.
         */
        private int tickCount = 0;
        /**
         * At Minecraft's standard 20 ticks per second, 40 ticks is about two seconds.
         */
        private final int SCAN_DELAY_TICKS = 40; 
        private boolean hasRun = false;
        
        @Override
        public void onStartTick(class_310 client) {
            if (hasRun) return;
            
            // Calls 1 through 40 only increment the counter; the 41st call reaches the scan.
            if (tickCount < SCAN_DELAY_TICKS) {
                tickCount++;
                return;
            }
            
            // hasRun is set before the null check. If field_1724 or field_1687 is null on this
            // tick, the scan is given up rather than retried.
            hasRun = true;
            if (client.field_1724 == null || client.field_1687 == null) return;
            
            Hisea.LOGGER.info("[Hisea] Running delayed scan for mist blocks");
            class_2338 playerPos = client.field_1724.method_24515();
            // A radius of 8 rings covers a 17 by 17 square of chunk offsets around the player's
            // chunk.
            int scanRadius = 8;
            
            // Walk outward ring by ring, checking the center column of each loaded chunk
            for (int r = 0; r <= scanRadius; r++) {
                for (int x = -r; x <= r; x++) {
                    for (int z = -r; z <= r; z++) {
                        // Keeps only cells on the border of ring r, so each offset in the square
                        // is visited once. r = 0 yields just (0,0), and r = 1 yields the 8 cells
                        // around it.
                        if (Math.abs(x) == r || Math.abs(z) == r) {
                            // Shifting right by 4 is floor division by 16, so block x = -1 maps to
                            // chunk -1, not 0.
                            int chunkX = (playerPos.method_10263() >> 4) + x;
                            int chunkZ = (playerPos.method_10260() >> 4) + z;
                            
                            // Unloaded chunks are skipped before any block lookup.
                            if (client.field_1687.method_8393(chunkX, chunkZ)) {
                                // Samples y = 60, 68, … 116 (eight heights) at the chunk's center
                                // column only, offset +8 from the chunk origin. Mist blocks at
                                // other positions are not found by this pass.
                                for (int y = 60; y < 120; y += 8) {
                                    class_2338 checkPos = new class_2338((chunkX << 4) + 8, y, (chunkZ << 4) + 8);
                                    class_2680 blockState = client.field_1687.method_8320(checkPos);
                                    
                                    // The test is on the block instance, not the block entity.
                                    // Each hit sends its own settings request.
                                    if (blockState.method_26204() instanceof ArdaMistBlock) {
                                        Hisea.LOGGER.info("[Hisea] Found mist block at {}, requesting settings from server", checkPos);
                                        ClientMistNetworking.requestMistSettings(checkPos);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            
            // The completion message is sent after all rings, whether or not any mist block was
            // found.
            if (client.field_1724 != null) {
                client.field_1724.method_7353(class_2561.method_43470("§a[Hisea] Mist block synchronization complete"), false);
            }
        }
    }
    public static LodestoneWorldParticleType MIST = new MistParticleType();
    /**
     * Read only inside spawnMist, where it gates each debug log line.
     */
    private static boolean DEBUG_PARTICLES = false; // Set to true to enable particle debugging logging
    /**
     * Builds an identifier under the Hisea.MOD_ID namespace; used here for "mist".
     */
    public static class_2960 id(String path) {
        return new class_2960(Hisea.MOD_ID, path);
    }

    /**
     * Defaults to C. The end-tick handler reacts only when method_1436 reports true and
     * method_5715 on the player is also true.
     */
    private final static class_304 RESET_SETTINGS_KEY = new class_304(
        "key.hisea.reset_cache", 
        GLFW.GLFW_KEY_C, 
        "key.categories.hisea"
    );
    
    /**
     * Defaults to L, with the same combined condition as the reset key.
     */
    private final static class_304 LOG_SETTINGS_KEY = new class_304(
        "key.hisea.log_cache", 
        GLFW.GLFW_KEY_L, 
        "key.categories.hisea"
    );
    @Override
    public void onInitializeClient() {
        KeyBindingHelper.registerKeyBinding(RESET_SETTINGS_KEY);
        KeyBindingHelper.registerKeyBinding(LOG_SETTINGS_KEY);
        // The factory is attached to the MIST instance before that same instance is registered
        // under id("mist").
        ParticleFactoryRegistry.getInstance().register(MIST, MistParticleType.Factory::new);
        MIST = class_2378.method_10230(class_7923.field_41180, id("mist"), MIST);

        class_5616.method_32144(ModBlocks.ARDA_MIST_BLOCK_ENTITY, ArdaMistBlockEntityRenderer::new);

        BlockRenderLayerMap.INSTANCE.putBlock(ModBlocks.ARDA_MIST, class_1921.method_23583());

        // The read order must match the sender's write order: position, intensity, lifetime,
        // velocity, enabled, color, transparency, radius. All values are copied into locals here,
        // and only those locals are captured by the deferred task.
        ClientPlayNetworking.registerGlobalReceiver(MistNetworking.SYNC_MIST_SETTINGS, (client, handler, buf, responseSender) -> {
            class_2338 pos = buf.method_10811();
            float intensity = buf.readFloat();
            int lifetime = buf.readInt();
            float velocity = buf.readFloat();
            boolean enabled = buf.readBoolean();
            int color = buf.readInt();
            float transparency = buf.readFloat();
            int radius = buf.readInt();
            
            // The cache and world updates are handed to client.execute instead of running inside
            // the receiver callback.
            client.execute(() -> {
                // The argument order here (intensity, enabled, velocity, lifetime, …) differs from
                // the wire order. The cache is written even when no matching block entity exists,
                // so spawnMist can still pick the values up.
                MistSettings.saveFullSettingsWithColor(pos, intensity, enabled, velocity, lifetime, color, transparency, radius);
                
                Hisea.LOGGER.info("[Hisea] Received settings sync from server for block at {}: intensity={}, velocity={}, lifetime={}, color=#{}, transparency={}, radius={}, enabled={}", 
                                pos, intensity, velocity, lifetime, Integer.toHexString(color), transparency, radius, enabled);
                
                // With no world, only the cache is updated.
                if (client.field_1687 != null) {
                    class_2586 be = client.field_1687.method_8321(pos);
                    // A missing or non-mist block entity at the position leaves only the cache
                    // updated.
                    if (be instanceof ArdaMistBlockEntity mistBE) {
                        mistBE.setMistIntensity(intensity);
                        mistBE.setMistVelocity(velocity);
                        mistBE.setMistLifetime(lifetime);
                        mistBE.setMistEnabled(enabled);
                        mistBE.setMistColor(color);
                        mistBE.setMistTransparency(transparency);
                        mistBE.setMistRadius(radius);
                        
                        // Runs after all seven setters. It passes the position's current state as
                        // both arguments, with flag 3.
                        client.field_1687.method_8413(pos, client.field_1687.method_8320(pos), client.field_1687.method_8320(pos), 3);
                    }
                }
            });
        });
        
        // The cache is reset and then logged at once on join. The resync itself is deferred by a
        // two-second sleep.
        ClientPlayConnectionEvents.JOIN.register((handler, sender, client) -> {
            Hisea.LOGGER.info("[Hisea] Client joined game, logging last used mist settings");
            
            MistSettings.resetAllSettings();
            MistSettings.logAllSettings();
            
            client.execute(() -> {
                // The sleep runs on a separate thread so the client thread is not held up. The
                // follow-up work is queued back with client.execute so that world access happens
                // there.
                new Thread(() -> {
                    try {
                        Thread.sleep(2000);
                        
                        client.execute(() -> {
                            // If either is null when the queued task runs, none of the block runs,
                            // including markPostInitialLoad.
                            if (client.field_1724 != null && client.field_1687 != null) {
                                Hisea.LOGGER.info("[Hisea] Triggering resync of all nearby mist blocks");
                                client.field_1724.method_7353(class_2561.method_43470("§b[Hisea] Synchronizing mist block settings from server..."), false);
                                
                                class_2338 playerPos = client.field_1724.method_24515();
                                // Covers a 17 by 17 square of chunks. For each loaded chunk,
                                // method_15513 is called with that chunk's corner at y 0.
                                int range = 8;
                                
                                for (int chunkX = (playerPos.method_10263() >> 4) - range; chunkX <= (playerPos.method_10263() >> 4) + range; chunkX++) {
                                    for (int chunkZ = (playerPos.method_10260() >> 4) - range; chunkZ <= (playerPos.method_10260() >> 4) + range; chunkZ++) {
                                        if (client.field_1687.method_8393(chunkX, chunkZ)) {
                                            client.field_1687.method_22336().method_15513(new class_2338(chunkX << 4, 0, chunkZ << 4));
                                        }
                                    }
                                }
                                
                                Hisea.LOGGER.info("[Hisea] Scheduling scan for mist blocks after world loads");
                                
                                client.field_1724.method_7353(class_2561.method_43470("§b[Hisea] Initializing mist synchronization..."), false);
                                
                                // Each join registers a new handler, which does its own scan about
                                // 40 ticks later.
                                ScanTickHandler scanHandler = new ScanTickHandler();
                                ClientTickEvents.START_CLIENT_TICK.register(scanHandler);
                                
                                if (client.field_1687 != null) {
                                    // Unlike ScanTickHandler, these columns are offset from the
                                    // player's block position rather than chunk centers, and the
                                    // test is for a block entity. For player x = 100 the loop
                                    // visits x = 36, 52, … 148: eight values per axis, 64 columns
                                    // and 512 probes.
                                    int scanRadius = 4;
                                    for (int x = playerPos.method_10263() - scanRadius * 16; x < playerPos.method_10263() + scanRadius * 16; x += 16) {
                                        for (int z = playerPos.method_10260() - scanRadius * 16; z < playerPos.method_10260() + scanRadius * 16; z += 16) {
                                            for (int y = 60; y < 120; y += 8) {
                                                class_2338 checkPos = new class_2338(x, y, z);
                                                // The chunk must be loaded before method_8321 is
                                                // queried.
                                                if (client.field_1687.method_8393(checkPos.method_10263() >> 4,
                                                                                checkPos.method_10260() >> 4)) {
                                                    class_2586 be = client.field_1687.method_8321(checkPos);
                                                    if (be instanceof ArdaMistBlockEntity) {
                                                        Hisea.LOGGER.info("[Hisea] Found mist block entity at {}, requesting settings from server", checkPos);
                                                        ClientMistNetworking.requestMistSettings(checkPos);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                
                                Hisea.LOGGER.info("[Hisea] Initial scan complete, continuing background scan");
                                
                                // Called only after the delayed scan. The BLOCK_ENTITY_LOAD
                                // handler's choice of branch depends on the isInitialWorldLoad
                                // state kept by MistSettings.
                                MistSettings.markPostInitialLoad();
                                
                                client.field_1724.method_7353(class_2561.method_43470("§a[Hisea] Mist block settings synchronized from server"), false);
                            }
                        });
                    } catch (InterruptedException e) {
                        // Restores the interrupt flag. No resync task is queued in this case.
                        Thread.currentThread().interrupt();
                    }
                }).start();
            });
        });

        // Every mist block entity that loads leads to at least one settings request. The first
        // branch also copies the entity's own values into the cache before asking.
        ClientBlockEntityEvents.BLOCK_ENTITY_LOAD.register((blockEntity, world) -> {
            if (blockEntity instanceof ArdaMistBlockEntity mistBlockEntity) {
                class_2338 pos = blockEntity.method_11016();
                
                boolean isDefault = isDefaultSettings(mistBlockEntity);
                
                // For example, a block entity with radius 5 that loads after markPostInitialLoad
                // takes the first branch. During the initial load, or with all-default values, it
                // takes the else branch.
                if (!MistSettings.isInitialWorldLoad() && !isDefault) {
                    float blockIntensity = mistBlockEntity.getMistIntensity();
                    float blockVelocity = mistBlockEntity.getMistVelocity();
                    int blockLifetime = mistBlockEntity.getMistLifetime();
                    boolean blockEnabled = mistBlockEntity.isMistEnabled();
                    int blockColor = mistBlockEntity.getMistColor();
                    float blockTransparency = mistBlockEntity.getMistTransparency();
                    int blockRadius = mistBlockEntity.getMistRadius();
                    
                    MistSettings.saveFullSettingsWithColor(pos, blockIntensity, blockEnabled, 
                                                         blockVelocity, blockLifetime, blockColor, 
                                                         blockTransparency, blockRadius);
                    
                    Hisea.LOGGER.info("[Hisea] Synchronized block entity settings to client cache for mist block at {}: intensity={}, velocity={}, lifetime={}, color=#{}, transparency={}, radius={}, enabled={}", 
                                    pos, blockIntensity, blockVelocity, blockLifetime, Integer.toHexString(blockColor), blockTransparency, blockRadius, blockEnabled);
                    
                    Hisea.LOGGER.info("[Hisea] Block entity loaded at {}, requesting settings refresh from server", pos);
                    ClientMistNetworking.requestMistSettings(pos);
                    
                    if (!MistSettings.hasRecentUpdate(pos) && isDefault) {
                        Hisea.LOGGER.info("[Hisea] New mist block detected at {}, applying last used settings", pos);
                        MistSettings.applyLastUsedSettings(pos, mistBlockEntity);
                        
                        ClientMistNetworking.sendFullMistSettingsUpdate(pos, 
                                MistSettings.getLastUsedIntensity(),
                                MistSettings.getLastUsedVelocity(),
                                MistSettings.getLastUsedLifetime(),
                                MistSettings.getLastUsedEnabled(),
                                MistSettings.getLastUsedColor(),
                                MistSettings.getLastUsedTransparency());
                        
                        if (class_310.method_1551().field_1724 != null) {
                            class_310.method_1551().field_1724.method_7353(class_2561.method_43470(
                                String.format("§b[Hisea] Applied previous settings to new mist block (Color: #%06X, Transparency: %d%%)", 
                                    MistSettings.getLastUsedColor(), 
                                    (int)(MistSettings.getLastUsedTransparency() * 100))), false);
                        }
                    }
                } else {
                    Hisea.LOGGER.info("[Hisea] Block entity load: requesting settings for {} from server", pos);
                    ClientMistNetworking.requestMistSettings(pos);
                }
            }
        });
        
        // Skipped entirely when method_1493 is true or there is no player or world. It handles the
        // two cache keys and the Ctrl plus use-key shortcut.
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            if (client.field_1687 != null && client.field_1724 != null && !client.method_1493()) {
                class_1937 world = client.field_1687;
                
                if (RESET_SETTINGS_KEY.method_1436() && client.field_1724.method_5715()) {
                    MistSettings.resetAllSettings();
                    client.field_1724.method_7353(class_2561.method_43470("§c§l[Hisea] Reset all client cached settings!"), false);
                }
                
                if (LOG_SETTINGS_KEY.method_1436() && client.field_1724.method_5715()) {
                    MistSettings.logAllSettings();
                    client.field_1724.method_7353(class_2561.method_43470("§b§l[Hisea] Logged all client cached settings to console!"), false);
                }
                
                // Control is polled from the raw window keys through method_15987, not through a
                // key binding, so it cannot be rebound.
                boolean isCtrlPressed = class_3675.method_15987(client.method_22683().method_4490(), 
                    GLFW.GLFW_KEY_LEFT_CONTROL) || 
                    class_3675.method_15987(client.method_22683().method_4490(), 
                    GLFW.GLFW_KEY_RIGHT_CONTROL);
                    
                if (isCtrlPressed && client.field_1690.field_1904.method_1434()) {
                    // The type check against field_1332 must pass before the cast on the next
                    // line; any other hit type would make that cast throw ClassCastException.
                    if (client.field_1765 != null && client.field_1765.method_17783() == class_239.class_240.field_1332) {
                        class_3965 blockHit = (class_3965) client.field_1765;
                        class_2338 hitPos = blockHit.method_17777();
                        class_2680 hitState = world.method_8320(hitPos);
                        
                        // Only ARDA_MIST targets continue. Looking at any other block produces no
                        // message.
                        if (hitState.method_27852(ModBlocks.ARDA_MIST)) {
                            if (ArdaMistBlock.isPlayerHoldingMistBlock(client.field_1724)) {
                                Hisea.LOGGER.info("[Hisea] Player is looking at arda_mist block while pressing CTRL + use key and holding mist block");
                                if (hitState.method_26204() instanceof ArdaMistBlock) {
                                    // getBlockEntity can return null, which is reported in both
                                    // the log and chat instead of opening the screen.
                                    ArdaMistBlockEntity blockEntity = ArdaMistBlock.getBlockEntity(world, hitPos);
                                    if (blockEntity != null) {
                                        client.method_1507(new MistConfigScreen(blockEntity, hitPos));
                                        client.field_1724.method_7353(class_2561.method_43470("§a§l[Hisea] Opening mist config from tick event"), false);
                                    } else {
                                        Hisea.LOGGER.error("[Hisea] Failed to open config: Block entity not found at {}", hitPos);
                                        client.field_1724.method_7353(class_2561.method_43470("§c§l[Hisea] Error: Could not find block data"), false);
                                    }
                                }
                            } else {
                                client.field_1724.method_7353(class_2561.method_43470("§e§l[Hisea] You must be holding a mist block to configure it"), false);
                            }
                        }
                    }
                }
            }
        });
        
        // While method_5805 holds and the player carries a mist block, this marks nearby ARDA_MIST
        // blocks with a particle. Each tick scans one slice of a 33-block cube, so the work is
        // spread over 64 ticks.
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
    
            if (client.field_1724 != null && client.field_1687 != null && 
                client.field_1724.method_5805() && ArdaMistBlock.isPlayerHoldingMistBlock(client.field_1724)) {
                class_2338 playerPos = client.field_1724.method_24515();
                int radius = 16;
                // Example with method_8510 = 37: sectionX = 37 % 4 = 1, sectionZ = 9 % 4 = 1,
                // sectionY = 2 % 4 = 2. That gives x and z from -8 to 0 and y from 0 to 8; the
                // pattern repeats every 64 ticks.
                int sectionX = (int)(client.field_1687.method_8510() % 4); // 0-3
                int sectionZ = (int)((client.field_1687.method_8510() / 4) % 4); // 0-3
                int sectionY = (int)((client.field_1687.method_8510() / 16) % 4); // 0-3

                // Each slice is radius / 2 = 8 wide with inclusive bounds, so it spans 9 blocks
                // and neighbors share an edge. Sections 0 to 3 together reach from -16 to +16.
                int startX = -radius + (sectionX * (radius / 2));
                int endX = startX + (radius / 2);
                int startZ = -radius + (sectionZ * (radius / 2));
                int endZ = startZ + (radius / 2);
                int startY = -radius + (sectionY * (radius / 2));
                int endY = startY + (radius / 2);

                for (int x = startX; x <= endX; x++) {
                    for (int z = startZ; z <= endZ; z++) {
                        for (int y = startY; y <= endY; y++) {
                            class_2338 pos = playerPos.method_10069(x, y, z);
                            // The chunk-loaded check comes first so method_8320 is only called on
                            // loaded chunks. The block is compared by identity with
                            // ModBlocks.ARDA_MIST.
                            if (client.field_1687.method_8393(pos.method_10263() >> 4,
                                                            pos.method_10260() >> 4) && client.field_1687.method_8320(pos).method_26204() == ModBlocks.ARDA_MIST) {
                                // Built anew for each matching block inside the loop.
                                class_2388 barrierEffect = new class_2388(
                                    class_2398.field_35434, 
                                    class_2246.field_10499.method_9564()
                                );
                                
                                // Placed at the block's center with all three trailing arguments
                                // zero.
                                client.field_1687.method_8406(
                                    barrierEffect,
                                    pos.method_10263() + 0.5,
                                    pos.method_10264() + 0.5,
                                    pos.method_10260() + 0.5,
                                    0, 0, 0
                                );
                            }
                        }
                    }
                }
            }
        });

        Hisea.LOGGER.info("[Hisea] HiseaClient initialized!");
    }

    /**
     * Uses intensity 1.0 and then source "unknown" through the overloads.
     */
    public static void spawnMist(class_1937 world, class_2338 pos) {
        spawnMist(world, pos, 1.0f);
    }
    
    public static void spawnMist(class_1937 world, class_2338 pos, float intensity) {

        spawnMist(world, pos, intensity, "unknown");
    }
    
    private static final Color WHITE = new Color(0xFFFFFF);
    
    /**
     * java.awt.Color(int) uses only the low 24 bits and sets alpha to 255, so any high byte in rgb
     * has no effect.
     */
    private static Color intToColor(int rgb) {
        return new Color(rgb);
    }
    
    /**
     * Three gates can stop spawning: disabled in the cache, disabled on the block entity, or
     * non-positive intensity. Color, transparency and radius come from the cache first, then the
     * block entity, then defaults. Velocity and lifetime come only from the block entity or
     * defaults. It emits cascadeCloudDensity small particles plus, by chance, one large one.
     */
    public static void spawnMist(class_1937 world, class_2338 pos, float intensity, String source) {
        if (MistSettings.hasSettings(pos)) {
            // hasSettings can be true while this returns null; null is treated as enabled.
            Boolean cachedEnabled = MistSettings.isEnabled(pos);
            if (cachedEnabled != null && !cachedEnabled) {
                if (DEBUG_PARTICLES) {
                    Hisea.LOGGER.debug("[Hisea] Not spawning mist - disabled in client cache at {}", pos);
                }
                return;
            }
        }

        if (world instanceof class_638 clientWorld) {
            class_2586 be = clientWorld.method_8321(pos);
            if (be instanceof ArdaMistBlockEntity mistBE && !mistBE.isMistEnabled()) {
                if (DEBUG_PARTICLES) {
                    Hisea.LOGGER.debug("[Hisea] Not spawning mist - disabled in BlockEntity at {}", pos);
                }
                return;
            }
        }
        
        // Runs after both enable gates, so zero or negative intensity returns here.
        if (intensity <= 0) {
            if (DEBUG_PARTICLES) {
                Hisea.LOGGER.debug("[Hisea] Not spawning mist - intensity <= 0 at {}", pos);
            }
            return;
        }
        if (DEBUG_PARTICLES) {
            Hisea.LOGGER.debug("[Hisea] Spawning mist at {} with intensity={}", pos, intensity);
        }
        
        // These starting values match the constants in isDefaultSettings.
        float velocityMultiplier = 1.0f;
        int customLifetime = 300; 
        int customColor = 0xFFFFFF; 
        float customTransparency = 1.0f; 
        int customRadius = 3; 
        
        Integer cachedColor = MistSettings.getColor(pos);
        if (cachedColor != null) {
            customColor = cachedColor;
        }
        
        Float cachedTransparency = MistSettings.getTransparency(pos);
        if (cachedTransparency != null) {
            customTransparency = cachedTransparency;
        }
        
        Integer cachedRadius = MistSettings.getRadius(pos);
        if (cachedRadius != null) {
            customRadius = cachedRadius;
        }
        // Velocity and lifetime have no cache lookup, so the block entity's values replace the
        // defaults whenever one is present.
        if (world instanceof class_638 clientWorld) {
            class_2586 be = clientWorld.method_8321(pos);
            if (be instanceof ArdaMistBlockEntity mistBE) {
                velocityMultiplier = mistBE.getMistVelocity();
                customLifetime = mistBE.getMistLifetime();
                if (cachedColor == null) {
                    customColor = mistBE.getMistColor();
                }
                if (cachedTransparency == null) {
                    customTransparency = mistBE.getMistTransparency();
                }
                if (cachedRadius == null) {
                    customRadius = mistBE.getMistRadius();
                }
            }
        }
        
        // A density of zero or less produces no small particles; the large particle below is drawn
        // separately.
        for (int i = 0; i < EffectiveConfig.cascadeCloudDensity; i++) {
            // Random offsets from method_43059 are divided by 5 and then multiplied by radius / 3.
            // Radius 3 leaves them unchanged and radius 6 doubles them.
            double offsetX = world.method_8409().method_43059() / 5;
            double offsetZ = world.method_8409().method_43059() / 5;

            Color particleColor = intToColor(customColor);
            
            double radiusScale = customRadius / 3.0;
            offsetX *= radiusScale;
            offsetZ *= radiusScale;
            
            // Scale is (0.4 + intensity × draw) × radius / 3; for intensity 1, draw 0.5 and radius
            // 3 that is 0.9. Alpha rises from 0.001 to 0.7 × transparency and ends at 0. Lifetime
            // is fixed at 10 ticks, regardless of customLifetime. Zero velocity gives no motion;
            // otherwise horizontal motion takes the sign of the offset, so particles drift away
            // from the block's center column.
            WorldParticleBuilder.create(MIST)
                    .enableForcedSpawn()
                    .enableNoClip()
                    .setLightLevel(-1)
                    .setScaleData(GenericParticleData
                            .create((0.4f + intensity * world.field_9229.method_43057()) * (customRadius / 3.0f))
                            .build())
                    .setColorData(ColorParticleData.create(particleColor).build())
                    .setTransparencyData(GenericParticleData
                            .create(0.001f, 0.7f * customTransparency, 0f)
                            .setEasing(Easing.EXPO_OUT, Easing.SINE_OUT)
                            .build())
                    .setLifetime(10)
                    .setRenderType(LodestoneWorldParticleRenderType.TRANSPARENT.withDepthFade())
                    .setMotion(
                        velocityMultiplier == 0 ? 0 : world.method_8409().method_43057() * 0.01f * Math.signum(offsetX) * velocityMultiplier,
                        velocityMultiplier == 0 ? 0 : world.method_8409().method_43057() * 0.005f * velocityMultiplier,
                        velocityMultiplier == 0 ? 0 : world.method_8409().method_43057() * 0.01f * Math.signum(offsetZ) * velocityMultiplier)
                    .spawn(world, pos.method_10263() + 0.5 + offsetX,
                            pos.method_10264() + world.method_8409().method_43057(),
                            pos.method_10260() + 0.5 + offsetZ);
        }

        // The large particle is spawned only when the draw times 100 is at most
        // cascadeMistDensity; a higher setting lets more draws pass, and equality counts.
        if (world.field_9229.method_43057() * 100 <= EffectiveConfig.cascadeMistDensity) {
            double offsetX = world.method_8409().method_43059() / 5;
            double offsetZ = world.method_8409().method_43059() / 5;
            
            double radiusScale = customRadius / 3.0;
            double scaledOffsetX = offsetX * radiusScale;
            double scaledOffsetZ = offsetZ * radiusScale;
            
            // The large particle spawns at the block center. The random offsets matter here only
            // through the sign that steers its motion.
            double x = pos.method_10263() + 0.5f;
            double y = pos.method_10264() + 0.5f;
            double z = pos.method_10260() + 0.5f;
            
            // Example: draw 0.4 gives base 12. With intensity 0.5 and radius 6 that becomes 12 ×
            // 0.5 × 2 = 12.
            float baseScale = 10f + world.method_8409().method_43057() * 5f;
            float scale = baseScale * intensity * (customRadius / 3.0f);
            float maxAlpha = 0.1f * intensity * customTransparency;
            // The truncated product is used, so 300 × 0.5 gives 150 ticks and intensity 2 gives
            // 600.
            int lifetime = (int)(customLifetime * intensity);

            Color particleColor = intToColor(customColor);

            // Spin is the difference of two draws divided by 20, so it can be either sign. The
            // same color is given as start and end, so the hue does not shift. Natural lighting is
            // used here instead of the fixed light level of the small particles.
            WorldParticleBuilder.create(MIST)
                    .enableForcedSpawn()
                    .setSpinData(SpinParticleData
                            .create((world.method_8409().method_43057() - world.method_8409().method_43057()) / 20f)
                            .build())
                    .setScaleData(GenericParticleData
                            .create(scale)
                            .build())
                    .setTransparencyData(GenericParticleData
                            .create(0.001f, 0.7f * customTransparency, 0f)
                            .setEasing(Easing.EXPO_OUT, Easing.SINE_OUT)
                            .build())
                    .setLifetime(lifetime)
                    .enableNoClip()
                    .setNaturalLighting()
                    .setRenderType(LodestoneWorldParticleRenderType.TRANSPARENT.withDepthFade())
                    .setColorData(ColorParticleData
                            .create(particleColor, particleColor)
                            .build())
                    .setMotion(
                        velocityMultiplier == 0 ? 0 : world.method_8409().method_43057() * 0.01f * Math.signum(offsetX) * velocityMultiplier,
                        velocityMultiplier == 0 ? 0 : world.method_8409().method_43057() * 0.005f * velocityMultiplier,
                        velocityMultiplier == 0 ? 0 : world.method_8409().method_43057() * 0.01f * Math.signum(offsetZ) * velocityMultiplier)
                    .spawn(world, x, y, z);
        }
    }
}
