/*
 * Keeps client-side mist settings for each block position in parallel static maps keyed by an
 * "x,y,z" string, plus a set of last-used values for new blocks. Every save overload fills any
 * argument it lacks from what is already stored under that key, or from fixed defaults, and then
 * hands off to the eight-argument saveFullSettingsWithColor. That method clamps the values, writes
 * them to every map together with a timestamp, and copies them into the last-used fields. The
 * getters read those maps back and return null for keys that were never saved. resetAllSettings
 * clears all of this state and restores the defaults, and applyLastUsedSettings pushes the
 * last-used values onto a block entity and caches them for its position.
 */
package arda.hisea.gui;

import arda.hisea.Hisea;
import arda.hisea.block.entity.ArdaMistBlockEntity;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_310;

/**
 * Every member is static, so all callers on the client share one copy of this state and no
 * instance is ever needed.
 */
@Environment(EnvType.CLIENT)
public class MistSettings {
    // Position-to-Settings maps - IMPORTANT for distinguishing blocks by position
    private static final Map<String, class_2338> BLOCK_POS_LOOKUP = new HashMap<>();
    /**
     * Each of these maps is keyed by posToKey, so one key lines up across all of them, and the
     * eight-argument save writes every one in the same call.
     */
    private static final Map<String, Float> POSITION_INTENSITY = new HashMap<>();
    private static final Map<String, Boolean> POSITION_ENABLED = new HashMap<>();
    private static final Map<String, Integer> POSITION_LIFETIME = new HashMap<>();
    private static final Map<String, Float> POSITION_VELOCITY = new HashMap<>();
    private static final Map<String, Integer> POSITION_COLOR = new HashMap<>();
    private static final Map<String, Float> POSITION_TRANSPARENCY = new HashMap<>();
    private static final Map<String, Integer> POSITION_RADIUS = new HashMap<>();
    /**
     * Holds System.currentTimeMillis() values that hasRecentUpdate compares against a 5000 ms
     * window and that logAllSettings turns into seconds.
     */
    private static final Map<String, Long> POSITION_LAST_UPDATE = new HashMap<>();
    
    // Legacy caches keyed by position object; only ever cleared
    @Deprecated
    private static final Map<class_2338, Float> INTENSITY_CACHE = new HashMap<>();
    @Deprecated
    private static final Map<class_2338, Boolean> ENABLED_CACHE = new HashMap<>();
    @Deprecated
    private static final Map<class_2338, Integer> LIFETIME_CACHE = new HashMap<>();
    @Deprecated
    private static final Map<class_2338, Float> VELOCITY_CACHE = new HashMap<>();
    @Deprecated
    private static final Map<class_2338, Integer> COLOR_CACHE = new HashMap<>();
    @Deprecated
    private static final Map<class_2338, Float> TRANSPARENCY_CACHE = new HashMap<>();
    @Deprecated
    private static final Map<class_2338, Integer> RADIUS_CACHE = new HashMap<>();
    @Deprecated
    private static final Map<class_2338, Long> LAST_UPDATE_TIME = new HashMap<>();

    // Store the last used defaults
    private static float lastUsedIntensity = 1.0f;
    /**
     * These start at the same values the save overloads use as fallbacks (1.0f, 300, 0xFFFFFF, 3),
     * and resetAllSettings restores exactly these values.
     */
    private static boolean lastUsedEnabled = true;
    private static float lastUsedVelocity = 1.0f;
    private static int lastUsedLifetime = 300;
    private static int lastUsedColor = 0xFFFFFF;
    private static float lastUsedTransparency = 1.0f;
    private static int lastUsedRadius = 3;
    
    // We track if this is the initial world load
    private static boolean initialWorldLoad = true;

