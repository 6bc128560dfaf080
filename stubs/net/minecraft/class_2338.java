// Stand-in for Minecraft's util.math.BlockPos, under its intermediary name (Vec3i's members folded in).

package net.minecraft;

public class class_2338 {
    public static final class_2338 field_10980 = new class_2338(0, 0, 0);  // ORIGIN
    private final int x, y, z;

    public class_2338(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public static class_2338 method_49637(double x, double y, double z) {  // ofFloored
        return new class_2338((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public int method_10263() { return x; }  // getX
    public int method_10264() { return y; }  // getY
    public int method_10260() { return z; }  // getZ
    /**
     * Always builds a new position, even for a zero offset, where BlockPos gives back the same
     * instance; equality is unaffected.
     */
    public class_2338 method_10069(int dx, int dy, int dz) { return new class_2338(x + dx, y + dy, z + dz); }  // add
    public class_2338 method_10084() { return method_10069(0, 1, 0); }  // up
    public class_2338 method_10074() { return method_10069(0, -1, 0); }  // down
    public class_2338 method_10093(class_2350 d) { return method_10069(d.dx, d.dy, d.dz); }  // offset(Direction)

    public double method_10262(class_2338 o) {  // getSquaredDistance(Vec3i)
        double dx = x - o.x, dy = y - o.y, dz = z - o.z;
        return dx * dx + dy * dy + dz * dz;
    }

    @Override
    public boolean equals(Object o) { return o instanceof class_2338 p && p.x == x && p.y == y && p.z == z; }

    @Override
    public int hashCode() { return (y + z * 31) * 31 + x; }

    @Override
    public String toString() { return "BlockPos{x=" + x + ", y=" + y + ", z=" + z + "}"; }
}
