/*
 * Client-side screen that edits the settings of one mist block: on/off, intensity, velocity,
 * lifetime, color, transparency and radius. The constructor asks the server for fresh values. It
 * then fills integer UI-scale fields from the MistSettings cache, or failing that from the
 * ArdaMistBlockEntity with clamping, or failing both from defaults. method_25426 re-reads four of
 * those values from the block entity and builds the step buttons, the hex color field and the
 * action buttons. Each handler edits a field and calls updateSettings, which converts the fields
 * back to stored scales, writes the block entity and cache, sends a full update through
 * ClientMistNetworking and spawns preview particles. method_25394 draws bars and texts from the
 * same fields each time it runs, and method_25419 sends one last full update before closing.
 */
package arda.hisea.gui;

import arda.hisea.Hisea;
import arda.hisea.HiseaClient;
import arda.hisea.block.entity.ArdaMistBlockEntity;
import arda.hisea.networking.ClientMistNetworking;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;

import org.lwjgl.glfw.GLFW;

/**
 * The numeric fields below hold UI-scale values, not stored ones. Every path that writes the block
 * entity, the cache or the network converts them first (intensity and velocity divided by 10,
 * lifetime multiplied by 10, transparency divided by 10). A new setting therefore needs the same
 * pair of conversions in the constructor, in updateSettings and in method_25419.
 */
@Environment(EnvType.CLIENT)
public class MistConfigScreen extends class_437 {
    /**
     * May be null; the constructor then uses cached or default values, and updateSettings and
     * method_25419 skip all block-entity and network work.
     */
    private final ArdaMistBlockEntity blockEntity;
    /**
     * Key for the MistSettings cache and the target position of every ClientMistNetworking request
     * made after construction.
     */
    private final class_2338 blockPos;
    
    /**
     * Divided by 10 on save, so the stored intensity spans 0.0 to 5.0; the default 10 is stored as
     * 1.0 and shown as 20%.
     */
    private int intensity = 10; // Current intensity value (0-50 = 0-100%)
    private boolean enabled = true; // Current enabled state
    private int velocity = 10; // Current velocity (0-20 = 0-2.0)
    /**
     * Multiplied by 10 into ticks on save and by 0.5 into seconds for display, so the default 30
     * is 300 ticks and shows as 15.0s.
     */
    private int lifetime = 30; // Current lifetime (10-60, shown as 0.5s units)
    private int color = 0xFFFFFF; // Current color (RGB hex)
    /**
     * Kept as a float so the small step buttons can move it by 0.1; it is the only non-integer UI
     * field.
     */
    private float transparency = 10.0f; // Current transparency (0-10 = 0-1.0)
    private int radius = 3; // Current radius in blocks
    /**
     * Assigned only in method_25426, so it is null until then; method_25393 checks for that, but
     * the key and char handlers do not.
     */
    private class_342 colorField; // Text field for color input
    
