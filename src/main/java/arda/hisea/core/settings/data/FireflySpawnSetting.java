/*
 * Immutable pairing of a firefly spawn chance with its AWT colour.
 */
package arda.hisea.core.settings.data;

import java.awt.Color;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public record FireflySpawnSetting(float spawnChance, Color color) {
}
