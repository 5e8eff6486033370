// Stand-in for Minecraft 1.20.1's Particle (class_703): moves by its velocity and dies at its max age, for the stand-in game.
package net.minecraft;

/**
 * Moves by the exact given velocity, with no gravity, drag or collision, and its light method
 * gives full brightness; the game's particle jitters the starting velocity and samples world
 * light.
 */
public abstract class class_703 {
    protected double field_3858, field_3838, field_3856;
    protected double field_3874, field_3854, field_3871;
    protected double field_3852, field_3869, field_3850;
    protected float field_3839, field_3857;
    protected float field_3861 = 1f, field_3842 = 1f, field_3859 = 1f, field_3841 = 1f;
    protected int field_3847;
    private int age;
    private boolean dead;

    protected class_703(class_638 world, double x, double y, double z, double velocityX, double velocityY, double velocityZ) {
        field_3858 = field_3874 = x;
        field_3838 = field_3854 = y;
        field_3856 = field_3871 = z;
        field_3852 = velocityX;
        field_3869 = velocityY;
        field_3850 = velocityZ;
    }

    public void method_3070() {
        field_3858 = field_3874;
        field_3838 = field_3854;
        field_3856 = field_3871;
        if (age++ >= field_3847) {
            dead = true;
            return;
        }
        field_3874 += field_3852;
        field_3854 += field_3869;
        field_3871 += field_3850;
    }

    public void method_3074(class_4588 vertexConsumer, class_4184 camera, float tickDelta) {
    }

    protected int method_3068(float tint) {
        return 0xF000F0;
    }

    public boolean isAlive() {
        return !dead;
    }

    public class_243 getPos() {
        return new class_243(field_3874, field_3854, field_3871);
    }

    public int getMaxAge() {
        return field_3847;
    }
}
