// Stand-in for Minecraft's world.debug.gizmo.GizmoDrawing, under its intermediary name: lines and boxes drawn while a
// collector scope is open are collected (outside one they are dropped, as in the game).

package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_12180 {
    private static List<Gizmo> collector;
    private static final List<Gizmo> collected = new ArrayList<>();

    /** A collected line (from-to) or box, with its colour and whether it shows through walls. */
    public static final class Gizmo implements class_12178 {
        public final String kind;
        public final class_243 from, to;
        public final class_238 box;
        public final int color;
        public boolean throughWalls;

        Gizmo(String kind, class_243 from, class_243 to, class_238 box, int color) {
            this.kind = kind;
            this.from = from;
            this.to = to;
            this.box = box;
            this.color = color;
        }

        public class_12178 method_75533() { throughWalls = true; return this; }  // ignoreOcclusion
    }

    private static Gizmo add(Gizmo g) {
        if (collector != null) collector.add(g);
        return g;
    }

    public static class_12178 method_75545(class_243 from, class_243 to, int color) { return add(new Gizmo("line", from, to, null, color)); }  // line
    public static class_12178 method_75541(class_238 box, class_12179 style) { return add(new Gizmo("box", null, null, box, style.comp_5100())); }  // box

    static class_12181 open() {
        collector = new ArrayList<>();
        return new class_12181();
    }

    static List<Gizmo> drain() {
        List<Gizmo> out = new ArrayList<>(collected);
        collected.clear();
        return out;
    }

    public static final class class_12181 implements AutoCloseable {
        public void close() {  // close
            if (collector != null) collected.addAll(collector);
            collector = null;
        }
    }
}
