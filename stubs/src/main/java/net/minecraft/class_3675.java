// Stand-in for Minecraft 1.20.1's InputUtil (class_3675): asks the client which keys the game holds.
package net.minecraft;

public class class_3675 {
    public static boolean method_15987(long handle, int code) {
        class_310 client = class_310.method_1551();
        return client.method_22683().method_4490() == handle && client.heldKeys.contains(code);
    }
}
