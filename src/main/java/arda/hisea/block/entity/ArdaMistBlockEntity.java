/*
 * Stores one block's mist settings, saves them to NBT and pushes them to clients. Setters clamp
 * some values and, on the server, call forceSave, which marks the entity dirty and calls sync to
 * send a block update. method_11007 writes all seven settings, and method_11014 reads back only
 * the keys present, then re-sends a block update on the server. The static tick does periodic
 * dirty marking, random logging and occasional resyncs on the server, and resets mistTicked on the
 * client.
 */
package arda.hisea.block.entity;

import arda.hisea.Hisea;
import arda.hisea.ModBlocks;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2586;
import net.minecraft.class_2596;
import net.minecraft.class_2602;
import net.minecraft.class_2622;
import net.minecraft.class_2680;

public class ArdaMistBlockEntity extends class_2586 {
    /**
     * The reader and writer share these key strings, so renaming one makes existing saved data
     * fall back to that field's current value for the setting.
     */
    private static final String INTENSITY_KEY = "MistIntensity";
    private static final String RADIUS_KEY = "MistRadius";
    private static final String ENABLED_KEY = "MistEnabled";
    private static final String LIFETIME_KEY = "MistLifetime";
    private static final String VELOCITY_KEY = "MistVelocity";
    private static final String COLOR_KEY = "MistColor";
    private static final String TRANSPARENCY_KEY = "MistTransparency";

    // Default values
    private float mistIntensity = 1.0f;
    /**
     * The radius default of 3 and lifetime default of 300 already sit inside the ranges their
     * setters clamp to (1..20 and 100..1200).
     */
    private int mistRadius = 3;
    private boolean mistEnabled = true;
    private int mistLifetime = 300;
    private float mistVelocity = 1.0f;
    /**
     * Stored as an int and logged in hex with a '#' prefix; setMistColor accepts any int without
     * clamping.
     */
    private int mistColor = 0xFFFFFF;
    private float mistTransparency = 1.0f;

    // Client-side ticking flag
    public boolean mistTicked = false;

    /**
     * The block entity type comes from ModBlocks; pos and state pass straight to the superclass.
     */
    public ArdaMistBlockEntity(class_2338 pos, class_2680 state) {
        super(ModBlocks.ARDA_MIST_BLOCK_ENTITY, pos, state);
    }

    /**
     * Does not check mistEnabled, so saving, logging and resyncs happen whether or not mist is
     * enabled.
     */
    public static void tick(class_1937 world, class_2338 pos, class_2680 state, ArdaMistBlockEntity be) {
        if (world.field_9236) {
            // Reset client tick flag
            be.mistTicked = false;
        }

        // Periodic forced saves
        if (!world.field_9236 && world.method_8510() % 200 == 0) { // Every 10 seconds
            // Runs only on the server, when the time from method_8510 is a multiple of 200 (e.g.
            // 400 or 600).
            be.method_5431(); // Mark dirty to ensure NBT is saved

            // Occasionally log the current state
            if (world.method_8409().method_43048(20) == 0) {
                // method_43048(20) == 0 holds for about one in twenty of these periodic checks.
                Hisea.LOGGER.info("[Hisea] BlockEntity tick at {} with settings: intensity={}, radius={}, enabled={}",
                        pos, be.mistIntensity, be.mistRadius, be.mistEnabled);
            }

            // Occasionally resync values to clients
            if (world.method_8409().method_43048(40) == 0) {
                // About one in forty periodic checks re-sends the block with the same old and new
                // state and flag 3, the same call that method_11014 makes after loading.
                world.method_8413(pos, state, state, 3);
                Hisea.LOGGER.info("[Hisea] Server: Periodic resync of settings for block at {}", pos);
            }
        }

        // Periodically check if client-side BE still has values - helpful for debugging
        if (world.field_9236 && world.method_8510() % 400 == 0) { // Every ~20 seconds
            // On the client the check needs a time that is a multiple of 400 and then a
            // one-in-twenty roll before it logs.
            if (world.method_8409().method_43048(20) == 0) {
                Hisea.LOGGER.info("[Hisea] Client-side BlockEntity at {} has: intensity={}, enabled={}",
                        pos, be.mistIntensity, be.mistEnabled);
            }
        }
    }

    // Getters and setters
    public float getMistIntensity() {
        return mistIntensity;
    }

    /**
     * Intensity is stored exactly as given, with no clamping; an unchanged value returns without
     * saving or logging.
     */
    public void setMistIntensity(float intensity) {
        if (this.mistIntensity != intensity) {
            this.mistIntensity = intensity;
            forceSave();
            Hisea.LOGGER.info("[Hisea] BlockEntity at {} updated intensity to {}", method_11016(), this.mistIntensity);
        }
    }

    public int getMistRadius() {
        return mistRadius;
    }

