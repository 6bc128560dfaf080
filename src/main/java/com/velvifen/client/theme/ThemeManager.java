/*
 * Holds the active Theme, starting at PRESTIGE_VIOLET, and lets callers switch it by value or by
 * name.
 */
package com.velvifen.client.theme;

public class ThemeManager {
    private Theme currentTheme = Theme.PRESTIGE_VIOLET;

    public Theme getCurrentTheme() {
        return currentTheme;
    }

    public void setTheme(Theme theme) {
        if (theme != null) {
            this.currentTheme = theme;
        }
    }

    /**
     * Matches the constant name or the display name case-insensitively, so "neon cyan" and
     * "NEON_CYAN" both select NEON_CYAN; null or an unknown name changes nothing.
     */
    public void setThemeByName(String name) {
        if (name == null) return;
        for (Theme t : Theme.values()) {
            if (t.name().equalsIgnoreCase(name) || t.getDisplayName().equalsIgnoreCase(name)) {
                this.currentTheme = t;
                break;
            }
        }
    }
}