    public MistConfigScreen(ArdaMistBlockEntity blockEntity, class_2338 pos) {
        super(class_2561.method_43470("[Hisea] Mist Configuration"));
        this.blockEntity = blockEntity;
        
        // Always request fresh data from server when opening the GUI
        Hisea.LOGGER.info("[Hisea] Opening config screen for block at {}, requesting fresh data from server", pos);
        // The request goes out before blockPos is assigned, so it uses the constructor argument;
        // the values shown at first come from the cache or block entity below, not from the reply.
        ClientMistNetworking.requestMistSettings(pos);
        
        this.blockPos = pos; // Store the position for later use
        
        // Still check cache first for immediate display, but we'll update from server response
        if (MistSettings.hasSettings(pos)) {
            // Get all settings from cache
            Float cachedIntensity = MistSettings.getIntensity(pos);
            Boolean cachedEnabled = MistSettings.isEnabled(pos);
            Float cachedVelocity = MistSettings.getVelocity(pos);
            Integer cachedLifetime = MistSettings.getLifetime(pos);
            
            if (cachedIntensity != null && cachedEnabled != null) {
                // Intensity and enabled are taken from the cache only as a pair; if either is null
                // the UI keeps its defaults for both. The cast truncates, so a cached 1.57 becomes
                // 15, shown as 30%.
                this.intensity = (int)(cachedIntensity * 10); // Convert 0-5 to 0-50 scale
                this.enabled = cachedEnabled; // Use cached enabled state
                Hisea.LOGGER.info("[Hisea] CRITICAL: Using cached settings for {}: intensity={} ({}%), enabled={}", 
                    pos, cachedIntensity, this.intensity * 2, cachedEnabled);
            }
            
            if (cachedVelocity != null) {
                // Truncated the same way: a cached 1.25 becomes 12, shown as 1.2x.
                this.velocity = (int)(cachedVelocity * 10); // Convert 0-2 to 0-20 scale
                Hisea.LOGGER.info("[Hisea] Using cached velocity: {}", cachedVelocity);
            }
            
            if (cachedLifetime != null) {
                // Integer division drops the remainder: 300 ticks gives 30 (15.0s), and 305 ticks
                // also gives 30.
                this.lifetime = cachedLifetime / 10; // Convert ticks to UI units
                Hisea.LOGGER.info("[Hisea] Using cached lifetime: {} ticks", cachedLifetime);
            }
            
            // Now also load color, transparency, and radius from cache
            Integer cachedColor = MistSettings.getColor(pos);
            if (cachedColor != null) {
                this.color = cachedColor;
                Hisea.LOGGER.info("[Hisea] Using cached color: #{}", Integer.toHexString(cachedColor));
            }
            
            Float cachedTransparency = MistSettings.getTransparency(pos);
            if (cachedTransparency != null) {
                // Unlike the block-entity branch, cached values are not clamped, so the UI shows
                // whatever range the cache holds.
                this.transparency = cachedTransparency * 10; // Convert 0-1 to 0-10 scale
                Hisea.LOGGER.info("[Hisea] Using cached transparency: {}", cachedTransparency);
            }
            
            Integer cachedRadius = MistSettings.getRadius(pos);
            if (cachedRadius != null) {
                this.radius = cachedRadius;
                Hisea.LOGGER.info("[Hisea] Using cached radius: {}", cachedRadius);
            }
            
            // Update block entity with cached values
            if (blockEntity != null) {
                // Writing the cached values back into the block entity matters because
                // method_25426 later re-reads intensity, velocity, lifetime and enabled from it. A
                // missing intensity or enabled falls back to 1.0 and true; the other settings are
                // left untouched when absent.
                blockEntity.setMistIntensity(cachedIntensity != null ? cachedIntensity : 1.0f);
                blockEntity.setMistEnabled(cachedEnabled != null ? cachedEnabled : true);
                
                if (cachedVelocity != null) {
                    blockEntity.setMistVelocity(cachedVelocity);
                }
                
                if (cachedLifetime != null) {
                    blockEntity.setMistLifetime(cachedLifetime);
                }
                
                if (cachedColor != null) {
                    blockEntity.setMistColor(cachedColor);
                }
                
                if (cachedTransparency != null) {
                    blockEntity.setMistTransparency(cachedTransparency);
                }
                
                if (cachedRadius != null) {
                    blockEntity.setMistRadius(cachedRadius);
                }
                
                Hisea.LOGGER.info("[Hisea] Updated block entity from cache");
            }
        } else if (blockEntity != null) {
            // No cache, load from block entity as fallback
            float rawIntensity = blockEntity.getMistIntensity();
            // Fallback path: read stored-scale values, convert them as the cache branch does,
            // clamp each one to the range its buttons allow, then seed the cache.
            float rawVelocity = blockEntity.getMistVelocity();
            int rawLifetime = blockEntity.getMistLifetime();     // ticks
            int rawColor = blockEntity.getMistColor();           // RGB color
            float rawTransparency = blockEntity.getMistTransparency();
            int rawRadius = blockEntity.getMistRadius();         // blocks
            
            Hisea.LOGGER.info("[Hisea] CRITICAL: Raw values from BlockEntity: intensity={}, velocity={}, lifetime={}, color=#{}, transparency={}, radius={}", 
                rawIntensity, rawVelocity, rawLifetime, Integer.toHexString(rawColor), rawTransparency, rawRadius);
            
            // Convert to UI scales for display
            this.intensity = (int)(rawIntensity * 10); // 0-50 scale for UI (0-100%)
            this.velocity = (int)(rawVelocity * 10);   // 0-20 scale for UI (0.0-2.0)
            this.lifetime = rawLifetime / 10;          // ticks to UI units
            this.color = rawColor;                     // RGB color
            this.transparency = rawTransparency * 10;  // 0-10 scale for UI (0.0-1.0)
            this.radius = rawRadius;                   // blocks
            this.enabled = blockEntity.isMistEnabled();
            
            Hisea.LOGGER.info("[Hisea] CRITICAL: Converted UI values: intensity={}, velocity={}, lifetime={}, color=#{}, transparency={}, radius={}", 
                this.intensity, this.velocity, this.lifetime, Integer.toHexString(this.color), this.transparency, this.radius);
            
            // Ensure valid ranges for all settings
            if (this.intensity < 0) {
                // Each clamp mirrors the bounds of the matching buttons: intensity 0-50, velocity
                // 0-20, lifetime 10-60, transparency 0-10, radius 1-100. For example, a stored
                // lifetime of 50 ticks gives 5, which is raised here to 10 (5.0s).
                Hisea.LOGGER.warn("[Hisea] Fixing negative intensity value: {} -> 0", this.intensity);
                this.intensity = 0;
            }
            
            if (this.intensity > 50) {
                Hisea.LOGGER.warn("[Hisea] Clamping excessive intensity value: {} -> 50", this.intensity);
                this.intensity = 50;
            }
            
            if (this.velocity < 0) {
                Hisea.LOGGER.warn("[Hisea] Fixing negative velocity value: {} -> 0", this.velocity);
                this.velocity = 0;
            }
            
            if (this.velocity > 20) {
                Hisea.LOGGER.warn("[Hisea] Clamping excessive velocity value: {} -> 20", this.velocity);
                this.velocity = 20;
            }
            
            if (this.lifetime < 10) {
                Hisea.LOGGER.warn("[Hisea] Fixing too low lifetime value: {} -> 10", this.lifetime);
                this.lifetime = 10;
            }
            
            if (this.lifetime > 60) {
                Hisea.LOGGER.warn("[Hisea] Clamping excessive lifetime value: {} -> 60", this.lifetime);
                this.lifetime = 60;
            }
            
            if (this.transparency < 0) {
                Hisea.LOGGER.warn("[Hisea] Fixing negative transparency value: {} -> 0", this.transparency);
                this.transparency = 0;
            }
            
            if (this.transparency > 10) {
                Hisea.LOGGER.warn("[Hisea] Clamping excessive transparency value: {} -> 10", this.transparency);
                this.transparency = 10;
            }
            
            if (this.radius < 1) {
                Hisea.LOGGER.warn("[Hisea] Fixing too low radius value: {} -> 1", this.radius);
                this.radius = 1;
            }
            
            // Same upper limit as the radius buttons
            if (this.radius > 100) {
                Hisea.LOGGER.warn("[Hisea] Clamping excessive radius value: {} -> 100", this.radius);
                this.radius = 100;
            }
            
            // The cache is then seeded with the unconverted raw values rather than the clamped UI
            // ones. A later open therefore reads them through the cache branch, which does not
            // clamp.
            Hisea.LOGGER.info("[Hisea] Loading from block entity at {}: intensity={} ({}%), enabled={}, velocity={}, lifetime={}, color=#{}, transparency={}, radius={}", 
                blockPos, blockEntity.getMistIntensity(), this.intensity * 2, blockEntity.isMistEnabled(),
                blockEntity.getMistVelocity(), blockEntity.getMistLifetime(), Integer.toHexString(rawColor),
                blockEntity.getMistTransparency(), blockEntity.getMistRadius());
                
            // Update client cache for future GUI opens - without requiring server interaction
            // Note: We use the raw values here because MistSettings stores in 0.0-5.0 scale
            MistSettings.saveFullSettingsWithColor(pos, rawIntensity, this.enabled, 
                rawVelocity, rawLifetime, rawColor, rawTransparency, rawRadius);
        } else {
            // Reached only when there is neither a cache entry nor a block entity; the values
            // match the field initialisers and the Reset All handler.
            this.intensity = 10;  // Default 20%
            this.enabled = true;  // Default ON
            this.velocity = 10;   // Default 1.0x
            this.lifetime = 30;   // Default 15s
            this.color = 0xFFFFFF; // Default white
            this.transparency = 10.0f; // Default 100%
            this.radius = 3;      // Default radius
            Hisea.LOGGER.warn("[Hisea] No block entity available, using default values");
        }
        
        Hisea.LOGGER.info("[Hisea] MistConfigScreen created for block at {} with intensity={}, enabled={}", 
            pos, this.intensity, this.enabled);
    }
    
