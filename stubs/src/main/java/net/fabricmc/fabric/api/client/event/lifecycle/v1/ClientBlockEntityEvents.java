// Stand-in for Fabric API's ClientBlockEntityEvents, for the stand-in game.
package net.fabricmc.fabric.api.client.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_2586;
import net.minecraft.class_638;

public class ClientBlockEntityEvents {
    public static final Event<Load> BLOCK_ENTITY_LOAD = new Event<>(listeners -> (blockEntity, world) ->
            listeners.forEach(listener -> listener.onLoad(blockEntity, world)));

    @FunctionalInterface
    public interface Load {
        void onLoad(class_2586 blockEntity, class_638 world);
    }
}
