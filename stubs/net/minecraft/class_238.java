// Stand-in for Minecraft's util.math.Box, under its intermediary name: an axis-aligned box.

package net.minecraft;

public class class_238 {
    public final double field_1323;  // minX
    public final double field_1322;  // minY
    public final double field_1321;  // minZ
    public final double field_1320;  // maxX
    public final double field_1325;  // maxY
    public final double field_1324;  // maxZ

    public class_238(double x1, double y1, double z1, double x2, double y2, double z2) {
        field_1323 = Math.min(x1, x2); field_1322 = Math.min(y1, y2); field_1321 = Math.min(z1, z2);
        field_1320 = Math.max(x1, x2); field_1325 = Math.max(y1, y2); field_1324 = Math.max(z1, z2);
    }

    public class_238(class_2338 pos) {
        this(pos.method_10263(), pos.method_10264(), pos.method_10260(), pos.method_10263() + 1, pos.method_10264() + 1, pos.method_10260() + 1);
    }

    public class_238 method_1014(double v) { return method_1009(v, v, v); }  // expand(double)

    public class_238 method_1009(double x, double y, double z) {  // expand(double,double,double)
        return new class_238(field_1323 - x, field_1322 - y, field_1321 - z, field_1320 + x, field_1325 + y, field_1324 + z);
    }

    public class_238 method_989(double x, double y, double z) {  // offset
        return new class_238(field_1323 + x, field_1322 + y, field_1321 + z, field_1320 + x, field_1325 + y, field_1324 + z);
    }

    public class_243 method_1005() {  // getCenter
        return new class_243((field_1323 + field_1320) / 2, (field_1322 + field_1325) / 2, (field_1321 + field_1324) / 2);
    }

    public boolean method_994(class_238 o) {  // intersects
        return field_1323 < o.field_1320 && field_1320 > o.field_1323 && field_1322 < o.field_1325 && field_1325 > o.field_1322
                && field_1321 < o.field_1324 && field_1324 > o.field_1321;
    }

    public boolean method_1006(class_243 p) {  // contains
        return p.field_1352 >= field_1323 && p.field_1352 < field_1320 && p.field_1351 >= field_1322 && p.field_1351 < field_1325
                && p.field_1350 >= field_1321 && p.field_1350 < field_1324;
    }

    /** raycast: where the segment from start to end first enters this box, if it does. */
    public java.util.Optional<class_243> method_992(class_243 start, class_243 end) {
        // A start point already inside the box gives the start itself, since t0 stays 0;
        // Box.raycast only reports a face crossed after the start, so it gives empty there.
        double t0 = 0, t1 = 1;
        double[] s = {start.field_1352, start.field_1351, start.field_1350};
        double[] d = {end.field_1352 - s[0], end.field_1351 - s[1], end.field_1350 - s[2]};
        double[] lo = {field_1323, field_1322, field_1321}, hi = {field_1320, field_1325, field_1324};
        for (int i = 0; i < 3; i++) {
            if (Math.abs(d[i]) < 1e-12) {
                if (s[i] < lo[i] || s[i] > hi[i]) return java.util.Optional.empty();
                continue;
            }
            double a = (lo[i] - s[i]) / d[i], b = (hi[i] - s[i]) / d[i];
            t0 = Math.max(t0, Math.min(a, b));
            t1 = Math.min(t1, Math.max(a, b));
            if (t0 > t1) return java.util.Optional.empty();
        }
        return java.util.Optional.of(new class_243(s[0] + d[0] * t0, s[1] + d[1] * t0, s[2] + d[2] * t0));
    }

    @Override
    public String toString() {
        return "box[" + field_1323 + ", " + field_1322 + ", " + field_1321 + " -> " + field_1320 + ", " + field_1325 + ", " + field_1324 + "]";
    }
}
