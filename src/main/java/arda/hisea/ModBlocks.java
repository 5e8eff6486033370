/*
 * Registers the mist block, its block item and its block entity type under the mod's namespace.
 * The block and its item are registered in the static initializer when the class first loads. The
 * block entity type is registered only when registerModBlocks runs, so that call must come before
 * anything reads ARDA_MIST_BLOCK_ENTITY, which stays null until then. The block is built with the
 * environment-specific factory and with settings that give no collision, strength 0.3, no mob
 * spawning and random ticking.
 */
package arda.hisea;

import arda.hisea.block.ArdaMistBlock;
import arda.hisea.block.ArdaMistBlockClient;
import arda.hisea.block.entity.ArdaMistBlockEntity;

import java.util.function.Function;

import net.fabricmc.api.EnvType;
import net.fabricmc.fabric.api.item.v1.FabricItemSettings;
import net.fabricmc.fabric.api.object.builder.v1.block.FabricBlockSettings;
import net.fabricmc.fabric.api.object.builder.v1.block.entity.FabricBlockEntityTypeBuilder;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_2248;
import net.minecraft.class_2378;
import net.minecraft.class_2591;
import net.minecraft.class_2960;
import net.minecraft.class_4970;
import net.minecraft.class_7923;

public class ModBlocks {
    // The client subclass in a client environment; a constructor reference leaves it unloaded on a dedicated server
    private static final Function<class_4970.class_2251, class_2248> MIST_BLOCK_FACTORY =
            FabricLoader.getInstance().getEnvironmentType() == EnvType.CLIENT ? ArdaMistBlockClient::new : ArdaMistBlock::new;

    // Block
    public static final class_2248 ARDA_MIST = registerBlock("arda_mist", 
            MIST_BLOCK_FACTORY.apply(FabricBlockSettings.create()
                    .noCollision()
                    .strength(0.3f, 0.3f)
                    .nonOpaque()
                    .allowsSpawning((state, world, pos, type) -> false)
                    .blockVision((state, world, pos) -> false)
                    .suffocates((state, world, pos) -> false)
                    .solidBlock((state, world, pos) -> false)
                    .ticksRandomly()));
    
    // Block Entity
    public static class_2591<ArdaMistBlockEntity> ARDA_MIST_BLOCK_ENTITY;

    /**
     * Registers the wrapping item first, then the block, both under hisea:name, and returns the
     * block so it can be stored in a field.
     */
    private static class_2248 registerBlock(String name, class_2248 block) {
        registerBlockItem(name, block);
        return class_2378.method_10230(class_7923.field_41175, new class_2960(Hisea.MOD_ID, name), block);
    }

    private static class_1792 registerBlockItem(String name, class_2248 block) {
        return class_2378.method_10230(class_7923.field_41178, new class_2960(Hisea.MOD_ID, name),
                new class_1747(block, new FabricItemSettings()));
    }

    /**
     * Calling this also forces the static initializer, so ARDA_MIST is registered before the type
     * builder binds the entity type to it.
     */
    public static void registerModBlocks() {
        Hisea.LOGGER.info("Registering ModBlocks for " + Hisea.MOD_ID);
        
        // Register Block Entity
        ARDA_MIST_BLOCK_ENTITY = class_2378.method_10230(
                class_7923.field_41181,
                new class_2960(Hisea.MOD_ID, "arda_mist_block_entity"),
                FabricBlockEntityTypeBuilder.create(ArdaMistBlockEntity::new, ARDA_MIST).build()
        );
    }
}
