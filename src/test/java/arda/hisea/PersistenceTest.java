/*
 * Checks how the mist block entity stores its settings: the data it writes, reading data with
 * missing keys, the ranges its setters enforce, and what its server and client tickers do.
 */
package arda.hisea;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import arda.hisea.block.entity.ArdaMistBlockEntity;

import net.minecraft.class_2487;
import net.minecraft.class_2680;

import org.junit.jupiter.api.Test;

class PersistenceTest extends GameTestSupport {
    // Job 13: the entity writes every setting and reads it back; settings survive a reload
    @Test
    void settingsAreSavedAndSurviveReload() {
        placeMist();
        ArdaMistBlockEntity entity = serverEntity();
        entity.setMistIntensity(2.5f);
        entity.setMistRadius(8);
        entity.setMistLifetime(450);
        entity.setMistVelocity(1.5f);
        entity.setMistColor(0x336699);
        entity.setMistTransparency(0.4f);
        entity.setMistEnabled(false);
        // The comparison is on the text form, so key order matters; colour 0x336699 shows as
        // 3368601 in decimal.
        assertEquals("{MistIntensity:2.5f,MistRadius:8,MistLifetime:450,MistVelocity:1.5f,MistColor:3368601,"
                + "MistTransparency:0.4f,MistEnabled:0b,HiseaVersion:\"1.0\"}", entity.method_38244().toString());

        play("reload");
        // After the reload, both the server entity and the client entity must carry every value
        // written above.
        for (ArdaMistBlockEntity loaded : new ArdaMistBlockEntity[]{serverEntity(), clientEntity()}) {
            assertEquals(2.5f, loaded.getMistIntensity());
            assertEquals(8, loaded.getMistRadius());
            assertEquals(450, loaded.getMistLifetime());
            assertEquals(1.5f, loaded.getMistVelocity());
            assertEquals(0x336699, loaded.getMistColor());
            assertEquals(0.4f, loaded.getMistTransparency());
            assertFalse(loaded.isMistEnabled());
        }
    }

    // Job 13: reading keeps the current value of every key the data lacks
    @Test
    void readingKeepsValuesForMissingKeys() {
        ArdaMistBlockEntity entity = new ArdaMistBlockEntity(POS, ModBlocks.ARDA_MIST.method_9564());
        class_2487 nbt = new class_2487();
        nbt.method_10569("MistRadius", 12);
        // The data holds only MistRadius, so intensity stays at its 1.0 default and the block
        // stays enabled.
        entity.method_11014(nbt);
        assertEquals(12, entity.getMistRadius());
        assertEquals(1.0f, entity.getMistIntensity());
        assertTrue(entity.isMistEnabled());
    }

    // Job 13: the setters clamp radius, lifetime, velocity and transparency
    @Test
    void settersClamp() {
        ArdaMistBlockEntity entity = new ArdaMistBlockEntity(POS, ModBlocks.ARDA_MIST.method_9564());
        // Setter ranges: radius 1 to 20, lifetime 100 to 1200, velocity 0.1 to 3.0, transparency 0
        // to 1.
        entity.setMistRadius(0);
        assertEquals(1, entity.getMistRadius());
        entity.setMistRadius(50);
        assertEquals(20, entity.getMistRadius());
        entity.setMistLifetime(10);
        assertEquals(100, entity.getMistLifetime());
        entity.setMistLifetime(5000);
        assertEquals(1200, entity.getMistLifetime());
        entity.setMistVelocity(0f);
        assertEquals(0.1f, entity.getMistVelocity());
        entity.setMistVelocity(9f);
        assertEquals(3.0f, entity.getMistVelocity());
        entity.setMistTransparency(-1f);
        assertEquals(0f, entity.getMistTransparency());
        entity.setMistTransparency(2f);
        assertEquals(1f, entity.getMistTransparency());
    }

    // Job 14: the server marks the entity dirty every 200 ticks; the client ticker resets the renderer's flag
    @Test
    void tickingMarksServerEntityDirtyAndResetsClientFlag() {
        class_2680 state = ModBlocks.ARDA_MIST.method_9564();
        // Adding the entity by hand instead of placing it keeps it clean at the start, since
        // placing marks it dirty.
        server().getWorld().setBlockState(POS, state);
        ArdaMistBlockEntity entity = new ArdaMistBlockEntity(POS, state);
        server().getWorld().method_8438(entity);
        // After 199 ticks the entity is still clean; the 200th tick marks it.
        ticks(199);
        assertFalse(entity.isDirty());
        ticks(1);
        assertTrue(entity.isDirty());

        placeMist();
        ticks(1);
        assertTrue(clientEntity().mistTicked);
        // Ticking the client world on its own lets the client ticker clear the flag that the full
        // game tick left set.
        CLIENT.field_1687.tick();
        assertFalse(clientEntity().mistTicked);
    }
}