    @Override
    protected void method_25426() {
        // The superclass runs first; afterwards the block entity is re-read, so the buttons start
        // from its current state, including the write-back done by the constructor's cache branch.
        // Color, transparency and radius are not re-read and keep their constructor values.
        super.method_25426();
        
        Hisea.LOGGER.info("[Hisea] MistConfigScreen init() called");
        
        // Re-read from the block entity to ensure we have the latest values
        if (blockEntity != null) {
            float rawIntensity = blockEntity.getMistIntensity();
            float rawVelocity = blockEntity.getMistVelocity();
            int rawLifetime = blockEntity.getMistLifetime();
            
            Hisea.LOGGER.info("[Hisea] CRITICAL: In init() - Re-reading from BlockEntity, raw values: intensity={}, velocity={}, lifetime={}",
                rawIntensity, rawVelocity, rawLifetime);
            
            // Update UI state variables from the current block entity values
            this.intensity = (int)(rawIntensity * 10);
            // Not clamped here, so an out-of-range stored value is shown as is until a step button
            // clamps it.
            this.velocity = (int)(rawVelocity * 10);
            this.lifetime = rawLifetime / 10;
            this.enabled = blockEntity.isMistEnabled();
            
            Hisea.LOGGER.info("[Hisea] CRITICAL: In init() - Updated UI state to intensity={}, velocity={}, lifetime={}, enabled={}",
                this.intensity, this.velocity, this.lifetime, this.enabled);
        }
        
        // All positions are offsets from the screen centre, taken from field_22789 and
        // field_22790. method_25394 repeats these numbers, so the two must change together.
        int centerX = this.field_22789 / 2;
        int centerY = this.field_22790 / 2;
        
        // Layout configuration - wide buttons for better readability
        int buttonWidth = 80;
        // Each value row has four step buttons at 110 / 4 = 27 px each, 108 px in all. The bar
        // that method_25394 draws under them is the full 110 px.
        int sliderWidth = 110;
        int buttonHeight = 20;
        int padding = 15;
        
        // Define explicit column positions
        int leftColX = centerX - 190;    // Left column labels
        int rightColX = centerX - 100;   // Left column buttons
        // The first row sits 85 px above centre; the on/off button is placed 40 px above that row.
        int startY = centerY - 85;
        
        // Calculate row positions (vertical)
        int row1 = startY;
        // Rows are 40 px apart (20 + 15 + 5). method_25394 draws each bar 25 px below its row,
        // inside the 20 px gap left under the buttons.
        int row2 = row1 + buttonHeight + padding + 5; // Extra 5px spacing between rows
        int row3 = row2 + buttonHeight + padding + 5; // Extra 5px spacing between rows
        int row4 = row3 + buttonHeight + padding + 5; // Extra 5px spacing between rows
        
        // Define second column positions
        int leftCol2X = centerX + 20;    // Second column labels
        // The second column's labels start 20 px right of centre and its step buttons 110 px right
        // of centre, ending 108 px further on.
        int rightCol2X = centerX + 110;  // Second column buttons
        
        // Toggle button at the top, centered
        this.method_37063(class_4185.method_46430(
            class_2561.method_43470(enabled ? "§a§lMist: ON" : "§c§lMist: OFF"), 
            button -> {
                // Toggle the state in memory
                enabled = !enabled;
                
                // Update button text
                button.method_25355(class_2561.method_43470(enabled ? "§a§lMist: ON" : "§c§lMist: OFF"));
                
                // The handler relabels its own button, because the label is chosen from enabled
                // only when the button is built.
                Hisea.LOGGER.info("[Hisea] CRITICAL: User toggled mist state to {} for block at {}", enabled, blockPos);
                
                // Update the cache immediately for responsive feedback
                MistSettings.saveFullSettings(blockPos, intensity / 10.0f, enabled, 
                    velocity / 10.0f, lifetime * 10);
                
                // This five-value cache save uses the same conversions (intensity 10 becomes 1.0,
                // lifetime 30 becomes 300 ticks). It runs before updateSettings, which saves again
                // with color, transparency and radius included.
                Hisea.LOGGER.info("[Hisea] CRITICAL: Updated client cache IMMEDIATELY with enabled={}", enabled);
                
                // Notify player (client-side immediate feedback)
                if (field_22787 != null && field_22787.field_1724 != null) {
                    // This message passes true as the flag, whereas the two lines sent by
                    // updateSettings pass false.
                    field_22787.field_1724.method_7353(class_2561.method_43470("§b§l[Hisea] Mist: " + 
                        (enabled ? "§a§lON" : "§c§lOFF")), true);
                }
                
                // Update settings on server
                updateSettings();
            })
            .method_46434(centerX - 60, row1 - 40, 120, buttonHeight)
            .method_46431());
            
        // Row 1 - Intensity
        
        // Label
        this.method_37063(class_4185.method_46430(
            class_2561.method_43470("Intensity"),
            button -> {})
            .method_46434(leftColX, row1, buttonWidth, buttonHeight)
            .method_46431());
            
        // Button -- (large decrease)
        int segmentWidth = sliderWidth / 4;
        // Every step button clamps with Math.max or Math.min before calling updateSettings, so a
        // press at a bound still sends a full update with the value unchanged. Intensity moves by
        // 1 or 5 UI units, that is 2% or 10%.
        this.method_37063(class_4185.method_46430(
            class_2561.method_43470("--"),
            button -> {
                // From 3, a large decrease gives max(0, -2) = 0 rather than a negative value.
                intensity = Math.max(0, intensity - 5);
                updateSettings();
            })
            .method_46434(rightColX, row1, segmentWidth, buttonHeight)
            .method_46431());
            
        // Button - (small decrease)
        this.method_37063(class_4185.method_46430(
            class_2561.method_43470("-"),
            button -> {
                intensity = Math.max(0, intensity - 1);
                updateSettings();
            })
            .method_46434(rightColX + segmentWidth, row1, segmentWidth, buttonHeight)
            .method_46431());
            
        // Button + (small increase)
        this.method_37063(class_4185.method_46430(
            class_2561.method_43470("+"),
            button -> {
                intensity = Math.min(50, intensity + 1);
                updateSettings();
            })
            .method_46434(rightColX + segmentWidth * 2, row1, segmentWidth, buttonHeight)
            .method_46431());
            
        // Button ++ (large increase)
        this.method_37063(class_4185.method_46430(
            class_2561.method_43470("++"),
            button -> {
                // From 48, a large increase gives min(50, 53) = 50, the 100% ceiling.
                intensity = Math.min(50, intensity + 5);
                updateSettings();
            })
            .method_46434(rightColX + segmentWidth * 3, row1, segmentWidth, buttonHeight)
            .method_46431());
            
        // Row 2 - Velocity
        
        // Label
        this.method_37063(class_4185.method_46430(
            class_2561.method_43470("Velocity"),
            button -> {})
            .method_46434(leftColX, row2, buttonWidth, buttonHeight)
            .method_46431());
            
        // Button -- (large decrease)
        this.method_37063(class_4185.method_46430(
            class_2561.method_43470("--"),
            button -> {
                // Velocity moves by 10 (1.0x) or 1 (0.1x): from 15, one large decrease gives 5 and
                // a second gives max(0, -5) = 0.
                velocity = Math.max(0, velocity - 10);
                updateSettings();
            })
            .method_46434(rightColX, row2, segmentWidth, buttonHeight)
            .method_46431());
            
        // Button - (small decrease)
        this.method_37063(class_4185.method_46430(
            class_2561.method_43470("-"),
            button -> {
                velocity = Math.max(0, velocity - 1);
                updateSettings();
            })
            .method_46434(rightColX + segmentWidth, row2, segmentWidth, buttonHeight)
            .method_46431());
            
        // Button + (small increase)
        this.method_37063(class_4185.method_46430(
            class_2561.method_43470("+"),
            button -> {
                velocity = Math.min(20, velocity + 1);
                updateSettings();
            })
            .method_46434(rightColX + segmentWidth * 2, row2, segmentWidth, buttonHeight)
            .method_46431());
            
        // Button ++ (large increase)
        this.method_37063(class_4185.method_46430(
            class_2561.method_43470("++"),
            button -> {
                // From 15, this gives min(20, 25) = 20, shown as 2.0x.
                velocity = Math.min(20, velocity + 10);
                updateSettings();
            })
            .method_46434(rightColX + segmentWidth * 3, row2, segmentWidth, buttonHeight)
            .method_46431());
        
        // Row 3 - Lifetime
        
        // Label
        this.method_37063(class_4185.method_46430(
            class_2561.method_43470("Lifetime"),
            button -> {})
            .method_46434(leftColX, row3, buttonWidth, buttonHeight)
            .method_46431());
            
        // Button -- (large decrease, 2.5s)
        this.method_37063(class_4185.method_46430(
            class_2561.method_43470("--"),
            button -> {
                // Lifetime cannot go below 10 UI units (5.0s): from 12, this gives max(10, 7) =
                // 10.
                lifetime = Math.max(10, lifetime - 5);
                updateSettings();
            })
            .method_46434(rightColX, row3, segmentWidth, buttonHeight)
            .method_46431());
            
        // Button - (small decrease, 0.5s)
        this.method_37063(class_4185.method_46430(
            class_2561.method_43470("-"),
            button -> {
                lifetime = Math.max(10, lifetime - 1);
                updateSettings();
            })
            .method_46434(rightColX + segmentWidth, row3, segmentWidth, buttonHeight)
            .method_46431());
            
        // Button + (small increase, 0.5s)
        this.method_37063(class_4185.method_46430(
            class_2561.method_43470("+"),
            button -> {
                lifetime = Math.min(60, lifetime + 1);
                updateSettings();
            })
            .method_46434(rightColX + segmentWidth * 2, row3, segmentWidth, buttonHeight)
            .method_46431());
        
        // Button ++ (large increase, 2.5s)
        this.method_37063(class_4185.method_46430(
            class_2561.method_43470("++"),
            button -> {
                // The ceiling of 60 units becomes 600 ticks once updateSettings multiplies by 10,
                // shown as 30.0s.
                lifetime = Math.min(60, lifetime + 5);
                updateSettings();
            })
            .method_46434(rightColX + segmentWidth * 3, row3, segmentWidth, buttonHeight)
            .method_46431());
            
        // Transparency controls (Row 1)
        
        // Label for Transparency
        this.method_37063(class_4185.method_46430(
            class_2561.method_43470("Transparency"),
            button -> {})
            .method_46434(leftCol2X, row1, buttonWidth, buttonHeight)
            .method_46431());
            
        // Button -- (large decrease)
        // Large transparency steps move by a whole UI unit, shown as 10%; unlike the small steps,
        // they are not rounded afterwards.
        this.method_37063(class_4185.method_46430(
            class_2561.method_43470("--"),
            button -> {
                transparency = Math.max(0, transparency - 1);
                updateSettings();
            })
            .method_46434(rightCol2X, row1, segmentWidth, buttonHeight)
            .method_46431());
            
        // Button - (small decrease)
        this.method_37063(class_4185.method_46430(
            class_2561.method_43470("-"),
            button -> {
                // The guard means nothing is sent when transparency is already 0. The rounding
                // after the subtraction stops float error from building up: 10.0 minus 0.1f, times
                // 10, rounds to 99, giving 9.9.
                if (transparency > 0) {
                    transparency = Math.max(0, transparency - 0.1f);
                    // Round to 1 decimal place
                    transparency = Math.round(transparency * 10) / 10.0f;
                    updateSettings();
                }
            })
            .method_46434(rightCol2X + segmentWidth, row1, segmentWidth, buttonHeight)
            .method_46431());
            
        // Button + (small increase)
        this.method_37063(class_4185.method_46430(
            class_2561.method_43470("+"),
            button -> {
                // Mirror of the small decrease: guarded at 10, clamped, then rounded to one
                // decimal.
                if (transparency < 10) {
                    transparency = Math.min(10, transparency + 0.1f);
                    // Round to 1 decimal place
                    transparency = Math.round(transparency * 10) / 10.0f;
                    updateSettings();
                }
            })
            .method_46434(rightCol2X + segmentWidth * 2, row1, segmentWidth, buttonHeight)
            .method_46431());
            
        // Button ++ (large increase)
        this.method_37063(class_4185.method_46430(
            class_2561.method_43470("++"),
            button -> {
                // From 9.5, this gives min(10, 10.5) = 10.
                transparency = Math.min(10, transparency + 1.0f);
                updateSettings();
            })
            .method_46434(rightCol2X + segmentWidth * 3, row1, segmentWidth, buttonHeight)
            .method_46431());
            
        // Radius controls (Row 2)
        
        // Label for Radius
        this.method_37063(class_4185.method_46430(
            class_2561.method_43470("Radius"),
            button -> {})
            .method_46434(leftCol2X, row2, buttonWidth, buttonHeight)
            .method_46431());
            
        // Button for -5 (large decrease)
        this.method_37063(class_4185.method_46430(
            class_2561.method_43470("-5"),
            button -> {
                // Radius steps are whole blocks kept between 1 and 100: from 3, minus 5 gives
                // max(1, -2) = 1.
                radius = Math.max(1, radius - 5);
                updateSettings();
            })
            .method_46434(rightCol2X, row2, segmentWidth, buttonHeight)
            .method_46431());
            
        // Button for -1 (small decrease)
        this.method_37063(class_4185.method_46430(
            class_2561.method_43470("-1"),
            button -> {
                radius = Math.max(1, radius - 1);
                updateSettings();
            })
            .method_46434(rightCol2X + segmentWidth, row2, segmentWidth, buttonHeight)
            .method_46431());
            
        // Button for +1 (small increase)
        this.method_37063(class_4185.method_46430(
            class_2561.method_43470("+1"),
            button -> {
                radius = Math.min(100, radius + 1);
                updateSettings();
            })
            .method_46434(rightCol2X + segmentWidth * 2, row2, segmentWidth, buttonHeight)
            .method_46431());
            
        // Button for +5 (large increase)
        this.method_37063(class_4185.method_46430(
            class_2561.method_43470("+5"),
            button -> {
                // From 98, this gives min(100, 103) = 100; the radius bar in method_25394 is full
                // only at 100.
                radius = Math.min(100, radius + 5);
                updateSettings();
            })
            .method_46434(rightCol2X + segmentWidth * 3, row2, segmentWidth, buttonHeight)
            .method_46431());
        
        // Color controls (Row 3)
        
        // Label for Color
        this.method_37063(class_4185.method_46430(
            class_2561.method_43470("Color"),
            button -> {})
            .method_46434(leftCol2X, row3, buttonWidth, buttonHeight)
            .method_46431());
            
        // Color hex text field
        this.colorField = new class_342(
            this.field_22793,
            rightCol2X,
            row3,
            segmentWidth * 3,
            buttonHeight,
            class_2561.method_43470(""));
        this.colorField.method_1880(6);
        // The initial text is not zero-padded, so 0x00FF00 shows as FF00. Applying that text
        // parses back to the same value, and the apply path then rewrites it as 00FF00.
        this.colorField.method_1852(Integer.toHexString(color).toUpperCase());
        // The listener only test-parses the text. What is typed reaches color solely through
        // applyColorFromTextField, called by the Apply button or by method_25404.
        this.colorField.method_1863(this::onColorTextChanged);
        this.method_37063(this.colorField);
        
        // Apply color button
        this.method_37063(class_4185.method_46430(
            class_2561.method_43470("Apply"),
            button -> applyColorFromTextField())
            .method_46434(rightCol2X + segmentWidth * 3 + 10, row3, segmentWidth + 10, buttonHeight)
            .method_46431());
        
            
        // Reset and Apply buttons
        int bottomRowY = row4 + 15;
        
        // Reset button
        this.method_37063(class_4185.method_46430(
            class_2561.method_43470("Reset All"), 
            button -> {
                // Reset all values to default
                intensity = 10;
                // Defaults match the field initialisers and the constructor's last branch. All
                // seven values are set before the single updateSettings call, so one full update
                // carries them all.
                velocity = 10;
                lifetime = 30;
                color = 0xFFFFFF;
                transparency = 10.0f;
                radius = 3;
                enabled = true;
                // Update text field to match the reset color
                colorField.method_1852("FFFFFF");
                updateSettings();
            })
            .method_46434(centerX - 130, bottomRowY, 120, buttonHeight)
            .method_46431());
            
        // Apply button to close the screen
        this.method_37063(class_4185.method_46430(
            class_2561.method_43470("Apply & Close"), 
            button -> method_25419())
            .method_46434(centerX + 10, bottomRowY, 120, buttonHeight)
            .method_46431());
    }
    