    /**
     * Keeps the lifetime and velocity already stored for this key, falling back to 300 and 1.0f
     * rather than to the last-used values, then lets saveFullSettings keep the colour,
     * transparency and radius in the same way.
     */
    public static void saveSettings(class_2338 pos, float intensity, boolean enabled) {
        // Get previous values to maintain consistency
        String key = posToKey(pos);
        Integer existingLifetime = POSITION_LIFETIME.getOrDefault(key, 300);
        Float existingVelocity = POSITION_VELOCITY.getOrDefault(key, 1.0f);
        saveFullSettings(pos, intensity, enabled, existingVelocity, existingLifetime);
    }

    // Variant that includes lifetime
    public static void saveSettingsWithLifetime(class_2338 pos, float intensity, boolean enabled, int lifetime) {
        // Store existing velocity value or use default
        String key = posToKey(pos);
        // The caller supplies the lifetime; velocity comes from the stored entry or falls back to
        // 1.0f.
        Float existingVelocity = POSITION_VELOCITY.getOrDefault(key, 1.0f);
        saveFullSettings(pos, intensity, enabled, existingVelocity, lifetime);
    }

    /**
     * The caller supplies the velocity; lifetime comes from the stored entry or falls back to 300.
     */
    public static void saveSettingsWithVelocity(class_2338 pos, float intensity, boolean enabled, float velocity) {
        // Store existing lifetime value or use default
        String key = posToKey(pos);
        Integer existingLifetime = POSITION_LIFETIME.getOrDefault(key, 300);
        saveFullSettings(pos, intensity, enabled, velocity, existingLifetime);
    }

    /**
     * A position that was never saved gets colour 0xFFFFFF, transparency 1.0f and radius 3 here,
     * while a saved one keeps its own visual values.
     */
    public static void saveFullSettings(class_2338 pos, float intensity, boolean enabled, float velocity, int lifetime) {
        // Store existing visual values or use defaults
        String key = posToKey(pos);
        Integer existingColor = POSITION_COLOR.getOrDefault(key, 0xFFFFFF);
        Float existingTransparency = POSITION_TRANSPARENCY.getOrDefault(key, 1.0f);
        Integer existingRadius = POSITION_RADIUS.getOrDefault(key, 3);
        saveFullSettingsWithColor(pos, intensity, enabled, velocity, lifetime, 
                                 existingColor, existingTransparency, existingRadius);
    }
    
    /**
     * Replaces only the colour; transparency and radius are read from the stored entry or fall
     * back to 1.0f and 3.
     */
    public static void saveFullSettingsWithColor(class_2338 pos, float intensity, boolean enabled, 
                                                float velocity, int lifetime, int color) {
        // Store existing transparency and radius or use defaults
        String key = posToKey(pos);
        Float existingTransparency = POSITION_TRANSPARENCY.getOrDefault(key, 1.0f);
        Integer existingRadius = POSITION_RADIUS.getOrDefault(key, 3);
        saveFullSettingsWithColor(pos, intensity, enabled, velocity, lifetime, 
                                 color, existingTransparency, existingRadius);
    }
    
    /**
     * Replaces colour and transparency; only the radius is carried over, or falls back to 3.
     */
    public static void saveFullSettingsWithColor(class_2338 pos, float intensity, boolean enabled, 
                                                float velocity, int lifetime, int color, float transparency) {
        // Store existing radius or use default
        String key = posToKey(pos);
        Integer existingRadius = POSITION_RADIUS.getOrDefault(key, 3);
        saveFullSettingsWithColor(pos, intensity, enabled, velocity, lifetime, color, transparency, existingRadius);
    }
    
