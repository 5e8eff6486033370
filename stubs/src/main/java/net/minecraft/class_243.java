// Stand-in for Minecraft 1.20.1's Vec3d (class_243), for the stand-in game.
package net.minecraft;

/**
 * No value equals or hashCode here, unlike Minecraft's Vec3d: vectors with equal coordinates are
 * equal only if identical objects.
 */
public class class_243 {
    private final double x;
    private final double y;
    private final double z;

    public class_243(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double method_10216() {
        return x;
    }

    public double method_10214() {
        return y;
    }

    public double method_10215() {
        return z;
    }

    public class_243 method_1020(class_243 vec) {
        return new class_243(x - vec.x, y - vec.y, z - vec.z);
    }

    public class_243 method_1029() {
        double length = method_1033();
        return length < 1.0E-4 ? new class_243(0, 0, 0) : new class_243(x / length, y / length, z / length);
    }

    public class_243 method_1036(class_243 vec) {
        return new class_243(y * vec.z - z * vec.y, z * vec.x - x * vec.z, x * vec.y - y * vec.x);
    }

    public double method_1033() {
        return Math.sqrt(x * x + y * y + z * z);
    }

    public double method_1026(class_243 vec) {
        return x * vec.x + y * vec.y + z * vec.z;
    }

    @Override
    public String toString() {
        return "(" + x + ", " + y + ", " + z + ")";
    }
}