    /**
     * Asks the server to clear any existing mist particles at the block's position.
     */
    private void clearExistingParticles() {
        // The clear request goes out only when field_22787 and its field_1687 are both non-null;
        // otherwise nothing is sent or logged.
        if (field_22787 != null && field_22787.field_1687 != null) {
            // Send request to server to clear particles
            ClientMistNetworking.sendClearMistRequest(blockPos);
            Hisea.LOGGER.info("[Hisea] Sent request to clear mist particles at {}", blockPos);
        }
    }
    
    
    /**
     * Called whenever the text field's content changes
     * @param text The new text value
     */
    private void onColorTextChanged(String text) {
        try {
            // Validate as we type (allowing partial input)
            int newColor = Integer.parseInt(text, 16);
            newColor = newColor & 0xFFFFFF; // Ensure it's a valid RGB color
        } catch (NumberFormatException e) {
            // Don't update while typing invalid values
        }
    }
    
    /**
     * Apply the color from the text field
     */
    private void applyColorFromTextField() {
        // Empty text resets the color to white. Otherwise the text is parsed as base 16, masked to
        // 24 bits and written back zero-padded, so entering F0 stores 0x0000F0 and shows 0000F0.
        try {
            String colorText = colorField.method_1882();
            if (colorText.isEmpty()) {
                // Default to white if field is empty
                this.color = 0xFFFFFF;
                colorField.method_1852("FFFFFF");
            } else {
                // Parse the hex color
                this.color = Integer.parseInt(colorText, 16);
                // Integer.parseInt accepts a leading minus sign, so -1 parses, and the mask turns
                // it into 0xFFFFFF.
                this.color = this.color & 0xFFFFFF; // Ensure it's a valid RGB color
                
                // Format text field to show proper hex (in case user entered fewer digits)
                colorField.method_1852(String.format("%06X", this.color));
            }
            
            // Reached only after a successful parse or the empty-text default. On a parse failure,
            // the catch below restores the text from the unchanged color and sends nothing.
            updateSettings();
            
            if (field_22787 != null && field_22787.field_1724 != null) {
                field_22787.field_1724.method_7353(class_2561.method_43470(
                    String.format("[Hisea] Set color to #%06X", this.color)), false);
            }
        } catch (NumberFormatException e) {
            // Input is not valid hex: restore the current color
            colorField.method_1852(String.format("%06X", this.color));
            if (field_22787 != null && field_22787.field_1724 != null) {
                field_22787.field_1724.method_7353(class_2561.method_43470(
                    "§c[Hisea] Invalid color format. Use hex format (e.g., FFFFFF for white)"), false);
            }
        }
    }
    
