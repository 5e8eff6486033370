/*
 * Client-side spawn-chance levels, 0.01, 0.05 and 0.1, held in reassignable non-final statics.
 */
package arda.hisea.core.settings;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class SpawnSettings {
    public static float LOW = 0.01f;
    public static float MEDIUM = 0.05f;
    public static float HIGH = 0.1f;
}
