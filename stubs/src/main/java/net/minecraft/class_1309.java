// Stand-in for Minecraft 1.20.1's LivingEntity (class_1309): the two hands, for the stand-in game.
package net.minecraft;

public abstract class class_1309 extends class_1297 {
    private class_1799 mainHand = class_1799.EMPTY;
    private class_1799 offHand = class_1799.EMPTY;

    protected class_1309(class_1937 world, String name) {
        super(world, name);
    }

    public class_1799 method_6047() {
        return mainHand;
    }

    public class_1799 method_6079() {
        return offHand;
    }

    public void setStackInHand(boolean main, class_1799 stack) {
        if (main) {
            mainHand = stack;
        } else {
            offHand = stack;
        }
    }
}