    /**
     * Converts the UI fields to stored scales and compares them with the block entity. It then
     * writes the block entity and cache, sends one full update, forces a client block update when
     * something changed, spawns preview particles and posts two chat lines. The network part needs
     * method_1562 to return non-null; the preview and chat lines do not.
     */
    private void updateSettings() {
        // Update local block entity
        if (blockEntity != null) {
            // With the defaults: intensity 10 becomes 1.0, velocity 10 becomes 1.0, lifetime 30
            // becomes 300 ticks, transparency 10.0 becomes 1.0, and radius 3 stays 3.
            float newIntensity = intensity / 10.0f;
            float newVelocity = velocity / 10.0f;
            int newLifetime = lifetime * 10;
            float newTransparency = transparency / 10.0f;
            int newRadius = radius;
            
            Hisea.LOGGER.info("[Hisea] CRITICAL: Before update - Block at {}: intensity={}, velocity={}, lifetime={}, transparency={}, radius={}, enabled={}", 
                blockPos, blockEntity.getMistIntensity(), blockEntity.getMistVelocity(), 
                blockEntity.getMistLifetime(), blockEntity.getMistTransparency(), 
                blockEntity.getMistRadius(), blockEntity.isMistEnabled());
            
            // Always use direct networking for client -> server sync
            
            // First check if we have a proper server connection
            if (field_22787 != null && field_22787.method_1562() != null) {
                // 1. Check what has changed
                boolean intensityChanged = Math.abs(blockEntity.getMistIntensity() - newIntensity) > 0.001f;
                // The change flags must be computed before the setters below overwrite the block
                // entity, or every flag would be false. Floats are compared with a 0.001
                // tolerance, ints and the boolean exactly.
                boolean velocityChanged = Math.abs(blockEntity.getMistVelocity() - newVelocity) > 0.001f;
                boolean lifetimeChanged = blockEntity.getMistLifetime() != newLifetime;
                boolean transparencyChanged = Math.abs(blockEntity.getMistTransparency() - newTransparency) > 0.001f;
                boolean radiusChanged = blockEntity.getMistRadius() != newRadius;
                boolean enabledChanged = blockEntity.isMistEnabled() != enabled;
                boolean colorChanged = blockEntity.getMistColor() != color;
                
                boolean anyChange = intensityChanged || velocityChanged || lifetimeChanged || 
                                    transparencyChanged || radiusChanged || enabledChanged || colorChanged;
                
                // 2. Update local block entity
                blockEntity.setMistIntensity(newIntensity);
                // All seven values are written on every call, whether or not they changed, and the
                // cache and server then receive the same converted values, color included.
                blockEntity.setMistVelocity(newVelocity);
                blockEntity.setMistLifetime(newLifetime);
                blockEntity.setMistColor(color);
                blockEntity.setMistTransparency(newTransparency);
                blockEntity.setMistRadius(newRadius);
                blockEntity.setMistEnabled(enabled);
                
                // 3. Update client cache immediately
                MistSettings.saveFullSettingsWithColor(blockPos, newIntensity, enabled, 
                    newVelocity, newLifetime, color, newTransparency, newRadius);
                
                // 4. Send direct update to server
                ClientMistNetworking.sendFullMistSettingsUpdate(
                    blockPos, newIntensity, newVelocity, newLifetime, enabled, color, newTransparency, newRadius);
                    
                Hisea.LOGGER.info("[Hisea] CRITICAL: Sent full settings update to server");
                
                // 5. Create a client-side block update if needed
                if (field_22787.field_1687 != null && anyChange) {
                    // The same state is passed as both old and new, so the block itself is
                    // unchanged; this runs only when anyChange is true and field_1687 is non-null.
                    field_22787.field_1687.method_8413(blockPos, field_22787.field_1687.method_8320(blockPos), field_22787.field_1687.method_8320(blockPos), 3);
                    Hisea.LOGGER.info("[Hisea] CRITICAL: Forced block update to refresh visuals");
                }
                
                Hisea.LOGGER.info("[Hisea] CRITICAL: After update - Block at {}: intensity={}, velocity={}, lifetime={}, color=#{}, transparency={}, radius={}, enabled={}", 
                    blockPos, blockEntity.getMistIntensity(), blockEntity.getMistVelocity(), 
                    blockEntity.getMistLifetime(), Integer.toHexString(blockEntity.getMistColor()), 
                    blockEntity.getMistTransparency(), blockEntity.getMistRadius(), 
                    blockEntity.isMistEnabled());
                
                Hisea.LOGGER.info("[Hisea] CRITICAL: Client updated, server updated via direct networking");
            }
            
            // Create immediate visual feedback for all settings
            class_310 client = class_310.method_1551();
            // This preview runs whether or not the network branch above ran, as long as the
            // client's field_1687 is non-null.
            if (client.field_1687 != null) {
                // When enabled, ten mist bursts are spawned; otherwise one particle of
                // class_2398.field_11251 is spawned at the block centre, offset 0.5 on each axis,
                // with zero velocity.
                if (enabled) {
                    // Ten spawnMist calls per update, each given the stored-scale intensity (1.0
                    // for UI value 10).
                    for (int i = 0; i < 10; i++) { // More particles for better visualization
                        HiseaClient.spawnMist(client.field_1687, blockPos, newIntensity);
                    }
                } else {
                    // When disabled, just show an immediate stop effect
                    client.field_1687.method_8406(
                        class_2398.field_11251,
                        blockPos.method_10263() + 0.5, blockPos.method_10264() + 0.5, blockPos.method_10260() + 0.5,
                        0, 0, 0
                    );
                }
            }
            
            Hisea.LOGGER.info("[Hisea] Updated all mist settings: intensity={}, velocity={}, lifetime={}, color=#{}, enabled={}", 
                newIntensity, newVelocity, newLifetime, Integer.toHexString(color), enabled);
        } else {
            // Without a block entity nothing reaches the block entity, cache or server, but the
            // chat feedback below still runs.
            Hisea.LOGGER.error("[Hisea] ERROR: blockEntity is null in updateSettings()!");
        }
        
        // Show feedback to player
        if (field_22787 != null && field_22787.field_1724 != null) {
            // The chat lines show UI values through display conversions: intensity 10 becomes 20%,
            // velocity 10 becomes 1.0x, lifetime 30 becomes 15.0s, transparency 10.0 becomes
            // 100.0%, and color is masked to six hex digits.
            String status = enabled ? "§a§lON" : "§c§lOFF";
            field_22787.field_1724.method_7353(class_2561.method_43470(
                String.format("§b§l[Hisea] Mist %s, intensity: %d%%", status, intensity * 2)), false);
                
            // Show additional settings feedback
            field_22787.field_1724.method_7353(class_2561.method_43470(
                String.format("[Hisea] Velocity: %.1fx, Lifetime: %.1fs, Transparency: %.1f%%, Radius: %d blocks, Color: #%06X", 
                    velocity / 10.0f,
                    lifetime * 0.5f,
                    transparency * 10,
                    radius,
                    color & 0xFFFFFF)), false);
        }
    }
    