    // Base complete method that includes all visual effects
    public static void saveFullSettingsWithColor(class_2338 pos, float intensity, boolean enabled, 
                                               float velocity, int lifetime, int color, float transparency, int radius) {
        // Store using string key
        String posKey = posToKey(pos);
        
        // Make sure the position is immutable for safe storage
        class_2338 immutablePos = pos.method_10062();
        
        // Add to lookup map for reverse lookups
        BLOCK_POS_LOOKUP.put(posKey, immutablePos);
        
        // Store last update time
        POSITION_LAST_UPDATE.put(posKey, System.currentTimeMillis());
        
        // Log when the mist is being switched off
        Boolean previousEnabled = POSITION_ENABLED.get(posKey);
        // On the first save for a key previousEnabled is null, so this log fires only when a known
        // position goes from enabled to disabled.
        if (previousEnabled != null && previousEnabled && !enabled) {
            Hisea.LOGGER.info("[Hisea] ULTRA DEBUG: Block at {} was just disabled, caching this state with HIGH priority", immutablePos);
        }
        
        // Clamp the values
        intensity = Math.max(0.0f, Math.min(5.0f, intensity));
        velocity = Math.max(0.0f, Math.min(3.0f, velocity));
        // Worked limits: lifetime 50 becomes 100 and 900 becomes 600, radius 0 becomes 1, velocity
        // 4.2 becomes 3.0. Colour is stored as given, with no clamp. Because clamping happens
        // before the maps and last-used fields are written, both only ever hold values within
        // these ranges.
        lifetime = Math.max(100, Math.min(600, lifetime));
        transparency = Math.max(0.0f, Math.min(1.0f, transparency));
        radius = Math.max(1, Math.min(100, radius));
        
        // Store all values with the pos key
        POSITION_INTENSITY.put(posKey, intensity);
        POSITION_LIFETIME.put(posKey, lifetime);
        POSITION_VELOCITY.put(posKey, velocity);
        POSITION_COLOR.put(posKey, color);
        POSITION_TRANSPARENCY.put(posKey, transparency);
        POSITION_RADIUS.put(posKey, radius);
        POSITION_ENABLED.put(posKey, enabled);
        
        // Update last used values
        lastUsedIntensity = intensity;
        // Every save, including the ones made by applyLastUsedSettings, overwrites these fields,
        // so the position saved most recently sets the defaults for the next new block.
        lastUsedVelocity = velocity;
        lastUsedLifetime = lifetime;
        lastUsedColor = color;
        lastUsedTransparency = transparency;
        lastUsedRadius = radius;
        lastUsedEnabled = enabled;
        
        // Integer.toHexString adds no zero padding, so a colour of 0x00FF00 is logged as "ff00".
        Hisea.LOGGER.info("[Hisea] Cached settings for {}: intensity={}, lifetime={}, velocity={}, color=#{}, transparency={}, radius={}, enabled={}", 
            immutablePos, intensity, lifetime, velocity, Integer.toHexString(color), transparency, radius, enabled);
        Hisea.LOGGER.info("[Hisea] Updated last used settings for new blocks");
    }
    
    // Convert position to string key
    private static String posToKey(class_2338 pos) {
        // For coordinates 1, 64 and -3 the key is "1,64,-3". Two class_2338 objects with the same
        // coordinates share one entry, no matter which object was passed in.
        return pos.method_10263() + "," + pos.method_10264() + "," + pos.method_10260();
    }

    /**
     * Returns null for a position that was never saved, or that was saved before a reset, so
     * callers must check for null before unboxing.
     */
    public static Float getIntensity(class_2338 pos) {
        return POSITION_INTENSITY.get(posToKey(pos));
    }

    public static Integer getLifetime(class_2338 pos) {
        return POSITION_LIFETIME.get(posToKey(pos));
    }
    
    public static Float getVelocity(class_2338 pos) {
        return POSITION_VELOCITY.get(posToKey(pos));
    }
    
    public static Integer getColor(class_2338 pos) {
        return POSITION_COLOR.get(posToKey(pos));
    }
    
    public static Float getTransparency(class_2338 pos) {
        return POSITION_TRANSPARENCY.get(posToKey(pos));
    }
    
    public static Integer getRadius(class_2338 pos) {
        return POSITION_RADIUS.get(posToKey(pos));
    }

    public static Boolean isEnabled(class_2338 pos) {
        return POSITION_ENABLED.get(posToKey(pos));
    }

