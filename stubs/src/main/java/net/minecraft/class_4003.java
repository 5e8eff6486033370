// Stand-in for Minecraft 1.20.1's SpriteBillboardParticle (class_4003): the whole sprite, since no atlas is loaded.
package net.minecraft;

public abstract class class_4003 extends class_3940 {
    protected class_4003(class_638 world, double x, double y, double z, double velocityX, double velocityY, double velocityZ) {
        super(world, x, y, z, velocityX, velocityY, velocityZ);
    }

    protected float method_18133() {
        return 0f;
    }

    protected float method_18134() {
        return 1f;
    }

    protected float method_18135() {
        return 0f;
    }

    protected float method_18136() {
        return 1f;
    }
}
