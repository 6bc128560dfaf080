/*
 * Defines a fixed set of colour themes, each an immutable enum constant that bundles a display
 * name, a hex string, a description, and the colours for tabs, glows, window borders, dividers and
 * HUD borders. ThemeManager selects one, and callers read the colours through the getters, either
 * as Color objects or as packed ints via getPrimaryRgb and getSecondaryRgb.
 */
package com.velvifen.client.theme;

import java.awt.Color;

public enum Theme {
    /**
     * Arguments run: name, hex, description, primary, secondary, active tab, three glows, window
     * border, divider, then the two HUD border ints. Most share the Color type, so a reordering
     * compiles and silently swaps colours.
     */
    PRESTIGE_VIOLET(
            "Prestige Violet",
            "#6352FF",
            "Default signature glowing purple",
            new Color(99, 82, 255),
            new Color(165, 148, 253),
            new Color(35, 32, 86),
            new Color(99, 82, 255, 82),
            new Color(85, 68, 230, 46),
            new Color(60, 45, 190, 18),
            new Color(99, 82, 255, 30),
            new Color(99, 82, 255, 28),
            0x406352FF,
            0xCC8B7BFF
    ),
    NEON_CYAN(
            "Neon Cyan",
            "#00E5FF",
            "Crisp arctic glow",
            new Color(0, 229, 255),
            new Color(128, 245, 255),
            new Color(14, 45, 64),
            new Color(0, 229, 255, 80),
            new Color(0, 185, 220, 45),
            new Color(0, 120, 180, 18),
            new Color(0, 229, 255, 32),
            new Color(0, 229, 255, 28),
            0x4000E5FF,
            0xCC80F5FF
    ),
    EMERALD_LEAF(
            "Emerald Leaf",
            "#22C55E",
            "Vibrant organic green",
            new Color(34, 197, 94),
            new Color(134, 239, 172),
            new Color(18, 50, 32),
            new Color(34, 197, 94, 80),
            new Color(22, 163, 74, 45),
            new Color(15, 118, 54, 18),
            new Color(34, 197, 94, 32),
            new Color(34, 197, 94, 28),
            0x4022C55E,
            0xCC86EFAC
    ),
    CRIMSON_ROSE(
            "Crimson Rose",
            "#FF3366",
            "Bold high-contrast scarlet",
            new Color(255, 51, 102),
            new Color(255, 148, 178),
            new Color(58, 18, 32),
            new Color(255, 51, 102, 80),
            new Color(220, 38, 80, 45),
            new Color(160, 20, 60, 18),
            new Color(255, 51, 102, 32),
            new Color(255, 51, 102, 28),
            0x40FF3366,
            0xCCFF94B2
    ),
    ROYAL_GOLD(
            "Royal Gold",
            "#FFB800",
            "Luxurious warm amber",
            new Color(255, 184, 0),
            new Color(255, 218, 110),
            new Color(56, 42, 12),
            new Color(255, 184, 0, 80),
            new Color(220, 150, 0, 45),
            new Color(160, 100, 0, 18),
            new Color(255, 184, 0, 32),
            new Color(255, 184, 0, 28),
            0x40FFB800,
            0xCCFFDA6E
    );

    private final String displayName;
    /**
     * Kept as text only and never parsed; in every constant it matches primaryColor (#6352FF is
     * 99, 82, 255), so edit the two together.
     */
    private final String hex;
    private final String description;
    private final Color primaryColor;
    private final Color secondaryColor;
    private final Color activeTabBg;
    /**
     * The glow colours carry explicit alpha, falling from 82 to 46 to 18 in PRESTIGE_VIOLET.
     */
    private final Color glowColor1;
    private final Color glowColor2;
    private final Color glowColor3;
    private final Color windowBorder;
    private final Color dividerColor;
    /**
     * Stored as packed ints, not Color: PRESTIGE_VIOLET's 0x406352FF repeats #6352FF behind a
     * leading byte 0x40, the alpha position in ARGB packing.
     */
    private final int hudBorder;
    private final int hudHighlightBorder;

    Theme(String displayName, String hex, String description,
          Color primaryColor, Color secondaryColor, Color activeTabBg,
          Color glowColor1, Color glowColor2, Color glowColor3, Color windowBorder, Color dividerColor,
          int hudBorder, int hudHighlightBorder) {
        this.displayName = displayName;
        this.hex = hex;
        this.description = description;
        this.primaryColor = primaryColor;
        this.secondaryColor = secondaryColor;
        this.activeTabBg = activeTabBg;
        this.glowColor1 = glowColor1;
        this.glowColor2 = glowColor2;
        this.glowColor3 = glowColor3;
        this.windowBorder = windowBorder;
        this.dividerColor = dividerColor;
        this.hudBorder = hudBorder;
        this.hudHighlightBorder = hudHighlightBorder;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getHex() {
        return hex;
    }

    public String getDescription() {
        return description;
    }

    public Color getPrimaryColor() {
        return primaryColor;
    }

    public Color getSecondaryColor() {
        return secondaryColor;
    }

    public Color getActiveTabBg() {
        return activeTabBg;
    }

    public Color getGlowColor1() {
        return glowColor1;
    }

    public Color getGlowColor2() {
        return glowColor2;
    }

    public Color getGlowColor3() {
        return glowColor3;
    }

    public Color getWindowBorder() {
        return windowBorder;
    }

    public Color getDividerColor() {
        return dividerColor;
    }

    public int getHudBorder() {
        return hudBorder;
    }

    public int getHudHighlightBorder() {
        return hudHighlightBorder;
    }

    /**
     * Color.getRGB packs alpha, red, green and blue into one int; the primary colours are built
     * without alpha and so are opaque, meaning PRESTIGE_VIOLET yields 0xFF6352FF.
     */
    public int getPrimaryRgb() {
        return primaryColor.getRGB();
    }

    public int getSecondaryRgb() {
        return secondaryColor.getRGB();
    }
}
