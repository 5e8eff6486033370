/*
 * Drives the mist configuration screen with click commands and checks the player's messages, the
 * client entity, the MistSettings cache, the server entity and the last drawn frame. Each test
 * opens the screen first; the constants are indexes into its child list, so they change if widgets
 * move.
 */
package arda.hisea;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import arda.hisea.gui.MistSettings;

import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.client.main.Main;

import org.junit.jupiter.api.Test;

class ScreenTest extends GameTestSupport {
    private static final int TOGGLE = 0, INTENSITY_UP = 5, VELOCITY_DOWN = 7, VELOCITY_UP = 10, LIFETIME_DOWN = 12,
            LIFETIME_UP = 15, TRANSPARENCY_SMALL_DOWN = 18, TRANSPARENCY_UP = 20, RADIUS_DOWN = 22, RADIUS_UP = 25,
            COLOR_FIELD = 27, APPLY = 28, RESET = 29, APPLY_AND_CLOSE = 30;

    /**
     * Clicks the same child times, joins every click's output and adds two ticks' output, so text
     * that arrives after the click is caught too.
     */
    private static String click(int child, int times) {
        StringBuilder output = new StringBuilder();
        for (int i = 0; i < times; i++) {
            output.append(play("click " + child));
        }
        return output + ticks(2);
    }

    // Job 7: an edit writes client entity and cache, reaches the server and comes back, with feedback and preview
    @Test
    void toggleReachesEntityCacheAndServerWithFeedbackAndStopParticle() {
        openScreen();
        String chat = click(TOGGLE, 1);
        assertTrue(chat.contains("[action bar] §b§l[Hisea] Mist: §c§lOFF"));
        assertTrue(chat.contains("[chat] §b§l[Hisea] Mist §c§lOFF, intensity: 20%"));
        assertTrue(chat.contains("[chat] [Hisea] Velocity: 1.0x, Lifetime: 15.0s, Transparency: 100.0%, Radius: 3 blocks, Color: #FFFFFF"));
        assertFalse(clientEntity().isMistEnabled());
        assertFalse(MistSettings.isEnabled(POS));
        assertFalse(serverEntity().isMistEnabled());
        // Turning mist off is expected to leave exactly one smoke particle in the client world.
        assertEquals(1, CLIENT.field_1687.getParticles(new class_2960("minecraft", "smoke")).size());
    }

    // Job 7: every step button stops at its bound; the stored values follow the UI scales
    @Test
    void stepButtonsClampAtTheirBounds() {
        openScreen();
        // Intensity resets to 1.0, shown as 20%, and one ++ shows 30%, so nine clicks would pass
        // 5.0; the assertion expects it held at 5.0.
        click(INTENSITY_UP, 9);
        click(VELOCITY_UP, 2);
        click(LIFETIME_UP, 7);
        click(TRANSPARENCY_UP, 1);
        click(RADIUS_UP, 21);
        assertEquals(5.0f, serverEntity().getMistIntensity());
        assertEquals(2.0f, serverEntity().getMistVelocity());
        assertEquals(600, serverEntity().getMistLifetime());
        assertEquals(1.0f, serverEntity().getMistTransparency());
        // At the radius top bound the cache is expected to hold 100 and the server entity 20: the
        // two use different scales.
        assertEquals(100, MistSettings.getRadius(POS));
        assertEquals(20, serverEntity().getMistRadius());

        click(VELOCITY_DOWN, 3);
        click(LIFETIME_DOWN, 11);
        click(RADIUS_DOWN, 21);
        click(TRANSPARENCY_SMALL_DOWN, 1);
        assertEquals(0.1f, serverEntity().getMistVelocity());
        // Velocity's floor reads 0.1 on the server but 0.0 in the cache, the same split of scales.
        assertEquals(0.0f, MistSettings.getVelocity(POS));
        assertEquals(100, serverEntity().getMistLifetime());
        assertEquals(1, serverEntity().getMistRadius());
        // One small step below full transparency gives 0.99, compared with a tolerance for float
        // rounding.
        assertEquals(0.99f, serverEntity().getMistTransparency(), 1e-6);
    }

    // Job 8: the colour field applies on Enter or Apply; empty text means white, bad text is refused
    @Test
    void colorFieldAppliesValidHexAndRefusesBadInput() {
        openScreen();
        class_342 field = (class_342) screen().getChildren().get(COLOR_FIELD);
        // GLFW key codes: 259 is Backspace, six of them clearing FFFFFF before typing; 257 below
        // is Enter.
        play("click " + COLOR_FIELD, "key 259", "key 259", "key 259", "key 259", "key 259", "key 259", "type 00ff00");
        String chat = play("key 257") + ticks(2);
        assertTrue(chat.contains("[chat] [Hisea] Set color to #00FF00"));
        assertEquals("00FF00", field.method_1882());
        assertEquals(0x00FF00, clientEntity().getMistColor());
        assertEquals(0x00FF00, MistSettings.getColor(POS));
        assertEquals(0x00FF00, serverEntity().getMistColor());

        // Text placed with method_1852 is refused by Apply, and the field goes back to the last
        // applied colour.
        field.method_1852("zz");
        assertTrue(play("click " + APPLY).contains("Invalid color format"));
        assertEquals("00FF00", field.method_1882());

        // Empty text is applied as white.
        field.method_1852("");
        play("click " + APPLY);
        ticks(2);
        assertEquals("FFFFFF", field.method_1882());
        assertEquals(0xFFFFFF, serverEntity().getMistColor());
    }

    // Job 9: Reset All sends the seven defaults at once; Apply & Close sends a final update and closes
    @Test
    void resetAllRestoresDefaultsAndApplyAndCloseCloses() {
        openScreen();
        click(TOGGLE, 1);
        click(INTENSITY_UP, 2);
        click(RADIUS_UP, 1);
        click(RESET, 1);
        assertTrue(serverEntity().isMistEnabled());
        assertEquals(1.0f, serverEntity().getMistIntensity());
        assertEquals(3, serverEntity().getMistRadius());
        assertEquals(0xFFFFFF, serverEntity().getMistColor());

        click(LIFETIME_UP, 1);
        // 900 is written straight to the server so the test can see Apply & Close replace it with
        // the screen's 350, one lifetime step above the reset default.
        serverEntity().setMistLifetime(900);
        assertTrue(click(APPLY_AND_CLOSE, 1).contains("Saving all mist settings"));
        assertNull(screen());
        assertEquals(350, serverEntity().getMistLifetime());
    }

    // Job 10: each frame draws the title, swatch, bars, values and status line from the current values
    @Test
    void screenDrawsCurrentValues() {
        openScreen();
        click(INTENSITY_UP, 1);
        class_332 frame = Main.getLastFrame();
        var texts = frame.texts.stream().map(class_332.Text::text).toList();
        assertTrue(texts.containsAll(java.util.List.of("§b§l[Hisea] Mist Configuration", "#FFFFFF", "30%", "1.0x", "15.0s", "100.0%", "3 blocks",
                "Intensity: 30% | Velocity: 1.0x | Lifetime: 15.0s | Transparency: 100.0% | Radius: 3")));
        // Fills match by exact corners and ARGB colour, so moving or recolouring the swatch or a
        // bar breaks these checks.
        assertTrue(frame.fills.contains(new class_332.Fill(415, 45, 440, 70, 0xFFFFFFFF)));
        assertTrue(frame.fills.contains(new class_332.Fill(327, 180, 360, 188, 0xFF33AA33)));
        // The screen command lists children by index; child 5 is INTENSITY_UP.
        assertTrue(play("screen").contains("5 button \"++\""));
    }
}
