/*
 * Checks the client key and join handlers by pressing keys and reloading the world, then reading
 * the printed log and chat and the state of the MistSettings cache.
 */
package arda.hisea;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import arda.hisea.gui.MistSettings;

import org.junit.jupiter.api.Test;

class ClientEventsTest extends GameTestSupport {
    // Job 18: while sneaking, C clears the client cache and L logs it; a press made standing is used up
    @Test
    void keyBindingsClearAndLogCacheWhileSneaking() {
        placeMist();
        ticks(2);
        // The C and L presses are made before sneaking, and the tick after sneak on runs with
        // them, so neither message appears and the cache still holds POS.
        String unsneaked = play("press C", "press L", "sneak on") + ticks(1);
        assertFalse(unsneaked.contains("Reset all client cached settings"));
        assertFalse(unsneaked.contains("Logged all client cached settings"));
        assertTrue(MistSettings.hasSettings(POS));
        assertTrue(play("press C").contains("[chat] §c§l[Hisea] Reset all client cached settings!"));
        assertFalse(MistSettings.hasSettings(POS));
        String logged = play("press L");
        assertTrue(logged.contains("[chat] §b§l[Hisea] Logged all client cached settings to console!"));
        assertTrue(logged.contains("CLIENT SETTINGS CACHE CONTENTS"));
    }

    // Job 19: joining resets the cache, then about 2 s later asks nearby entities and 40 ticks later scans chunk centres
    @Test
    void joinSynchronizesNearbyMistBlocks() throws InterruptedException {
        // The block at 48 68 48 is reported as an entity in the first sync, while the one at 24 68
        // 24, 8 blocks into the chunk that starts at 16, is reported by the later chunk scan.
        play("hold hisea:arda_mist", "place 48 68 48", "place 24 68 24");
        String joined = play("reload") + ticks(1);
        assertTrue(joined.contains("Client joined game, logging last used mist settings"));
        assertTrue(joined.contains("[chat] §b[Hisea] Reset all mist settings and defaults"));
        assertTrue(MistSettings.isInitialWorldLoad());
        // The first sync waits on real time rather than ticks, so the test sleeps just over 2
        // seconds before the next tick.
        Thread.sleep(2100);
        String synced = ticks(1);
        assertTrue(synced.contains("[chat] §b[Hisea] Synchronizing mist block settings from server..."));
        assertTrue(synced.contains("Found mist block entity at BlockPos{x=48, y=68, z=48}, requesting settings from server"));
        assertTrue(synced.contains("[chat] §a[Hisea] Mist block settings synchronized from server"));
        assertFalse(MistSettings.isInitialWorldLoad());
        // 45 ticks cover the 40 tick wait before the chunk scan with a small margin.
        String scanned = ticks(45);
        assertTrue(scanned.contains("Found mist block at BlockPos{x=24, y=68, z=24}, requesting settings from server"));
        assertTrue(scanned.contains("[chat] §a[Hisea] Mist block synchronization complete"));
    }
}
