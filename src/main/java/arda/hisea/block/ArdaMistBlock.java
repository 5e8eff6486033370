package arda.hisea.block;

import arda.hisea.Hisea;
import arda.hisea.ModBlocks;
import arda.hisea.block.entity.ArdaMistBlockEntity;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1922;
import net.minecraft.class_1937;
import net.minecraft.class_2237;
import net.minecraft.class_2338;
import net.minecraft.class_2464;
import net.minecraft.class_2586;
import net.minecraft.class_259;
import net.minecraft.class_2591;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3726;
import net.minecraft.class_3727;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_5558;
import net.minecraft.class_5819;

import org.jetbrains.annotations.Nullable;

/**
 * Common base class for ArdaMistBlock on both client and server
 * Contains methods that are common to both environments
 */
public class ArdaMistBlock extends class_2237 {
    
    public ArdaMistBlock(class_4970.class_2251 settings) {
        super(settings);
    }
    
    @Override
    public class_1269 method_9534(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_1268 hand, class_3965 hit) {
        if (!world.field_9236) {
            // Server-side block entity handling
            ArdaMistBlockEntity blockEntity = getBlockEntity(world, pos);
            
            // If the block entity doesn't exist, create one
            if (blockEntity == null) {
                blockEntity = new ArdaMistBlockEntity(pos, state);
                world.method_8438(blockEntity);
                blockEntity.method_5431();
                // Update the listeners to make sure client gets notified
                world.method_8413(pos, state, state, 3);
            } else {
                // Force sync every time to make sure clients get the latest data
                world.method_8413(pos, state, state, 3);
            }
        }
        
        // Menu opening happens in the ArdaMistBlockClient subclass
        return class_1269.field_5812;
    }
    
    @Override
    public void method_9514(class_2680 state, class_3218 world, class_2338 pos, class_5819 random) {
        // Server-side random tick
        ArdaMistBlockEntity blockEntity = getBlockEntity(world, pos);
        
        if (blockEntity == null) {
            blockEntity = new ArdaMistBlockEntity(pos, state);
            world.method_8438(blockEntity);
            
            // Mark the entity as dirty and notify listeners to ensure client synchronization
            blockEntity.method_5431();
            world.method_8413(pos, state, state, 3);
            Hisea.LOGGER.info("[Hisea] Created missing block entity during random tick at {}", pos);
        } else if (random.method_43048(100) == 0) {
            // Force an update occasionally to ensure client synchronization
            blockEntity.method_5431();
            world.method_8413(pos, state, state, 3);
        }
    }
    
    @Override
    public void method_9567(class_1937 world, class_2338 pos, class_2680 state, @Nullable class_1309 placer, class_1799 itemStack) {
        super.method_9567(world, pos, state, placer, itemStack);
        
        // Ensure block entity is initialized properly
        ArdaMistBlockEntity blockEntity = getBlockEntity(world, pos);
        if (blockEntity != null && !world.field_9236) {
            blockEntity.forceSave();
            world.method_8413(pos, state, state, 3);
        }
        
        Hisea.LOGGER.info("[Hisea] Mist block placed at {}", pos);
    }
    
    @Nullable
    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        return new ArdaMistBlockEntity(pos, state);
    }
    
    // Render the block using its model
    @Override
    public class_2464 method_9604(class_2680 state) {
        return class_2464.field_11455;
    }
    
    // Custom ticker to make our block entity tick
    @Nullable
    public <T extends class_2586> class_5558<T> method_31645(class_1937 world, class_2680 state, class_2591<T> type) {
        return type == ModBlocks.ARDA_MIST_BLOCK_ENTITY ? 
                class_2237.method_31618(type, ModBlocks.ARDA_MIST_BLOCK_ENTITY,
                        (w, p, s, e) -> ArdaMistBlockEntity.tick(w, p, s, e)) : null;
    }
    
    // Prevent the block from breaking unless a player is holding another mist block
    @Override
    public float method_9594(class_2680 state, class_1657 player, class_1922 world, class_2338 pos) {
        // Check if player is holding another ArdaMistBlock in either hand
        if (isPlayerHoldingMistBlock(player)) {
            // If holding another mist block, allow normal breaking speed
            return super.method_9594(state, player, world, pos);
        }
        
        // If not holding another mist block, make it unbreakable (0.0f is unbreakable)
        return 0.0f;
    }
    
    // Full-cube shape only when the player is holding a mist block
    @Override
    public class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        if (context instanceof class_3727 entityContext) {
            class_1297 entity = entityContext.method_32480();
            if (entity instanceof class_1657 player) {
                // If player is holding ArdaMistBlock, return a full cube
                if (isPlayerHoldingMistBlock(player)) {
                    return class_259.method_1077();
                }
            }
        }
        // Otherwise return empty shape
        return class_259.method_1073();
    }
    
    // Small shape centered in the block
    @Override
    public class_265 method_9584(class_2680 state, class_1922 world, class_2338 pos) {
        // Create a bounding box centered in the block
        double min = 0.4;
        double max = 0.6;
        return class_259.method_1081(min, min, min, max, max, max);
    }

    // Always an empty shape
    @Override
    public class_265 method_9549(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        return class_259.method_1073();
    }

    // Check if player has ArdaMistBlock in either hand
    public static boolean isPlayerHoldingMistBlock(class_1657 player) {
        return (!player.method_6047().method_7960() && 
                player.method_6047().method_7909() == ModBlocks.ARDA_MIST.method_8389()) ||
               (!player.method_6079().method_7960() && 
                player.method_6079().method_7909() == ModBlocks.ARDA_MIST.method_8389());
    }

    // Helper method to get the block entity
    public static ArdaMistBlockEntity getBlockEntity(class_1937 world, class_2338 pos) {
        class_2586 blockEntity = world.method_8321(pos);
        if (blockEntity instanceof ArdaMistBlockEntity) {
            return (ArdaMistBlockEntity) blockEntity;
        }
        return null;
    }
}