    /**
     * Draws the background, title and color swatch, then one bar and value text per numeric
     * setting, then a status strip, and finally calls the superclass. Everything is recomputed
     * from the fields on each call, so button handlers never redraw anything themselves.
     */
    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        this.method_25420(context);
        
        // Draw the header at the top
        context.method_27534(
            this.field_22793, 
            class_2561.method_43470("§b§l[Hisea] Mist Configuration"), 
            this.field_22789 / 2, 
            20, 
            0xFFFFFF);
        
        // Color preview square with its hex code above it
        int colorPreviewSize = 25;
        // The swatch is a 25 px square, centred horizontally, 45 px from the top, with its hex
        // label 12 px above it drawn in the color itself.
        int colorPreviewX = this.field_22789 / 2 - colorPreviewSize / 2;
        int colorPreviewY = 45;
        String colorText = String.format("#%06X", color & 0xFFFFFF);
        context.method_27534(
            this.field_22793,
            class_2561.method_43470(colorText),
            this.field_22789 / 2,
            colorPreviewY - 12,
            color);
        // A black rectangle 1 px larger on every side is filled first and the color square over
        // it, leaving a 1 px border. OR-ing in 0xFF000000 sets the top byte of the RGB-only color
        // so the fill is opaque.
        context.method_25294(colorPreviewX - 1, colorPreviewY - 1, colorPreviewX + colorPreviewSize + 1,
            colorPreviewY + colorPreviewSize + 1, 0xFF000000);
        context.method_25294(colorPreviewX, colorPreviewY, colorPreviewX + colorPreviewSize,
            colorPreviewY + colorPreviewSize, 0xFF000000 | color);
        
