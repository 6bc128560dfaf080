// Stand-in for Minecraft's entity.projectile.ProjectileUtil, under its intermediary name.

package net.minecraft;

import java.util.function.Predicate;

public final class class_1675 {
    /** raycast: the nearest entity in box (each grown by its targeting margin) that the segment min-max passes through. */
    public static class_3966 method_18075(class_1297 entity, class_243 min, class_243 max, class_238 box, Predicate<class_1297> predicate, double maxDistance) {
        double best = maxDistance;
        class_3966 found = null;
        // Riders of the caller's root vehicle rank like any other entity here; the game picks them
        // only as a last resort.
        for (class_1297 e : entity.method_37908().method_8333(entity, box, predicate)) {
            class_238 eBox = e.method_5829().method_1014(e.method_5871());
            if (eBox.method_1006(min)) {
                if (best >= 0) { best = 0; found = new class_3966(e, min); }
                continue;
            }
            var hit = eBox.method_992(min, max);
            if (hit.isPresent()) {
                double d = min.method_1025(hit.get());
                if (d < best) { best = d; found = new class_3966(e, hit.get()); }
            }
        }
        return found;
    }
}
