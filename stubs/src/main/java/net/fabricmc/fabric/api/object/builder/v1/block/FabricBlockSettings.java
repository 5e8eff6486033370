// Stand-in for Fabric API's FabricBlockSettings, for the stand-in game.
package net.fabricmc.fabric.api.object.builder.v1.block;

import net.minecraft.class_4970;

public class FabricBlockSettings extends class_4970.class_2251 {
    public static FabricBlockSettings create() {
        return new FabricBlockSettings();
    }

    public FabricBlockSettings noCollision() {
        collidable = false;
        opaque = false;
        return this;
    }

    /**
     * Stores resistance as given, whereas Minecraft clamps a negative resistance to zero.
     */
    public FabricBlockSettings strength(float hardness, float resistance) {
        this.hardness = hardness;
        this.resistance = resistance;
        return this;
    }

    public FabricBlockSettings nonOpaque() {
        opaque = false;
        return this;
    }

    public FabricBlockSettings allowsSpawning(class_4970.class_4972<?> predicate) {
        allowsSpawningPredicate = predicate;
        return this;
    }

    public FabricBlockSettings blockVision(class_4970.class_4973 predicate) {
        blockVisionPredicate = predicate;
        return this;
    }

    public FabricBlockSettings suffocates(class_4970.class_4973 predicate) {
        suffocationPredicate = predicate;
        return this;
    }

    public FabricBlockSettings solidBlock(class_4970.class_4973 predicate) {
        solidBlockPredicate = predicate;
        return this;
    }

    public FabricBlockSettings ticksRandomly() {
        randomTicks = true;
        return this;
    }
}
