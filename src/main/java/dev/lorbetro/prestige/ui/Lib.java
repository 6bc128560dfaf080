package dev.lorbetro.prestige.ui;

import imgui.ImDrawList;
import imgui.ImFont;
import imgui.ImVec2;

import java.util.ArrayList;

/**
 * Drawing and animation helpers used by every page.
 *
 * everything draws into the imgui draw list dl. a point (x,y) in design units
 * maps to (ox + x*scale, oy + y*scale), after the active transform (if any).
 *
 * colours are {r,g,b,a} floats in 0-1, packed straight into the 0xAABBGGRR
 * value imgui expects, with the global alpha multiply (gAlpha) applied.
 *
 * scale maps design units onto the real window: sizes, fonts and offsets in
 * the page classes stay in design units, only the final draw call
 * (pt/rect/line/text/image) multiplies by scale.
 */
public final class Lib {
    private Lib() {}

    /**
     * Every draw helper returns without drawing while this is null.
     */
    public static ImDrawList dl;
    /**
     * Pixel origin of the design space; pt adds it after multiplying by scale.
     */
    public static float ox, oy;
    /** global alpha multiplier applied to every colour. */
    public static float gAlpha = 1f;
    /** design-unit to pixel factor. */
    public static float scale = 1f;
    /** fonts by index. */
    public static final ImFont[] FONT = new ImFont[11];
    public static final float[] FONT_SIZE = {26f, 29f, 20f, 17f, 14f, 18f, 24f, 24f, 34f, 34f, 20f};
    /** pixel size the atlas for each font was baked at. */
    public static float[] BAKED = FONT_SIZE.clone();
    /**
     * discrete mode (-Dsteady=true): animations jump straight to their target instead of
     * easing/chasing.
     */
    public static final boolean STEADY = Boolean.getBoolean("steady");

    // colour

    /** packs an {r,g,b,a} float colour into imgui's 0xAABBGGRR value with the global alpha applied. */
    public static int col(float[] c) {
        // Only alpha is clamped to 0-1; r, g and b are used as given.
        float a = gAlpha * c[3];
        if (a < 0f) a = 0f; else if (a > 1f) a = 1f;
        // The 0.5 rounds to nearest, e.g. {1, 0.5, 0, 1} with gAlpha 1 packs to 0xFF0080FF.
        return (int) (c[0] * 255 + 0.5f)
            | ((int) (c[1] * 255 + 0.5f) << 8)
            | ((int) (c[2] * 255 + 0.5f) << 16)
            | ((int) (a * 255 + 0.5f) << 24);
    }

    public static float[] withAlpha(float[] c, float alpha) {
        return new float[] {c[0], c[1], c[2], c[3] * alpha};
    }

    public static float[] lerp(float[] a, float[] b, float t) {
        return new float[] {
            a[0] + (b[0] - a[0]) * t,
            a[1] + (b[1] - a[1]) * t,
            a[2] + (b[2] - a[2]) * t,
            a[3] + (b[3] - a[3]) * t
        };
    }

    public static float lerp(float a, float b, float t) {
        return a + (b - a) * t;
    }

    /** frame-rate independent exponential ease toward a target value. */
    public static float smooth(float cur, float target, float dt, float speed) {
        if (STEADY) return target;
        // A zero or negative frame time leaves the value unchanged.
        if (dt <= 0f) return cur;
        // Fraction of the remaining gap closed this frame, e.g. speed 10 and dt 0.1 give 1 - e^-1,
        // about 0.63; two frames of 0.05 close the same total, so frame rate doesn't change the
        // curve.
        float alpha = 1f - (float) Math.exp(-speed * dt);
        return cur + (target - cur) * alpha;
    }

    // easing

    public static float easeOutCubic(float t) {
        return 1f - (float) Math.pow(1f - t, 3);
    }

    public static float easeOutBack(float t) {
        // Shifts t to run from -1 to 0; the result is 0 at t=0 and 1 at t=1, and rises above 1 in
        // between.
        t -= 1f;
        return 1f + 2.70158f * (float) Math.pow(t, 3) + 1.70158f * (float) Math.pow(t, 2);
    }

    public static float easeInOutQuad(float t) {
        if (t < 0.5f) return 2f * t * t;
        return 1f - (float) Math.pow(-2f * t + 2f, 2) / 2f;
    }

