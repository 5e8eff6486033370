// Stand-in for Minecraft 1.20.1's MinecraftClient (class_310): the one client of the stand-in game.
package net.minecraft;

import java.util.HashSet;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;

public class class_310 {
    private static final class_310 INSTANCE = new class_310();
    public class_746 field_1724;
    public class_638 field_1687;
    public final class_315 field_1690 = new class_315();
    public class_239 field_1765;
    public final Set<Integer> heldKeys = new HashSet<>();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final class_1041 window = new class_1041();
    private final class_327 textRenderer = new class_327();
    private class_634 networkHandler;
    private class_437 screen;

    public static class_310 method_1551() {
        return INSTANCE;
    }

    public void execute(Runnable task) {
        tasks.add(task);
    }

    public void runTasks() {
        for (Runnable task; (task = tasks.poll()) != null; ) {
            task.run();
        }
    }

    /**
     * Fixed 854 by 480 here; Minecraft uses the scaled window size, calls the old screen's
     * removed(), and may swap null for a title screen.
     */
    public void method_1507(class_437 screen) {
        this.screen = screen;
        if (screen != null) {
            screen.init(this, 854, 480);
        }
    }

    public class_437 getScreen() {
        return screen;
    }

    public boolean method_1493() {
        return screen != null && screen.method_25421();
    }

    public class_1041 method_22683() {
        return window;
    }

    public class_327 getTextRenderer() {
        return textRenderer;
    }

    public class_634 method_1562() {
        return networkHandler;
    }

    public void setNetworkHandler(class_634 networkHandler) {
        this.networkHandler = networkHandler;
    }
}
