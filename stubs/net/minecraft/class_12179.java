// Stand-in for Minecraft's gizmo style (stroke colour, stroke width, fill colour), under its intermediary name.

package net.minecraft;

public record class_12179(int comp_5100, float comp_5101, int comp_5102) {
    public static class_12179 method_75536(int stroke, float strokeWidth) { return new class_12179(stroke, strokeWidth, 0); }  // stroked
}
