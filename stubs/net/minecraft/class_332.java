// Stand-in for Minecraft's client.gui.DrawContext, under its intermediary name: renders nothing, but records each
// thing it is asked to draw (a texture with its source u, v), with the scale of its matrix stack at that moment.

package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix3x2fStack;

import com.mojang.blaze3d.pipeline.RenderPipeline;

public class class_332 {
    /** One recorded draw call: kind is fill, text, item or texture. */
    public record Op(String kind, int x, int y, int x2, int y2, int color, String text, class_1799 item, class_2960 texture, float u, float v, float scale) {}

    public final List<Op> ops = new ArrayList<>();
    private final Matrix3x2fStack matrices = new Matrix3x2fStack(16);

    private void add(String kind, int x, int y, int x2, int y2, int color, String text, class_1799 item, class_2960 texture, float u, float v) {
        ops.add(new Op(kind, x, y, x2, y2, color, text, item, texture, u, v, matrices.m00()));
    }

    public void method_25294(int x1, int y1, int x2, int y2, int color) { add("fill", x1, y1, x2, y2, color, null, null, null, 0, 0); }  // fill
    /**
     * The shadow flag is ignored in this stub; Minecraft draws a drop shadow when it is true.
     */
    public void method_51433(class_327 tr, String text, int x, int y, int color, boolean shadow) { add("text", x, y, x + tr.method_1727(text), y + 9, color, text, null, null, 0, 0); }  // drawText(String)
    public void method_51439(class_327 tr, class_2561 text, int x, int y, int color, boolean shadow) { method_51433(tr, text.getString(), x, y, color, shadow); }  // drawText(Text)
    public void method_51427(class_1799 stack, int x, int y) { add("item", x, y, x + 16, y + 16, -1, null, stack, null, 0, 0); }  // drawItem
    public Matrix3x2fStack method_51448() { return matrices; }  // getMatrices

    public void method_25293(RenderPipeline pipeline, class_2960 tex, int x, int y, float u, float v, int w, int h, int regionW, int regionH, int texW, int texH, int color) {  // drawTexture
        add("texture", x, y, x + w, y + h, color, null, null, tex, u, v);
    }
}
