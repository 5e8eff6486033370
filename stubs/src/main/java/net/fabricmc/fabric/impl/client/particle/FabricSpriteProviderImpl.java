// Stand-in for Fabric API's FabricSpriteProviderImpl: no sprites are loaded in the stand-in game.
package net.fabricmc.fabric.impl.client.particle;

import net.fabricmc.fabric.api.client.particle.v1.FabricSpriteProvider;

public class FabricSpriteProviderImpl implements FabricSpriteProvider {
}