    public static float easeInOutCubic(float t) {
        if (t < 0.5f) return 4f * t * t * t;
        return 1f - (float) Math.pow(-2f * t + 2f, 3) / 2f;
    }

    // transform stack: a pushed transform rotates+scales draw calls around a
    // pivot (translate pivot, rotate, scale, un-translate); angle is in radians

    private static final ArrayList<float[]> XF = new ArrayList<>();

    public static void pushTransform(float px, float py, float angle, float scale) {
        XF.add(new float[] {px, py, (float) Math.cos(angle), (float) Math.sin(angle), scale});
    }

    public static void popTransform() {
        // Popping an empty stack is a no-op.
        if (!XF.isEmpty()) XF.remove(XF.size() - 1);
    }

    /** true while any pushTransform is active */
    public static boolean hasTransform() {
        return !XF.isEmpty();
    }

    /** maps a point through the transform stack and the design to pixel offset */
    static float[] pt(float x, float y) {
        if (XF.isEmpty()) return new float[] {ox + x * scale, oy + y * scale};
        // Only the top entry is applied; pushed transforms don't compose with the ones beneath.
        float[] t = XF.get(XF.size() - 1);
        // Scales about the pivot first, then rotates by the stored cos/sin and moves back;
        // everything here is still in design units.
        float dx = (x - t[0]) * t[4];
        float dy = (y - t[1]) * t[4];
        float rx = t[2] * dx - t[3] * dy + t[0];
        float ry = t[3] * dx + t[2] * dy + t[1];
        return new float[] {ox + rx * scale, oy + ry * scale};
    }

    // primitives

    public static void fillRect(float x, float y, float w, float h, float rounding, float[] c) {
        if (dl == null) return;
        float[] a = pt(x, y);
        float[] b = pt(x + w, y + h);
        // Rounding above 0.5 takes the axis-aligned path even under a transform, drawing between
        // the two mapped corners only.
        if (rounding > 0.5f || XF.isEmpty()) {
            dl.addRectFilled(a[0], a[1], b[0], b[1], col(c), rounding > 0.5f ? rounding * scale : 0f, 0);
        } else {
            // unrounded rect under a transform: draw the rotated quad
            float[] d = pt(x + w, y), e = pt(x, y + h);
            dl.addQuadFilled(a[0], a[1], d[0], d[1], b[0], b[1], e[0], e[1], col(c));
        }
    }

    public static void strokeRect(float x, float y, float w, float h, float rounding, float thickness, float[] c) {
        if (dl == null) return;
        float[] a = pt(x, y);
        float[] b = pt(x + w, y + h);
        // Rounding has no threshold here, and the rect is always axis-aligned between the mapped
        // corners.
        dl.addRect(a[0], a[1], b[0], b[1], col(c), rounding * scale, 0, thickness * scale);
    }

    public static void fillRectFlags(float x, float y, float w, float h, float rounding, int flags, float[] c) {
        if (dl == null) return;
        float[] a = pt(x, y);
        float[] b = pt(x + w, y + h);
        dl.addRectFilled(a[0], a[1], b[0], b[1], col(c), rounding * scale, flags);
    }

    public static void rect(float x, float y, float w, float h, float rounding, boolean fill, float[] c) {
        if (fill) fillRect(x, y, w, h, rounding, c);
        else strokeRect(x, y, w, h, rounding, 1f, c);
    }

    public static void line(float x1, float y1, float x2, float y2, float thickness, float[] c) {
        if (dl == null) return;
        float[] a = pt(x1, y1), b = pt(x2, y2);
        dl.addLine(a[0], a[1], b[0], b[1], col(c), thickness * scale);
    }

    public static void pushClip(float x, float y, float w, float h) {
        if (dl == null) return;
        // Maps with ox, oy and scale only; the transform stack doesn't affect clip rects.
        dl.pushClipRect(ox + x * scale, oy + y * scale, ox + (x + w) * scale, oy + (y + h) * scale, true);
    }

    public static void popClip() {
        if (dl != null) dl.popClipRect();
    }

    // text

