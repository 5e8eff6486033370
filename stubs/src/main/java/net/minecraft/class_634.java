// Stand-in for Minecraft 1.20.1's ClientPlayNetworkHandler (class_634): the client's end of the connection to the integrated server.
package net.minecraft;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.server.MinecraftServer;

public class class_634 {
    private final MinecraftServer server;
    private final class_3244 serverHandler = new class_3244();

    public class_634(MinecraftServer server) {
        this.server = server;
    }

    public void method_2883(class_2596<?> packet) {
        if (packet instanceof class_2817 payload) {
            ServerPlayNetworking.handle(server, server.getPlayer(), serverHandler, payload.getChannel(), payload.getData());
        }
    }

    /** Read on the client's thread, in the same queue as the mod's packets. */
    public void onBlockEntityUpdate(class_2622 packet) {
        class_310.method_1551().execute(() -> {
            class_638 world = class_310.method_1551().field_1687;
            class_2586 blockEntity = world == null ? null : world.method_8321(packet.getPos());
            if (blockEntity != null) {
                blockEntity.method_11014(packet.getNbt());
            }
        });
    }
}