        // Same layout as in init()
        int centerX = this.field_22789 / 2;
        // These constants copy the layout of method_25426; changing only one of the two misaligns
        // bars and buttons.
        int centerY = this.field_22790 / 2;
        int barWidth = 110;
        int barHeight = 8;
        int padding = 15;
        int buttonWidth = 80;
        int buttonHeight = 20;
        int leftColX = centerX - 190;
        int rightColX = centerX - 100;
        int leftCol2X = centerX + 20;
        int rightCol2X = centerX + 110;
        int startY = centerY - 85;
        int row1 = startY;
        int row2 = row1 + buttonHeight + padding + 5;
        int row3 = row2 + buttonHeight + padding + 5;
        
        // Intensity bar and value
        int intensityBarX = rightColX;
        // Each bar sits 25 px under its row: a dark 110 px track with a fill on top whose width
        // scales the value over its range.
        int intensityBarY = row1 + 25;
        context.method_25294(intensityBarX, intensityBarY, intensityBarX + barWidth, intensityBarY + barHeight,
            0xFF333333);
        // Intensity 10 fills 110 * 10 / 50 = 22 px; the fill turns grey while enabled is false.
        int intensityFillWidth = (int)(barWidth * (intensity / 50.0));
        int intensityBarColor = enabled ? 0xFF33AA33 : 0xFF666666;
        context.method_25294(intensityBarX, intensityBarY, intensityBarX + intensityFillWidth,
            intensityBarY + barHeight, intensityBarColor);
        // Value texts are centred under their row's label button, at leftColX + 40.
        String intensityText = String.format("%d%%", intensity * 2);
        context.method_27534(
            this.field_22793,
            class_2561.method_43470(intensityText),
            leftColX + buttonWidth / 2,
            row1 + buttonHeight + 5,
            0xFFFFFF);
        
        // Velocity bar and value
        int velocityBarX = rightColX;
        int velocityBarY = row2 + 25;
        context.method_25294(velocityBarX, velocityBarY, velocityBarX + barWidth, velocityBarY + barHeight,
            0xFF333333);
        // Velocity 10 fills 110 * 10 / 20 = 55 px.
        int velocityFillWidth = (int)(barWidth * (velocity / 20.0));
        int velocityBarColor = enabled ? 0xFF3333AA : 0xFF666666;
        context.method_25294(velocityBarX, velocityBarY, velocityBarX + velocityFillWidth,
            velocityBarY + barHeight, velocityBarColor);
        String velocityText = String.format("%.1fx", velocity / 10.0f);
        context.method_27534(
            this.field_22793,
            class_2561.method_43470(velocityText),
            leftColX + buttonWidth / 2,
            row2 + buttonHeight + 5,
            0xFFFFFF);
        
        // Lifetime bar and value
        int lifetimeBarX = rightColX;
        int lifetimeBarY = row3 + 25;
        context.method_25294(lifetimeBarX, lifetimeBarY, lifetimeBarX + barWidth, lifetimeBarY + barHeight,
            0xFF333333);
        // Lifetime is offset by its minimum, so 10 gives an empty bar and 60 a full one; 30 fills
        // 110 * 20 / 50 = 44 px.
        int lifetimeFillWidth = (int)(barWidth * ((lifetime - 10) / 50.0));
        int lifetimeBarColor = enabled ? 0xFFAA3333 : 0xFF666666;
        context.method_25294(lifetimeBarX, lifetimeBarY, lifetimeBarX + lifetimeFillWidth,
            lifetimeBarY + barHeight, lifetimeBarColor);
        String lifetimeText = String.format("%.1fs", lifetime * 0.5f);
        context.method_27534(
            this.field_22793,
            class_2561.method_43470(lifetimeText),
            leftColX + buttonWidth / 2,
            row3 + buttonHeight + 5,
            0xFFFFFF);
        
