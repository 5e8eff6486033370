/*
 * Checks what the mod's two entrypoints left registered, reading the registries and Fabric helpers
 * directly; neither test calls an entrypoint itself.
 */
package arda.hisea;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import arda.hisea.block.ArdaMistBlockClient;
import arda.hisea.networking.MistNetworking;

import net.fabricmc.fabric.api.blockrenderlayer.v1.BlockRenderLayerMap;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.particle.v1.ParticleFactoryRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1747;
import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_5616;
import net.minecraft.class_7923;

import org.junit.jupiter.api.Test;

class StartTest extends GameTestSupport {
    // Job 1: the main entrypoint registers the block, its item, the block entity type and the server receivers
    @Test
    void modStartRegistersBlockItemEntityTypeAndServerReceivers() {
        class_2960 id = new class_2960("hisea", "arda_mist");
        // The same id is looked up in the block and item registries; the item must be a block item
        // wrapping the same block instance.
        assertEquals(ModBlocks.ARDA_MIST, class_7923.field_41175.get(id));
        assertEquals(ModBlocks.ARDA_MIST, ((class_1747) class_7923.field_41178.get(id)).getBlock());
        assertEquals(ModBlocks.ARDA_MIST_BLOCK_ENTITY, class_7923.field_41181.get(new class_2960("hisea", "arda_mist_block_entity")));
        for (class_2960 channel : new class_2960[]{MistNetworking.UPDATE_MIST_SETTINGS, MistNetworking.REQUEST_MIST_SETTINGS, MistNetworking.CLEAR_MIST_PARTICLES}) {
            // registerGlobalReceiver returns false when the channel already has a receiver, so
            // false proves the mod registered it first and leaves its receiver in place.
            assertFalse(ServerPlayNetworking.registerGlobalReceiver(channel, (server, player, handler, buf, sender) -> { }), channel + " taken");
        }
    }

    // Job 2: the client entrypoint registers keys, particle, renderer, layer and sync receiver;
    // in a client environment the block is the client subclass
    @Test
    void clientStartRegistersKeysParticleRendererLayerAndSyncReceiver() {
        // 67 and 76 are the GLFW key codes for C and L; bindings are compared by code, not by name
        // or category.
        assertTrue(KeyBindingHelper.REGISTERED.stream().mapToInt(class_304::getCode).boxed().toList().containsAll(java.util.List.of(67, 76)));
        assertEquals(HiseaClient.MIST, class_7923.field_41180.get(new class_2960("hisea", "mist")));
        assertNotNull(ParticleFactoryRegistry.getInstance().getFactory(HiseaClient.MIST));
        assertTrue(class_5616.FACTORIES.containsKey(ModBlocks.ARDA_MIST_BLOCK_ENTITY));
        assertEquals(class_1921.method_23583(), BlockRenderLayerMap.INSTANCE.layers.get(ModBlocks.ARDA_MIST));
        // Same probe as on the server side: false means the client entrypoint already took the
        // sync channel.
        assertFalse(ClientPlayNetworking.registerGlobalReceiver(MistNetworking.SYNC_MIST_SETTINGS, (client, handler, buf, sender) -> { }));
        // The loader's getEnvironmentType returns CLIENT, which is what this check relies on.
        assertInstanceOf(ArdaMistBlockClient.class, ModBlocks.ARDA_MIST);
    }
}
