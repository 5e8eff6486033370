// Stand-in for Minecraft 1.20.1's Entity (class_1297), for the stand-in game.
package net.minecraft;

public abstract class class_1297 {
    private final String name;
    private class_1937 world;
    private class_2338 blockPos = new class_2338(0, 64, 0);
    private boolean sneaking;

    protected class_1297(class_1937 world, String name) {
        this.world = world;
        this.name = name;
    }

    public class_1937 method_37908() {
        return world;
    }

    public void setWorld(class_1937 world) {
        this.world = world;
    }

    public class_2338 method_24515() {
        return blockPos;
    }

    /** Squared distance from the entity, standing at the bottom centre of its block, to x y z. */
    public double method_5649(double x, double y, double z) {
        double dx = blockPos.method_10263() + 0.5 - x;
        double dy = blockPos.method_10264() - y;
        double dz = blockPos.method_10260() + 0.5 - z;
        return dx * dx + dy * dy + dz * dz;
    }

    public boolean method_5715() {
        return sneaking;
    }

    public void setSneaking(boolean sneaking) {
        this.sneaking = sneaking;
    }

    public boolean method_5805() {
        return true;
    }

    public class_2561 method_5477() {
        return class_2561.method_43470(name);
    }
}
