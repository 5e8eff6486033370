package arda.hisea.block;

import arda.hisea.Hisea;
import arda.hisea.HiseaClient;
import arda.hisea.block.entity.ArdaMistBlockEntity;
import arda.hisea.gui.MistConfigScreen;
import arda.hisea.gui.MistSettings;
import arda.hisea.networking.ClientMistNetworking;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1922;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_310;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_5819;

/**
 * Client-side implementation of ArdaMistBlock
 * Contains client-specific behaviour like opening the mist config screen and mist particle spawning
 */
@Environment(EnvType.CLIENT)
public class ArdaMistBlockClient extends ArdaMistBlock {
    
    public ArdaMistBlockClient(class_4970.class_2251 settings) {
        super(settings);
    }
    
    @Override
    public void method_9496(class_2680 state, class_1937 world, class_2338 pos, class_5819 random) {
        // Client-side particle effects for the mist
        if (!world.field_9236) {
            return; // Ensure we're on the client side
        }
        
        ArdaMistBlockEntity blockEntity = getBlockEntity(world, pos);
        if (blockEntity == null) {
            return;
        }
        
        // Detect possible chunk reload by comparing client-specific cache with block entity values
        boolean hasSettingsInCache = MistSettings.hasSettings(pos);
        boolean hasRecentUpdate = MistSettings.hasRecentUpdate(pos);
        
        // If we don't have client-specific settings yet or this might be a reload event
        if (!hasSettingsInCache || 
            (!hasRecentUpdate && blockEntity.getMistIntensity() == 1.0f && 
             blockEntity.getMistVelocity() == 1.0f && 
             blockEntity.getMistLifetime() == 300 && 
             blockEntity.getMistColor() == 0xFFFFFF &&
             blockEntity.getMistTransparency() == 1.0f &&
             blockEntity.getMistRadius() == 3)) {
            
            // Possible chunk reload or first load detected - request settings
            Hisea.LOGGER.info("[Hisea] Detected possible chunk reload for mist block at {}, requesting settings", pos);
            ClientMistNetworking.requestMistSettings(pos);
            
            // Also ensure we save the current settings to our client-specific cache
            if (!hasSettingsInCache) {
                MistSettings.saveFullSettingsWithColor(
                    pos, 
                    blockEntity.getMistIntensity(), 
                    blockEntity.isMistEnabled(),
                    blockEntity.getMistVelocity(),
                    blockEntity.getMistLifetime(),
                    blockEntity.getMistColor(),
                    blockEntity.getMistTransparency(),
                    blockEntity.getMistRadius()
                );
            }
        }
        
        // Check if the mist is enabled in settings
        if (MistSettings.hasSettings(pos)) {
            Boolean cachedEnabled = MistSettings.isEnabled(pos);
            if (cachedEnabled != null && !cachedEnabled) {
                return; // Don't spawn particles if mist is disabled
            }
        }
        
        // Get settings from our client-specific cache if available, otherwise use block entity
        float intensity;
        boolean enabled;
        
        if (MistSettings.hasSettings(pos)) {
            Float cachedIntensity = MistSettings.getIntensity(pos);
            Boolean cachedEnabled = MistSettings.isEnabled(pos);
            if (cachedIntensity != null && cachedEnabled != null) {
                intensity = cachedIntensity;
                enabled = cachedEnabled;
            } else {
                // Make sure we store the settings in our cache for future use
                intensity = blockEntity.getMistIntensity();
                enabled = blockEntity.isMistEnabled();
                MistSettings.saveSettings(pos, intensity, enabled);
            }
        } else {
            // Make sure we store the settings in our cache for future use
            intensity = blockEntity.getMistIntensity();
            enabled = blockEntity.isMistEnabled();
            MistSettings.saveSettings(pos, intensity, enabled);
        }
        
        if (!enabled) {
            return; // Don't spawn particles if mist is disabled
        }
        
        // Spawn continuous mist if enabled (only on client side)
        if (random.method_43048(4) == 0) {
            // Use the HiseaClient's spawnMist method for client-side particle generation
            HiseaClient.spawnMist(world, pos, intensity, "randomDisplayTick");
            
            // Higher intensity means more mist
            if (intensity > 1.0f && random.method_43048(4) == 0) {
                HiseaClient.spawnMist(world, pos, intensity);
            }
            
            if (intensity > 2.0f && random.method_43048(4) == 0) {
                HiseaClient.spawnMist(world, pos, intensity);
            }
            
            if (intensity > 3.0f && random.method_43048(4) == 0) {
                HiseaClient.spawnMist(world, pos, intensity);
            }
            
            if (intensity > 4.0f && random.method_43048(4) == 0) {
                HiseaClient.spawnMist(world, pos, intensity);
            }
        }
    }
    
    @Override
    public float method_9594(class_2680 state, class_1657 player, class_1922 world, class_2338 pos) {
        // Check if player is holding another ArdaMistBlock in either hand
        if (isPlayerHoldingMistBlock(player)) {
            // If holding another mist block, allow normal breaking speed
            return super.method_9594(state, player, world, pos);
        }
        
        // If not holding another mist block, make it unbreakable (0.0f is unbreakable)
        return 0.0f;
    }
    
    @Override
    public class_1269 method_9534(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_1268 hand, class_3965 hit) {
        // Server side is handled by the parent
        if (!world.field_9236) {
            return super.method_9534(state, world, pos, player, hand, hit);
        }
        
        ArdaMistBlockEntity blockEntity = getBlockEntity(world, pos);
        if (blockEntity == null) {
            // No block entity, nothing more we can do
            return class_1269.field_5814;
        }
        
        class_310 client = class_310.method_1551();
        if (client.field_1687 != null) {
            // Force a re-render of the block
            client.field_1687.method_8413(pos, state, state, 3);
        }
        
        // Get the block entity again after the update
        ArdaMistBlockEntity finalBlockEntity = getBlockEntity(world, pos);
        if (finalBlockEntity == null) {
            return class_1269.field_5814;
        }
        
        // Copy the position for use in lambda
        final class_2338 finalPos = pos.method_10062();
        
        // Open the screen on the client thread
        client.execute(() -> client.method_1507(new MistConfigScreen(finalBlockEntity, finalPos)));
        
        return class_1269.field_5812;
    }
}
