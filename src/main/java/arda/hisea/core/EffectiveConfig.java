package arda.hisea.core;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class EffectiveConfig {
    // Small cloud particles spawned by one HiseaClient.spawnMist call
    public static int cascadeCloudDensity = 3;
    // Percent chance that one spawnMist call also spawns a large mist particle
    public static int cascadeMistDensity = 10;
}