        // Transparency bar and value
        int transparencyBarX = rightCol2X;
        int transparencyBarY = row1 + 25;
        context.method_25294(transparencyBarX, transparencyBarY, transparencyBarX + barWidth,
            transparencyBarY + barHeight, 0xFF333333);
        // Transparency 10.0 fills the whole 110 px; the text shows transparency * 10 as a
        // percentage, so 9.9 shows as 99.0%.
        int transparencyFillWidth = (int)(barWidth * (transparency / 10.0));
        int transparencyBarColor = enabled ? 0xFF6666AA : 0xFF666666;
        context.method_25294(transparencyBarX, transparencyBarY, transparencyBarX + transparencyFillWidth,
            transparencyBarY + barHeight, transparencyBarColor);
        String transparencyText = String.format("%.1f%%", transparency * 10);
        context.method_27534(
            this.field_22793,
            class_2561.method_43470(transparencyText),
            leftCol2X + buttonWidth / 2,
            row1 + buttonHeight + 5,
            0xFFFFFF);
        
        // Radius bar and value
        int radiusBarX = rightCol2X;
        int radiusBarY = row2 + 25;
        context.method_25294(radiusBarX, radiusBarY, radiusBarX + barWidth, radiusBarY + barHeight,
            0xFF333333);
        // Offset by the minimum radius of 1 over a span of 99, so radius 1 is empty and 100 is
        // full; the default 3 fills 110 * 2 / 99 = 2 px.
        int radiusFillWidth = (int)(barWidth * ((radius - 1) / 99.0));
        int radiusBarColor = enabled ? 0xFF33AAAA : 0xFF666666;
        context.method_25294(radiusBarX, radiusBarY, radiusBarX + radiusFillWidth, radiusBarY + barHeight,
            radiusBarColor);
        String radiusText = String.format("%d blocks", radius);
        context.method_27534(
            this.field_22793,
            class_2561.method_43470(radiusText),
            leftCol2X + buttonWidth / 2,
            row2 + buttonHeight + 5,
            0xFFFFFF);
        
        // Draw full settings status summary at the bottom
        String statusText = String.format("Intensity: %d%% | Velocity: %.1fx | Lifetime: %.1fs | Transparency: %.1f%% | Radius: %d",
                intensity * 2, velocity / 10.0f, lifetime * 0.5f, transparency * 10, radius);
        
        // Draw a semi-transparent background for better readability
        int statusBarY = this.field_22790 - 20;
        // The strip spans the full width, from 2 px above statusBarY to 12 px below it; the 0x80
        // top byte makes the black half-transparent.
        context.method_25294(0, statusBarY - 2, this.field_22789, statusBarY + 12, 0x80000000);
        
        context.method_27534(
            this.field_22793, 
            class_2561.method_43470(statusText), 
            this.field_22789 / 2, 
            statusBarY, 
            enabled ? 0xFFFFFF : 0xAAAAAA); // White when on, gray when off
        
        // Called last, so whatever the superclass draws lands over the bars and texts drawn above.
        super.method_25394(context, mouseX, mouseY, delta);
    }
    
    public boolean method_25421() {
        return false; // Don't pause the game
    }
    
    @Override
    public void method_25393() {
        super.method_25393();
        
        // colorField is assigned in method_25426, so this check covers calls made before it
        // exists; otherwise each call is passed on through method_1865.
        if (colorField != null) {
            colorField.method_1865();
        }
    }
    
    /**
     * Enter is checked first, so it applies the color instead of reaching the field. Other
     * keys go to the field, and only those it does not take reach the superclass. colorField is
     * used without a null check, so this needs method_25426 to have run.
     */
    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Allow pressing Enter to apply color when text field is focused
        if (keyCode == GLFW.GLFW_KEY_ENTER && colorField.method_25370()) {
            applyColorFromTextField();
            return true;
        }
        
        if (colorField.method_25404(keyCode, scanCode, modifiers)) {
            return true;
        }
        
        return super.method_25404(keyCode, scanCode, modifiers);
    }
    
    @Override
    public boolean method_25400(char chr, int modifiers) {
        // Characters likewise go to the color field first and reach the superclass only when the
        // field returns false.
        if (colorField.method_25400(chr, modifiers)) {
            return true;
        }
        
        return super.method_25400(chr, modifiers);
    }
    
    @Override
    public void method_25419() {
        // The final sync needs the block entity, field_22787 and a non-null method_1562; without
        // them, only the chat message and the superclass call run. It repeats the conversions of
        // updateSettings (lifetime 30 becomes 300 ticks) but always sends and always forces the
        // block update: there is no change check and no particle preview.
        if (blockEntity != null && field_22787 != null && field_22787.method_1562() != null) {
            // Final sync via direct networking
            float finalIntensity = intensity / 10.0f;
            float finalVelocity = velocity / 10.0f;
            int finalLifetime = lifetime * 10;
            float finalTransparency = transparency / 10.0f;
            
            Hisea.LOGGER.info("[Hisea] CRITICAL: GUI closing, final state: intensity={}, velocity={}, lifetime={}, transparency={}, radius={}, enabled={}",
                finalIntensity, finalVelocity, finalLifetime, finalTransparency, radius, enabled);
            
            // Update local block entity one final time
            blockEntity.setMistIntensity(finalIntensity);
            blockEntity.setMistVelocity(finalVelocity);
            blockEntity.setMistLifetime(finalLifetime);
            blockEntity.setMistTransparency(finalTransparency);
            blockEntity.setMistRadius(radius);
            blockEntity.setMistEnabled(enabled);
            
            // Update client cache
            MistSettings.saveFullSettingsWithColor(
                blockPos, finalIntensity, enabled, finalVelocity, finalLifetime, color, finalTransparency, radius);
                
            // Always send final direct update to server
            ClientMistNetworking.sendFullMistSettingsUpdate(
                blockPos, finalIntensity, finalVelocity, finalLifetime, enabled, color, finalTransparency, radius);
                
            Hisea.LOGGER.info("[Hisea] CRITICAL: Sent final direct network update to server on close");
            
            // Force a visual update one last time
            if (field_22787.field_1687 != null) {
                // As in updateSettings, the old and new state passed are the same; here the update
                // runs whenever field_1687 is non-null.
                field_22787.field_1687.method_8413(blockPos, field_22787.field_1687.method_8320(blockPos), field_22787.field_1687.method_8320(blockPos), 3);
                Hisea.LOGGER.info("[Hisea] CRITICAL: Forced final block update before closing");
            }
        }
        
        // Display final notification
        if (field_22787 != null && field_22787.field_1724 != null) {
            field_22787.field_1724.method_7353(class_2561.method_43470("§b§l[Hisea] Saving all mist settings via direct networking..."), false);
        }
        
        super.method_25419();
    }
}
