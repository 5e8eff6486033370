// Stand-in for Minecraft 1.20.1's BillboardParticle (class_3940), for the stand-in game.
package net.minecraft;

public abstract class class_3940 extends class_703 {
    protected float scale = 0.1f;

    protected class_3940(class_638 world, double x, double y, double z, double velocityX, double velocityY, double velocityZ) {
        super(world, x, y, z, velocityX, velocityY, velocityZ);
    }

    public float method_18132(float tickDelta) {
        return scale;
    }
}
