/*
 * Shows the socials page: a card with the client's Discord URL and an Open button that opens the
 * link in the system browser. card() and button() compute the layout from the sidebar width, and
 * draw, update and click all use them, so the drawn button and its hit area stay the same.
 */
package dev.lorbetro.prestige.ui;

import dev.lorbetro.prestige.ui.mc.Skid;

import java.awt.Desktop;
import java.net.URI;

/** The socials page: the client's Discord link, opened in the browser as the splash's link is. */
public final class SocialsPage {
    private SocialsPage() {}

    /**
     * Set in update and only while page 9 is showing. click reads it.
     */
    static boolean hover;

    /** The Discord card and its Open button. */
    static float[] card() { float x = Ui.S.sideW + 30; return new float[] {x, 110, 1100 - Ui.S.sideW - 60, 96}; }
    /**
     * The button sits 20px in from the card's right edge and is vertically centred: 31 + 34 + 31 =
     * 96.
     */
    static float[] button() { float[] c = card(); return new float[] {c[0] + c[2] - 150, c[1] + 31, 130, 34}; }

    public static void draw() {
        float x = Ui.S.sideW + 30;
        Lib.textBox("Socials", x, 30, 1000 - x, 35, 8, Theme.text(), false, false);
        Lib.textBox("Community and support", x, 65, 1000 - x, 20, 3, Theme.muted(), false, false);
        float[] c = card(), b = button();
        SettingsPage.card(c[0], c[1], c[2], c[3]);
        Lib.textBox("Discord", c[0] + 20, c[1] + 18, 300, 24, 5, Theme.text(), false, false);
        Lib.textEllipsis(Skid.DISCORD_URL, c[0] + 20, c[1] + 52, b[0] - c[0] - 40, 4, Theme.subtitle());
        ConfigsPage.primary(b[0], b[1], b[2], b[3], hover);
        Lib.textBox("Open", b[0], b[1], b[2], b[3], 4, new float[] {1, 1, 1, 1}, true, true);
    }

    public static void update(float dt) {
        float[] b = button();
        // Hover is only true on page 9, so clicks made on other pages never reach the link.
        hover = Ui.S.page == 9 && Input.in(b[0], b[1], b[2], b[3]);
    }

    public static boolean click(int button) {
        // Only a left click on the button is handled. It returns true even when the browser fails,
        // because the click was used.
        if (button != 0 || !hover) return false;
        try {
            Desktop.getDesktop().browse(new URI(Skid.DISCORD_URL));
        } catch (Exception e) {
            // A failed browse shows a toast instead of throwing.
            WidgetsPage.toast("Could not open the browser");
        }
        return true;
    }

    /**
     * This page never consumes scrolls, keys or typed text.
     */
    public static boolean scroll(double dy) { return false; }

    public static boolean key(int glfwKey) { return false; }

    public static boolean typed(int codepoint) { return false; }
}