    public void setMistRadius(int radius) {
        if (this.mistRadius != radius) {
            // Clamps to 1..20, so 0 becomes 1 and 25 becomes 20; the check above compares the
            // unclamped argument, so passing 25 while already at 20 still runs forceSave.
            this.mistRadius = Math.max(1, Math.min(20, radius));
            forceSave();
            Hisea.LOGGER.info("[Hisea] BlockEntity at {} updated radius to {}", method_11016(), this.mistRadius);
        }
    }

    public int getMistLifetime() {
        return mistLifetime;
    }

    public void setMistLifetime(int lifetime) {
        if (this.mistLifetime != lifetime) {
            // Clamps to 100..1200 ticks, so 50 becomes 100 and 5000 becomes 1200.
            this.mistLifetime = Math.max(100, Math.min(1200, lifetime));
            forceSave();
            Hisea.LOGGER.info("[Hisea] BlockEntity at {} updated lifetime to {} ticks", method_11016(), this.mistLifetime);
        }
    }

    public float getMistVelocity() {
        return mistVelocity;
    }

    public void setMistVelocity(float velocity) {
        if (this.mistVelocity != velocity) {
            // Clamps to 0.1..3.0, so 5.0 becomes 3.0 and 0 becomes 0.1.
            this.mistVelocity = Math.max(0.1f, Math.min(3.0f, velocity));
            forceSave();
            Hisea.LOGGER.info("[Hisea] BlockEntity at {} updated velocity to {}", method_11016(), this.mistVelocity);
        }
    }

    public int getMistColor() {
        return mistColor;
    }

    public void setMistColor(int color) {
        if (this.mistColor != color) {
            this.mistColor = color;
            forceSave();
            // Integer.toHexString drops leading zeros, so 0x00FF00 logs as #ff00.
            Hisea.LOGGER.info("[Hisea] BlockEntity at {} updated color to #{}", method_11016(), Integer.toHexString(this.mistColor));
        }
    }

    public float getMistTransparency() {
        return mistTransparency;
    }

    public void setMistTransparency(float transparency) {
        if (this.mistTransparency != transparency) {
            // Clamps to 0..1, so -0.5 becomes 0 and 2 becomes 1.
            this.mistTransparency = Math.max(0.0f, Math.min(1.0f, transparency));
            forceSave();
            Hisea.LOGGER.info("[Hisea] BlockEntity at {} updated transparency to {}", method_11016(), this.mistTransparency);
        }
    }

    public boolean isMistEnabled() {
        return mistEnabled;
    }

    public void setMistEnabled(boolean enabled) {
        if (this.mistEnabled != enabled) {
            this.mistEnabled = enabled;
            forceSave();
            Hisea.LOGGER.info("[Hisea] BlockEntity at {} updated enabled state to {} (forcing save)", method_11016(), this.mistEnabled);
        }
    }

    // Force an immediate save and sync
    public void forceSave() {
        // Acts only when a world is attached and it is the server side; on a client, or before a
        // world is set, setters change just the local fields and nothing is saved or synced.
        if (this.field_11863 != null && !this.field_11863.field_9236) {
            // Mark dirty to ensure it saves
            this.method_5431();

            // Force immediate client sync
            this.sync();

            Hisea.LOGGER.info("[Hisea] BlockEntity at {} marked dirty for persistence", method_11016());
        }
    }

