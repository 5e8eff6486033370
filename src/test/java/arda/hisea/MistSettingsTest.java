/*
 * Tests the client-side MistSettings cache directly, with no packets. Saving clamps each value,
 * the last used values track the latest save, and each save overload changes only the fields it
 * takes.
 */
package arda.hisea;

import static org.junit.jupiter.api.Assertions.assertEquals;

import arda.hisea.gui.MistSettings;

import net.minecraft.class_2338;

import org.junit.jupiter.api.Test;

class MistSettingsTest extends GameTestSupport {
    // The cache clamps every value and remembers the last values it saved
    @Test
    void cacheClampsAndRemembersLastUsed() {
        // Above the top of each range: intensity 9 drops to 5, velocity 7 to 3, lifetime 2000 to
        // 600, transparency 3 to 1 and radius 500 to 100.
        MistSettings.saveFullSettingsWithColor(POS, 9f, false, 7f, 2000, 0x010203, 3f, 500);
        assertEquals(5f, MistSettings.getIntensity(POS));
        assertEquals(3f, MistSettings.getVelocity(POS));
        assertEquals(600, MistSettings.getLifetime(POS));
        assertEquals(1f, MistSettings.getTransparency(POS));
        assertEquals(100, MistSettings.getRadius(POS));
        // Below the bottom: -1 rises to 0 for intensity, velocity and transparency, lifetime 5
        // rises to 100 and radius -4 to 1.
        MistSettings.saveFullSettingsWithColor(POS, -1f, true, -1f, 5, 0x010203, -1f, -4);
        assertEquals(0f, MistSettings.getIntensity(POS));
        assertEquals(0f, MistSettings.getVelocity(POS));
        assertEquals(100, MistSettings.getLifetime(POS));
        assertEquals(0f, MistSettings.getTransparency(POS));
        assertEquals(1, MistSettings.getRadius(POS));
        // The last used values come from this second, clamped save, not from the first.
        assertEquals(0x010203, MistSettings.getLastUsedColor());
        assertEquals(100, MistSettings.getLastUsedLifetime());
        assertEquals(1, MistSettings.getLastUsedRadius());
    }

    // Job 22: each save variant keeps the values it is not given
    @Test
    void saveVariantsKeepValuesTheyAreNotGiven() {
        class_2338 pos = new class_2338(7, 64, 7);
        MistSettings.saveFullSettingsWithColor(pos, 2f, true, 1.5f, 400, 0x00FF00, 0.5f, 9);
        // Every field is first seeded with a distinct value, so each following check reads a field
        // the call just made should have left alone.
        MistSettings.saveSettings(pos, 3f, true);
        assertEquals(400, MistSettings.getLifetime(pos));
        assertEquals(1.5f, MistSettings.getVelocity(pos));
        MistSettings.saveSettingsWithLifetime(pos, 3f, true, 200);
        assertEquals(1.5f, MistSettings.getVelocity(pos));
        MistSettings.saveSettingsWithVelocity(pos, 3f, true, 2.5f);
        assertEquals(200, MistSettings.getLifetime(pos));
        MistSettings.saveFullSettingsWithColor(pos, 3f, true, 2.5f, 200, 0x0000FF);
        assertEquals(0.5f, MistSettings.getTransparency(pos));
        assertEquals(9, MistSettings.getRadius(pos));
        MistSettings.saveFullSettingsWithColor(pos, 3f, true, 2.5f, 200, 0x0000FF, 0.25f);
        assertEquals(9, MistSettings.getRadius(pos));
        MistSettings.saveFullSettings(pos, 1f, false, 1f, 300);
        assertEquals(0x0000FF, MistSettings.getColor(pos));
        assertEquals(0.25f, MistSettings.getTransparency(pos));
    }
}