    /** draws a string at design coords, left/top anchored, with a drop shadow for some fonts */
    public static void text(String s, float x, float y, int font, float[] c) {
        if (dl == null || s == null || s.isEmpty()) return;
        ImFont f = FONT[font];
        float size = FONT_SIZE[font];

        // Display fonts are 0, 1 and 6-9; ink fonts are 2-5 and 10. Any other index gets no
        // shadow.
        boolean display = font <= 1 || (font >= 6 && font <= 9);
        boolean ink = (font >= 2 && font <= 5) || font == 10;
        float a = gAlpha * c[3];
        if (a > 0.05f && (display || ink)) {
            // Black shadow one design unit down-right, e.g. a = 1 gives alpha 140 (0x8C000000) for
            // display fonts and 70 for ink fonts; skipped at a <= 0.05.
            int shadow = (int) ((display ? 140f : 70f) * a);
            float[] p2 = pt(x + 1f, y + 1f);
            if (shadow != 0) dl.addText(f, (int) BAKED[font], p2[0], p2[1], shadow << 24, s);
        }

        int packed = col(c);
        float[] p = pt(x, y);
        // Skips the draw when the packed alpha rounds to 0.
        if ((packed & 0xFF000000) != 0)
            dl.addText(f, (int) BAKED[font], p[0], p[1], packed, s);
    }

    /** the size in design units that a string will draw at with this font */
    public static float[] textSize(String s, int font) {
        ImVec2 v = new ImVec2();
        // Measured without a frame; rounded up as ImGui.calcTextSize rounds.
        FONT[font].calcTextSizeA(v, BAKED[font], Float.MAX_VALUE, 0f, s);
        v.x = (float) Math.floor(v.x + 0.99999f);
        // measured at the baked size; convert to design size
        float toDesign = FONT_SIZE[font] / BAKED[font];
        return new float[] {v.x * toDesign, v.y * toDesign};
    }

    /**
     * draws a string inside a box at design coords, with horizontal/vertical
     * centring. hc/vc pick which axes centre, the other axis keeps x/y.
     */
    public static void textBox(String s, float x, float y, float w, float h, int font, float[] c, boolean hc, boolean vc) {
        if (s == null || s.isEmpty()) return;
        float[] sz = textSize(s, font);
        float tx = x, ty = y;
        // A string wider than the box gets a negative offset and starts left of x.
        if (hc) tx = x + (w - sz[0]) * 0.5f;
        if (vc) ty = y + (h - sz[1]) * 0.5f;
        text(s, tx, ty, font, c);
    }

    public static String ellipsize(String s, int font, float maxWidth) {
        if (s.isEmpty()) return s;
        float[] full = textSize(s, font);
        if (maxWidth >= full[0]) return s;
        // Drops one character per step and measures each candidate with the ellipsis appended, so
        // the cost is one measurement per removed character; if even "..." is too wide the result
        // is "...".
        String cur = s;
        while (!cur.isEmpty() && textSize(cur + "...", font)[0] > maxWidth) cur = cur.substring(0, cur.length() - 1);
        return cur + "...";
    }

    public static void textEllipsis(String s, float x, float y, float maxWidth, int font, float[] c) {
        // Zero or negative width draws nothing rather than a lone ellipsis.
        if (maxWidth <= 0f) return;
        text(ellipsize(s, font, maxWidth), x, y, font, c);
    }

    public static void textBoxEllipsis(String s, float x, float y, float w, float h, int font, float[] c, boolean hc, boolean vc) {
        if (w <= 0f) return;
        textBox(ellipsize(s, font, w), x, y, w, h, font, c, hc, vc);
    }

    // image

    public static void image(long tex, float x, float y, float w, float h, float[] tint) {
        // Texture id 0 draws nothing; otherwise the whole texture (uv 0-1) is stretched over the
        // rect.
        if (dl == null || tex == 0) return;
        float[] a = pt(x, y);
        float[] b = pt(x + w, y + h);
        dl.addImage(tex, a[0], a[1], b[0], b[1], 0f, 0f, 1f, 1f, col(tint));
    }

    // shape primitives

    // filled circle; skipped when fully transparent
    public static void circleFilled(float cx, float cy, float r, float[] c) {
        if (dl == null) return;
        int packed = col(c);
        float[] p = pt(cx, cy);
        // Radii below half a design unit are skipped; segment count 0 leaves the tessellation to
        // imgui.
        if ((packed & 0xFF000000) != 0 && r >= 0.5f)
            dl.addCircleFilled(p[0], p[1], r * scale, packed, 0);
    }
}