    @Override
    public void method_11014(class_2487 nbt) {
        // The superclass reads its own data first; the mist keys are then read on top of that.
        super.method_11014(nbt);

        // Add debug logging for NBT content
        Hisea.LOGGER.info("[Hisea] CRITICAL DEBUG - Reading NBT data: {}", nbt);
        Hisea.LOGGER.info("[Hisea] CRITICAL DEBUG - Before NBT read: intensity={}, radius={}, enabled={}",
                mistIntensity, mistRadius, mistEnabled);

        // Read each property only if present, keeping current values otherwise
        boolean foundIntensity = false;
        // Each key is read only if present, so a tag missing, say, MistTransparency keeps whatever
        // value the field already held; values read here are not clamped like the setters' inputs.
        if (nbt.method_10545(INTENSITY_KEY)) {
            foundIntensity = true;
            mistIntensity = nbt.method_10583(INTENSITY_KEY);
        }

        boolean foundRadius = false;
        if (nbt.method_10545(RADIUS_KEY)) {
            foundRadius = true;
            mistRadius = nbt.method_10550(RADIUS_KEY);
        }

        boolean foundLifetime = false;
        if (nbt.method_10545(LIFETIME_KEY)) {
            foundLifetime = true;
            mistLifetime = nbt.method_10550(LIFETIME_KEY);
        }

        boolean foundVelocity = false;
        if (nbt.method_10545(VELOCITY_KEY)) {
            foundVelocity = true;
            mistVelocity = nbt.method_10583(VELOCITY_KEY);
        }

        boolean foundColor = false;
        if (nbt.method_10545(COLOR_KEY)) {
            foundColor = true;
            mistColor = nbt.method_10550(COLOR_KEY);
        }

        boolean foundTransparency = false;
        if (nbt.method_10545(TRANSPARENCY_KEY)) {
            foundTransparency = true;
            mistTransparency = nbt.method_10583(TRANSPARENCY_KEY);
        }

        boolean foundEnabled = false;
        if (nbt.method_10545(ENABLED_KEY)) {
            foundEnabled = true;
            mistEnabled = nbt.method_10577(ENABLED_KEY);
        }

        Hisea.LOGGER.info("[Hisea] CRITICAL DEBUG - NBT fields found: intensity={}, radius={}, lifetime={}, velocity={}, color={}, transparency={}, enabled={}",
                foundIntensity, foundRadius, foundLifetime, foundVelocity, foundColor, foundTransparency, foundEnabled);

        // Log loaded values to track state
        Hisea.LOGGER.info("[Hisea] BlockEntity loaded at {} with: intensity={}, radius={}, color=#{}, transparency={}, enabled={}",
                method_11016(), mistIntensity, mistRadius, Integer.toHexString(mistColor), mistTransparency, mistEnabled);

        // Server-side immediate syncing
        if (this.field_11863 != null && !this.field_11863.field_9236) {
            // Force immediate full synchronization when loading NBT data
            Hisea.LOGGER.info("[Hisea] Server: Immediate sync of {} to clients", method_11016());
            class_2680 state = this.method_11010();
            // Sends a block update with the unchanged state and flag 3, then marks the entity
            // dirty, each time NBT is loaded on the server.
            this.field_11863.method_8413(this.method_11016(), state, state, 3);

            // Maintain dirty flag to ensure data persists
            this.method_5431();
        }

        // On the client, log that the state was refreshed from NBT
        if (this.field_11863 != null && this.field_11863.field_9236) {
            // On the client this branch only logs; the fields were already replaced by the reads
            // above.
            Hisea.LOGGER.info("[Hisea] Client: Refreshing state from NBT at {}", method_11016());
        }
    }

    @Override
    protected void method_11007(class_2487 nbt) {
        // The superclass writes its data first, then the seven mist values are added to the same
        // tag.
        super.method_11007(nbt);

        // Add debug logging to trace NBT writes
        Hisea.LOGGER.info("[Hisea] CRITICAL DEBUG - Writing to NBT: intensity={}, radius={}, lifetime={}, velocity={}, color=#{}, transparency={}, enabled={}",
                mistIntensity, mistRadius, mistLifetime, mistVelocity, Integer.toHexString(mistColor),
                mistTransparency, mistEnabled);

        // Explicitly write each value
        nbt.method_10548(INTENSITY_KEY, mistIntensity);
        // Every value is written unconditionally, so each save carries all keys that method_11014
        // checks for.
        nbt.method_10569(RADIUS_KEY, mistRadius);
        nbt.method_10569(LIFETIME_KEY, mistLifetime);
        nbt.method_10548(VELOCITY_KEY, mistVelocity);
        nbt.method_10569(COLOR_KEY, mistColor);
        nbt.method_10548(TRANSPARENCY_KEY, mistTransparency);
        // The tag then also gets a HiseaVersion string, which method_11014 never reads.
        nbt.method_10556(ENABLED_KEY, mistEnabled);

        // Version marker
        nbt.method_10582("HiseaVersion", "1.0");

        // Debug immediate confirmation of what's been written
        Hisea.LOGGER.info("[Hisea] CRITICAL DEBUG - NBT after write: {}", nbt);
        Hisea.LOGGER.info("[Hisea] BlockEntity saved at {} with: intensity={}, radius={}, enabled={}",
                method_11016(), mistIntensity, mistRadius, mistEnabled);
    }

    @Override
    public class_2596<class_2602> method_38235() {
        // Builds the update packet from this entity through class_2622.method_38585.
        return class_2622.method_38585(this);
    }

    @Override
    public class_2487 method_16887() {
        // Returns the tag from method_38244 unchanged; the log lines only report its content and
        // two of the fields.
        class_2487 nbt = method_38244();

        // Add debug info to trace initial chunk data
        Hisea.LOGGER.info("[Hisea] CRITICAL: Creating initial chunk data NBT: {}", nbt);
        Hisea.LOGGER.info("[Hisea] CRITICAL: Values being sent: intensity={}, enabled={}", mistIntensity, mistEnabled);

        return nbt;
    }

    private void sync() {
        // Push NBT data to clients
        if (this.field_11863 != null && !this.field_11863.field_9236) {
            // Uses flag 6 where tick and method_11014 use 3; forceSave calls this right after
            // marking the entity dirty.
            this.field_11863.method_8413(this.method_11016(), this.method_11010(), this.method_11010(), 6);
            Hisea.LOGGER.info("[Hisea] BlockEntity at {} synchronized to clients", method_11016());
        }
    }
}
