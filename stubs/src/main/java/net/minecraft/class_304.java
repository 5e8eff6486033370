// Stand-in for Minecraft 1.20.1's KeyBinding (class_304): counted presses and a held flag, for the stand-in game.
package net.minecraft;

public class class_304 {
    private final int code;
    private int timesPressed;
    private boolean held;

    public class_304(String translationKey, int code, String category) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public void press() {
        timesPressed++;
    }

    public void setHeld(boolean held) {
        this.held = held;
    }

    public boolean method_1436() {
        if (timesPressed == 0) {
            return false;
        }
        timesPressed--;
        return true;
    }

    public boolean method_1434() {
        return held;
    }
}
