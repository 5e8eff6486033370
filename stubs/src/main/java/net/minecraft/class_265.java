// Stand-in for Minecraft 1.20.1's VoxelShape (class_265): one box or nothing, for the stand-in game.
package net.minecraft;

public class class_265 {
    public final double minX, minY, minZ, maxX, maxY, maxZ;

    class_265(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
        this.minX = minX;
        this.minY = minY;
        this.minZ = minZ;
        this.maxX = maxX;
        this.maxY = maxY;
        this.maxZ = maxZ;
    }

    public boolean isEmpty() {
        return minX >= maxX || minY >= maxY || minZ >= maxZ;
    }
}
