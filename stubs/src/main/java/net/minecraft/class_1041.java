// Stand-in for Minecraft 1.20.1's Window (class_1041): no real window, only a handle, for the stand-in game.
package net.minecraft;

public final class class_1041 {
    public long method_4490() {
        return 1L;
    }
}
