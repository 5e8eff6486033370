// Stand-in for Minecraft 1.20.1's MinecraftServer: the integrated server with one world and one player.
package net.minecraft.server;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.class_3218;
import net.minecraft.class_3222;

/**
 * Ticks only when tick is called, on the caller's thread; the game's server runs its own tick
 * loop.
 */
public class MinecraftServer {
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final class_3222 player;
    private class_3218 world;

    public MinecraftServer(class_3218 world, String playerName) {
        this.player = new class_3222(world, playerName);
        setWorld(world);
    }

    public void execute(Runnable task) {
        tasks.add(task);
    }

    public class_3222 getPlayer() {
        return player;
    }

    public class_3218 getWorld() {
        return world;
    }

    public void setWorld(class_3218 world) {
        this.world = world;
        world.addPlayer(player);
    }

    public void tick() {
        for (Runnable task; (task = tasks.poll()) != null; ) {
            task.run();
        }
        world.tick();
    }
}
