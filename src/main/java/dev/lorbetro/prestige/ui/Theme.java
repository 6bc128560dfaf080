/*
 * Builds one colour palette per client theme when the class loads and serves colours from the
 * active palette. Each palette is a fixed array of RGBA slots taken from the theme's primary,
 * secondary, tab and glow colours. Neutral slots are the tab colour darkened by a factor. slot()
 * cross-fades from Input.themePrev to active while Input.themeFade is below 1, and every named
 * getter is a slot() call with a fixed index.
 */
package dev.lorbetro.prestige.ui;

import java.awt.Color;

/**
 * The menu's palettes, one per theme of the client (com.velvifen.client.theme.Theme): its names, descriptions and
 * colours, with the neutral slots tinted by the theme's tab colour. Every getter returns {r,g,b,a} in 0-1 and fades
 * from Input.themePrev to active by Input.themeFade.
 */
public final class Theme {
    private Theme() {}

    /**
     * The order of the client's enum values fixes the theme indices used by NAMES, DESCS, PAL and
     * active.
     */
    private static final com.velvifen.client.theme.Theme[] SRC = com.velvifen.client.theme.Theme.values();
    public static String[] NAMES = new String[SRC.length], DESCS = new String[SRC.length];
    /**
     * An index into SRC. It must stay within 0..SRC.length-1 because slotOf indexes PAL with it.
     */
    public static int active;
    // PAL[theme][slot]; slots 33-35 are the three glow orbs.
    private static final float[][][] PAL = new float[SRC.length][][];

    static {
        for (int i = 0; i < SRC.length; i++) {
            com.velvifen.client.theme.Theme t = SRC[i];
            NAMES[i] = t.getDisplayName();
            DESCS[i] = t.getDescription();
            // p is primary, s is secondary and d is the active tab background; most slots derive
            // from these three.
            float[] p = rgba(t.getPrimaryColor()), s = rgba(t.getSecondaryColor()), d = rgba(t.getActiveTabBg());
            float[] white = {1, 1, 1, 1};
            // Slot order must match the getter indices below. tint scales RGB by k and sets alpha,
            // so with a tab red of .5, a bg factor of .32 gives .16.
            PAL[i] = new float[][] {
                {.95f, .95f, .98f, 1}, {.60f, .61f, .70f, 1}, {.45f, .46f, .55f, 1}, {.68f, .69f, .77f, 1},  // 0-3 text, muted, secondaryText, descText
                tint(d, .32f, .97f), tint(d, .55f, .92f), tint(d, .75f, .85f), tint(d, 1f, .95f),            // 4-7 bg, sidebar, surface, hover
                a(white, .10f), p, s, a(p, .55f), a(d, .95f), a(white, .06f), tint(p, .62f, 1),               // 8-14 outline, accent, secondary, glow, selectedFill, hoverFill, darker accent
                rgba(t.getWindowBorder()), a(p, .22f), a(white, .08f), a(p, .45f), p, p, a(white, .14f),      // 15-21 border, panelBorder, borderIdle/Hover/Selected, toggleOn/Off
                a(white, .10f), tint(d, .40f, 1), a(white, .16f), a(p, .75f), {.64f, .65f, .73f, 1},         // 22-26 idle stroke, focused fill, card stroke, strong stroke, subtitle
                s, a(s, .5f), {1, .45f, .35f, 1}, rgba(t.getDividerColor()), d, a(white, 0),                  // 27-32 ok/own, secondary glow, warning, divider, tab, spare
                rgba(t.getGlowColor1()), rgba(t.getGlowColor2()), rgba(t.getGlowColor3())                     // 33-35 glow orbs
            };
        }
    }

    /**
     * Converts a Color to 0-1 floats by dividing each 0-255 channel, alpha included, by 255.
     */
    private static float[] rgba(Color c) { return new float[] {c.getRed() / 255f, c.getGreen() / 255f, c.getBlue() / 255f, c.getAlpha() / 255f}; }
    private static float[] tint(float[] c, float k, float alpha) { return new float[] {c[0] * k, c[1] * k, c[2] * k, alpha}; }
    private static float[] a(float[] c, float alpha) { return new float[] {c[0], c[1], c[2], alpha}; }

    /** A theme's own colour slot. */
    public static float[] slotOf(int theme, int i) { return PAL[theme][i]; }

    /** The current colour of a slot, mid-fade while a theme change runs. */
    public static float[] slot(int i) {
        // With no previous theme, or with the fade finished, the active slot is returned as is.
        // Otherwise the colour is interpolated, so a fade of .25 gives a colour a quarter of the
        // way from the old theme to the new one.
        float[] to = slotOf(active, i);
        int from = Input.themePrev;
        return from < 0 || Input.themeFade >= 1f ? to : Lib.lerp(slotOf(from, i), to, Input.themeFade);
    }

    /**
     * Each getter reads one fixed PAL slot through slot(), so it follows theme fades.
     */
    public static float[] text() { return slot(0); }
    public static float[] muted() { return slot(1); }
    public static float[] secondaryText() { return slot(2); }
    public static float[] descText() { return slot(3); }
    public static float[] bg() { return slot(4); }
    public static float[] sidebar() { return slot(5); }
    public static float[] surface() { return slot(6); }
    public static float[] hover() { return slot(7); }
    public static float[] outline() { return slot(8); }
    public static float[] accent() { return slot(9); }
    public static float[] secondary() { return slot(10); }
    public static float[] glow() { return slot(11); }
    public static float[] selectedFill() { return slot(12); }
    public static float[] hoverFill() { return slot(13); }
    public static float[] darkAccent() { return slot(14); }
    public static float[] border() { return slot(15); }
    public static float[] panelBorder() { return slot(16); }
    public static float[] borderIdle() { return slot(17); }
    public static float[] borderHover() { return slot(18); }
    public static float[] borderSelected() { return slot(19); }
    public static float[] toggleOn() { return slot(20); }
    public static float[] toggleOff() { return slot(21); }
    public static float[] idleStroke() { return slot(22); }
    public static float[] focusedFill() { return slot(23); }
    public static float[] cardStroke() { return slot(24); }
    public static float[] strongStroke() { return slot(25); }
    public static float[] subtitle() { return slot(26); }
    public static float[] ok() { return slot(27); }
    public static float[] secondaryGlow() { return slot(28); }
    public static float[] warning() { return slot(29); }
}