    /**
     * Checks only the intensity and enabled maps; both are written in the same call as the other
     * maps, so these two stand for the whole entry.
     */
    public static boolean hasSettings(class_2338 pos) {
        String key = posToKey(pos);
        return POSITION_INTENSITY.containsKey(key) && POSITION_ENABLED.containsKey(key);
    }
    
    // Check if we have received an update for this position recently
    public static boolean hasRecentUpdate(class_2338 pos) {
        String key = posToKey(pos);
        Long lastUpdate = POSITION_LAST_UPDATE.get(key);
        // Worked example: saved at 10,000 ms and checked at 14,000 ms gives a cutoff of 9,000, so
        // the result is true. Checked at 15,000 ms the cutoff is 10,000, which is not greater than
        // the stored time, so an update exactly 5000 ms old counts as not recent.
        if (lastUpdate != null) {
            // Within last 5 seconds
            long fiveSecondsAgo = System.currentTimeMillis() - 5000;
            return lastUpdate > fiveSecondsAgo;
        }
        return false;
    }

    /**
     * Empties every map, restores the field-initialiser defaults and sets initialWorldLoad back to
     * true, so the next new block gets those defaults again.
     */
    public static void resetAllSettings() {
        // Clear position-based caches
        BLOCK_POS_LOOKUP.clear();
        POSITION_INTENSITY.clear();
        POSITION_LIFETIME.clear();
        POSITION_VELOCITY.clear();
        POSITION_COLOR.clear();
        POSITION_TRANSPARENCY.clear();
        POSITION_RADIUS.clear();
        POSITION_ENABLED.clear();
        POSITION_LAST_UPDATE.clear();
        
        // Also clear legacy caches
        INTENSITY_CACHE.clear();
        LIFETIME_CACHE.clear();
        VELOCITY_CACHE.clear();
        COLOR_CACHE.clear();
        TRANSPARENCY_CACHE.clear();
        RADIUS_CACHE.clear();
        ENABLED_CACHE.clear();
        LAST_UPDATE_TIME.clear();
        
        // Reset last used values
        lastUsedIntensity = 1.0f;
        lastUsedEnabled = true;
        lastUsedVelocity = 1.0f;
        lastUsedLifetime = 300;
        lastUsedColor = 0xFFFFFF;
        lastUsedTransparency = 1.0f;
        lastUsedRadius = 3;
        initialWorldLoad = true;
        
        Hisea.LOGGER.info("[Hisea] CRITICAL: Cleared all client-side cached settings and reset last used defaults");
        
        // Also notify the player through chat
        class_310 client = class_310.method_1551();
        // The chat message is sent only when class_310.method_1551() and its field_1724 are both
        // non-null; otherwise only the log line is written.
        if (client != null && client.field_1724 != null) {
            client.field_1724.method_7353(class_2561.method_43470("§b[Hisea] Reset all mist settings and defaults"), false);
        }
    }
    
    /**
     * This is the only place in this class that sets the flag to false; resetAllSettings is the
     * only place that sets it back to true.
     */
    public static void markPostInitialLoad() {
        // Call this when we're no longer in the initial world loading phase
        initialWorldLoad = false;
        Hisea.LOGGER.info("[Hisea] Marked client as post-initial world load");
    }
    
    public static boolean isInitialWorldLoad() {
        return initialWorldLoad;
    }
    
