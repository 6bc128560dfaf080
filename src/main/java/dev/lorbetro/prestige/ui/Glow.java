package dev.lorbetro.prestige.ui;

/** Ambient radial glow utilities. */
public final class Glow {
    /** Glow resolution (segments per orb). */
    public static int SEGMENTS = Integer.getInteger("glowSeg", 0);

    private Glow() {}

    /**
     * Three blurred orbs behind the content, laid out in the 1100x700 space.
     * The whole pass is clipped to the window bounds; the drift moves the anchors
     * slightly and a slow pulse scales each orb's alpha.
     */
    public static void draw(float time) {
        if (Boolean.getBoolean("noGlow")) return;
        float[] c1 = Theme.slot(33);
        float[] c2 = Theme.slot(34);
        float[] c3 = Theme.slot(35);
        // Skip the pass, and the clip push with it, when no orb colour has visible alpha.
        if (!(c1[3] > 0.001f || c2[3] > 0.001f || c3[3] > 0.001f)) return;
        Lib.pushClip(0, 0, 1100, 700);

        float t = time;
        float drift1x = (float) Math.sin(t * 0.09f + 2.4f) * 18f;
        float drift1y = (float) Math.sin(t * 0.15f) * 10f;
        float drift2x = (float) Math.sin(t * 0.10f + 0.7f) * 14f;
        float drift2y = (float) Math.sin(t * 0.12f + 1.9f) * 9f;

        // Pulse factor stays within 0.9..1.0 and repeats every 1/0.18 ≈ 5.6 time units; f2 and f3
        // use other rates and phases so the orbs do not pulse together.
        float f1 = 0.9f + 0.1f * ((float) Math.sin(t * 0.18f * (float) (2 * Math.PI)) * 0.5f + 0.5f);
        orb(550 + (float) Math.sin(t * 0.11f) * 12f, 280 + (float) Math.sin(t * 0.13f + 1.2f) * 8f, 520, c1, f1);
        float f2 = 0.9f + 0.1f * ((float) Math.sin(t * 0.22f * (float) (2 * Math.PI) + 1.3f) * 0.5f + 0.5f);
        orb(120 + drift1x, 504.00003f + drift1y, 460, c2, f2 * 1.5f);
        float f3 = 0.9f + 0.1f * ((float) Math.sin(t * 0.20f * (float) (2 * Math.PI) + 2.7f) * 0.5f + 0.5f);
        orb(1140 + drift2x, 650 - 600 + drift2y, 310, c3, f3);

        Lib.popClip();
    }

    /** Stacked filled circles; per-layer alpha is chosen so the layers sum to the target alpha. */
    static void orb(float cx, float cy, float radius, float[] col, float scale) {
        // The 0.95 cap keeps 1 - a above zero, so the layer alpha below stays under 1 even when
        // the 1.5 boost on the second orb pushes scale * alpha higher.
        float a = Math.min(0.95f, scale * col[3]);
        if (a < 0.001f) return;
        int layers = 56;
        // Per-layer alpha e such that 56 stacked layers at e composite to a: 1 - (1 - e)^56 = a.
        // For a = 0.5, e ≈ 0.0123.
        float layerAlpha = 1f - (float) Math.pow(1f - a, 1f / layers);
        for (int k = layers - 1; k >= 0; k--) {
            float f = (float) k / (layers - 1);
            float alpha = f * layerAlpha;
            // Alpha rises as radius shrinks, so the centre is densest: k = 55 gives full e at r =
            // 0, and k = 0 gives zero alpha at the full radius.
            float r = radius * (1f - f);
            if (alpha < 0.00025f) continue;
            circleFilledSeg(cx, cy, r, new float[]{col[0], col[1], col[2], alpha}, SEGMENTS);
        }
    }

    /** A filled circle with a caller-chosen segment count. */
    static void circleFilledSeg(float cx, float cy, float r, float[] c, int seg) {
        int cc = Lib.col(c);
        // Nothing is drawn when the top byte of the packed colour is zero or the radius is under
        // half a unit.
        if ((cc & 0xFF000000) == 0 || r < 0.5f) return;
        Lib.dl.addCircleFilled(Lib.ox + cx * Lib.scale, Lib.oy + cy * Lib.scale, r * Lib.scale, cc, seg);
    }
}
