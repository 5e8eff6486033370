/*
 * Drives the mist block through the running game and through direct calls to its block methods. It
 * then checks the server entity, the client entity, the MistSettings cache, the open screen and
 * the printed chat. Most tests begin with placeMist, so the block and both entities sit at POS,
 * and extra ticks let packets cross before a check.
 */
package arda.hisea;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import arda.hisea.block.entity.ArdaMistBlockEntity;
import arda.hisea.gui.MistConfigScreen;
import arda.hisea.gui.MistSettings;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_3727;
import net.minecraft.class_3965;
import net.minecraft.class_5819;

import org.junit.jupiter.api.Test;

class BlockTest extends GameTestSupport {
    // Job 3: placing makes and saves the server entity; the client gets the block, its entity and the server's settings
    @Test
    void placingCreatesSavedEntityOnBothSides() {
        placeMist();
        assertTrue(serverEntity().isDirty());
        assertEquals(ModBlocks.ARDA_MIST, CLIENT.field_1687.method_8320(POS).method_26204());
        assertNotNull(clientEntity());
        // Two ticks let the server's settings reach the client cache; 1.0 is the intensity a
        // freshly placed entity keeps.
        ticks(2);
        assertEquals(1.0f, MistSettings.getIntensity(POS));
    }

    // Job 4: the outline, breaking delta, collision and raycast shapes depend on what the player holds
    @Test
    void aimingAndBreakingFollowWhatThePlayerHolds() {
        placeMist();
        class_2680 state = CLIENT.field_1687.method_8320(POS);
        play("hold empty");
        // With an empty hand the aim passes through the block, so use and break both miss, and a
        // breaking delta of 0 means mining never progresses.
        assertTrue(play("use 2 64 2").contains("missed"));
        assertTrue(play("break 2 64 2").contains("missed"));
        assertEquals(0f, ModBlocks.ARDA_MIST.method_9594(state, CLIENT.field_1724, CLIENT.field_1687, POS));
        assertTrue(ModBlocks.ARDA_MIST.method_9549(state, CLIENT.field_1687, POS, new class_3727(CLIENT.field_1724)).isEmpty());
        class_265 raycast = ModBlocks.ARDA_MIST.method_9584(state, CLIENT.field_1687, POS);
        assertEquals(0.4, raycast.minX);
        assertEquals(0.6, raycast.maxY);

        // A mist block in the offhand is enough: the outline becomes the full block and the break
        // removes the server entity.
        play("offhand hisea:arda_mist");
        class_265 outline = ModBlocks.ARDA_MIST.method_9530(state, CLIENT.field_1687, POS, new class_3727(CLIENT.field_1724));
        assertEquals(1.0, outline.maxX);
        assertTrue(play("break 2 64 2").contains("broken"));
        assertNull(server().getWorld().method_8321(POS));
    }

    // Job 5: a right-click makes a missing server entity and opens the screen on the client
    @Test
    void rightClickRecreatesServerEntityAndOpensScreen() {
        placeMist();
        // Only the server entity is removed, so the right-click still finds the client one and
        // opens the screen while the server rebuilds its own.
        server().getWorld().removeBlockEntity(POS);
        play("use 2 64 2");
        assertNotNull(serverEntity());
        assertInstanceOf(MistConfigScreen.class, screen());
    }

    // Job 5, error path: without a client entity the client side fails and opens nothing
    @Test
    void rightClickWithoutClientEntityFails() {
        placeMist();
        CLIENT.field_1687.removeBlockEntity(POS);
        class_2680 state = CLIENT.field_1687.method_8320(POS);
        // The use method is called on the client world directly; with the client entity gone it is
        // expected to return field_5814.
        assertEquals(class_1269.field_5814, ModBlocks.ARDA_MIST.method_9534(state, CLIENT.field_1687, POS, CLIENT.field_1724, class_1268.MAIN_HAND, new class_3965(POS)));
        ticks(1);
        assertNull(screen());
    }

    // Job 6: Ctrl + use opens the screen from the tick handler, and answers when the player can't configure
    @Test
    void ctrlUseOpensScreenOrExplainsWhyNot() {
        placeMist();
        assertTrue(play("use 2 64 2 ctrl").contains("Opening mist config from tick event"));
        assertInstanceOf(MistConfigScreen.class, screen());

        CLIENT.method_1507(null);
        play("hold empty");
        // Set up by hand so the player can aim with an empty hand; the use key and key code 341
        // are held for one tick and released in finally so later tests do not start with them
        // down.
        CLIENT.field_1765 = new class_3965(POS);
        CLIENT.field_1690.field_1904.setHeld(true);
        CLIENT.heldKeys.add(341);
        try {
            assertTrue(ticks(1).contains("You must be holding a mist block to configure it"));
        } finally {
            CLIENT.field_1690.field_1904.setHeld(false);
            CLIENT.heldKeys.remove(341);
        }

        play("hold hisea:arda_mist");
        CLIENT.field_1687.removeBlockEntity(POS);
        assertTrue(play("use 2 64 2 ctrl").contains("Error: Could not find block data"));
    }

    // Job 15: a random tick makes a missing entity, and 1 in 100 resyncs the client
    @Test
    void randomTickRecreatesEntityAndSometimesResyncs() {
        placeMist();
        class_2680 state = server().getWorld().method_8320(POS);
        server().getWorld().removeBlockEntity(POS);
        // fixedRandom(7) makes the bounded roll return 7, which recreates the entity but skips the
        // 1 in 100 resync that a roll of 0 brings.
        ModBlocks.ARDA_MIST.method_9514(state, server().getWorld(), POS, fixedRandom(7));
        assertNotNull(serverEntity());
        ticks(2);

        // Changing only the client copy to 4.0 makes a resync visible: the value survives the roll
        // of 7 and returns to the server's 1.0 after the roll of 0.
        clientEntity().setMistIntensity(4.0f);
        ModBlocks.ARDA_MIST.method_9514(state, server().getWorld(), POS, fixedRandom(7));
        ticks(1);
        assertEquals(4.0f, clientEntity().getMistIntensity());
        ModBlocks.ARDA_MIST.method_9514(state, server().getWorld(), POS, fixedRandom(0));
        ticks(1);
        assertEquals(1.0f, clientEntity().getMistIntensity());
    }

    /**
     * Returns a random source whose bounded int is always nextInt for any bound and whose float
     * and double are always 0.5, so random branches in block callbacks become fixed; ParticleTest
     * reuses it.
     */
    static class_5819 fixedRandom(int nextInt) {
        return new class_5819() {
            public int method_43048(int bound) {
                return nextInt;
            }

            public float method_43057() {
                return 0.5f;
            }

            public double method_43059() {
                return 0.5;
            }
        };
    }
}