    /**
     * Walks the positions in the enabled map, while the total logged above counts the intensity
     * map. Both maps are filled by the same save, so the two agree.
     */
    public static void logAllSettings() {
        Hisea.LOGGER.info("[Hisea] ===== CLIENT SETTINGS CACHE CONTENTS =====");
        Hisea.LOGGER.info("[Hisea] Total positions in cache: {}", POSITION_INTENSITY.size());
        
        // Log all position-based entries
        for (Map.Entry<String, Boolean> entry : POSITION_ENABLED.entrySet()) {
            String key = entry.getKey();
            class_2338 pos = BLOCK_POS_LOOKUP.get(key);
            Boolean enabled = entry.getValue();
            Float intensity = POSITION_INTENSITY.getOrDefault(key, 0.0f);
            Float velocity = POSITION_VELOCITY.getOrDefault(key, 1.0f);
            Integer lifetime = POSITION_LIFETIME.getOrDefault(key, 300);
            // A missing timestamp falls back to 0L, which would make secondsAgo the full number of
            // seconds since the epoch.
            Long lastUpdate = POSITION_LAST_UPDATE.getOrDefault(key, 0L);
            long secondsAgo = (System.currentTimeMillis() - lastUpdate) / 1000;
            Integer color = POSITION_COLOR.getOrDefault(key, 0xFFFFFF);
            Float transparency = POSITION_TRANSPARENCY.getOrDefault(key, 1.0f);
            Integer radius = POSITION_RADIUS.getOrDefault(key, 3);
            
            // Falls back to the raw key string when the lookup map has no object for it.
            String posDisplay = pos != null ? pos.toString() : key;
            
            Hisea.LOGGER.info("[Hisea] Block at {}: enabled={}, intensity={}, velocity={}, lifetime={}, color=#{}, transparency={}, radius={}, updated {} seconds ago", 
                    posDisplay, enabled, intensity, velocity, lifetime, Integer.toHexString(color), transparency, radius, secondsAgo);
        }
        
        // Log last used values
        Hisea.LOGGER.info("[Hisea] Last used settings: enabled={}, intensity={}, velocity={}, lifetime={}, color=#{}, transparency={}, radius={}", 
                lastUsedEnabled, lastUsedIntensity, lastUsedVelocity, lastUsedLifetime, 
                Integer.toHexString(lastUsedColor), lastUsedTransparency, lastUsedRadius);
        
        Hisea.LOGGER.info("[Hisea] =========================================");
    }

    /**
     * The last-used getters return the values from the latest save, or the defaults after a reset.
     */
    public static float getLastUsedIntensity() {
        return lastUsedIntensity;
    }

    public static boolean getLastUsedEnabled() {
        return lastUsedEnabled;
    }

    public static float getLastUsedVelocity() {
        return lastUsedVelocity;
    }

    public static int getLastUsedLifetime() {
        return lastUsedLifetime;
    }
    
    public static int getLastUsedColor() {
        return lastUsedColor;
    }
    
    public static float getLastUsedTransparency() {
        return lastUsedTransparency;
    }
    
    public static int getLastUsedRadius() {
        return lastUsedRadius;
    }

    /**
     * Does nothing when blockEntity is null, so neither the entity nor the cache is touched.
     * Otherwise it sets the entity from the last-used values, which are already clamped, and then
     * saves them for pos. That save also refreshes the timestamp, so hasRecentUpdate returns true
     * for the next five seconds, and it writes the same values back into the last-used fields.
     */
    public static void applyLastUsedSettings(class_2338 pos, ArdaMistBlockEntity blockEntity) {
        if (blockEntity != null) {
            // Set all block entity properties from last used values
            blockEntity.setMistIntensity(lastUsedIntensity);
            blockEntity.setMistVelocity(lastUsedVelocity);
            blockEntity.setMistLifetime(lastUsedLifetime);
            blockEntity.setMistColor(lastUsedColor);
            blockEntity.setMistTransparency(lastUsedTransparency);
            blockEntity.setMistRadius(lastUsedRadius);
            blockEntity.setMistEnabled(lastUsedEnabled);
            
            // Also store these in our client-side cache
            saveFullSettingsWithColor(pos, lastUsedIntensity, lastUsedEnabled, lastUsedVelocity, 
                                     lastUsedLifetime, lastUsedColor, lastUsedTransparency, lastUsedRadius);
            
            Hisea.LOGGER.info("[Hisea] Applied last used settings to new block at {}", pos);
        }
    }
}
