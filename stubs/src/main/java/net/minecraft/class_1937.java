// Stand-in for Minecraft 1.20.1's World (class_1937): block states and block entities by position, for the stand-in game.
package net.minecraft;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public abstract class class_1937 implements class_1922 {
    public final boolean field_9236;
    public final class_5819 field_9229 = class_5819.of(new Random());
    private final Map<class_2338, class_2680> states = new LinkedHashMap<>();
    private final Map<class_2338, class_2586> blockEntities = new LinkedHashMap<>();
    private final List<class_1297> players = new ArrayList<>();
    private final class_3568 lightingProvider = new class_3568();
    private long time;

    protected class_1937(boolean isClient) {
        this.field_9236 = isClient;
    }

    public void setBlockState(class_2338 pos, class_2680 state) {
        if (state.method_27852(class_2246.field_10124)) {
            states.remove(pos);
        } else {
            states.put(pos.method_10062(), state);
        }
    }

    public void removeBlockEntity(class_2338 pos) {
        blockEntities.remove(pos);
    }

    public Map<class_2338, class_2680> getStates() {
        return new LinkedHashMap<>(states);
    }

    public List<class_2586> getBlockEntities() {
        return new ArrayList<>(blockEntities.values());
    }

    public void addPlayer(class_1297 player) {
        players.add(player);
        player.setWorld(this);
    }

    public void method_8438(class_2586 blockEntity) {
        blockEntity.field_11863 = this;
        blockEntities.put(blockEntity.method_11016(), blockEntity);
    }

    public abstract void method_8413(class_2338 pos, class_2680 oldState, class_2680 newState, int flags);

    @Override
    public class_2586 method_8321(class_2338 pos) {
        return blockEntities.get(pos);
    }

    @Override
    public class_2680 method_8320(class_2338 pos) {
        return states.getOrDefault(pos, class_2246.field_10124.method_9564());
    }

    /**
     * A chunk counts as loaded when any player stands within 8 chunks on both axes, using block
     * position shifted right 4: a player at x 200 is in chunk 12, so chunks 4 to 20 pass.
     * Minecraft asks the chunk manager instead.
     */
    public boolean method_8393(int chunkX, int chunkZ) {
        return players.stream().anyMatch(player -> Math.abs((player.method_24515().method_10263() >> 4) - chunkX) <= 8
                && Math.abs((player.method_24515().method_10260() >> 4) - chunkZ) <= 8);
    }

    public class_5819 method_8409() {
        return field_9229;
    }

    public long method_8510() {
        return time;
    }

    public void method_8406(class_2394 parameters, double x, double y, double z, double velocityX, double velocityY, double velocityZ) {
    }

    public class_3568 method_22336() {
        return lightingProvider;
    }

    /** Advances the time by one tick and runs every block entity's ticker. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void tick() {
        time++;
        for (class_2586 blockEntity : getBlockEntities()) {
            class_2680 state = method_8320(blockEntity.method_11016());
            if (state.method_26204() instanceof class_2343 provider) {
                class_5558 ticker = provider.method_31645(this, state, (class_2591) blockEntity.getType());
                if (ticker != null) {
                    ticker.method_31703(this, blockEntity.method_11016(), state, blockEntity);
                }
            }
        }
    }
}
