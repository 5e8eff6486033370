// Stand-in for Minecraft 1.20.1's ServerWorld (class_3218): block updates go to the connected client, for the stand-in game.
package net.minecraft;

public class class_3218 extends class_1937 {
    public class_3218() {
        super(false);
    }

    @Override
    public void method_8413(class_2338 pos, class_2680 oldState, class_2680 newState, int flags) {
        class_2586 blockEntity = method_8321(pos);
        class_634 connection = class_310.method_1551().method_1562();
        if (blockEntity != null && connection != null && blockEntity.method_38235() instanceof class_2622 packet) {
            connection.onBlockEntityUpdate(packet);
        }
    }

    /** Advances the world and gives each randomly ticking block a 3 in 4096 chance of a random tick. */
    @Override
    public void tick() {
        super.tick();
        getStates().forEach((pos, state) -> {
            if (state.method_26204().hasRandomTicks() && field_9229.method_43048(4096) < 3) {
                state.method_26204().method_9514(state, this, pos, field_9229);
            }
        });
    }
}
