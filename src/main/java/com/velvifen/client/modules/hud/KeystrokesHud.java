/*
 * Draws a keystroke overlay: W, A, S and D in a cross, left and right mouse buttons that show
 * clicks per second, and a spacebar bar, each lit in the theme colour while held. Every render
 * call polls key and button states straight from the GLFW window. It records a timestamp on each
 * mouse press edge and drops timestamps older than one second, so the counts depend on renderHud
 * running every frame. drawKey draws each button's fill, border and centred label.
 */
package com.velvifen.client.modules.hud;

import com.velvifen.client.module.HudModule;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_310;
import net.minecraft.class_332;

import org.lwjgl.glfw.GLFW;

/**
 * KeystrokesHUD module
 * Displays WASD movement keys and mouse click tracking with CPS, styled using the client theme.
 */
public class KeystrokesHud extends HudModule {

    /**
     * Press times in milliseconds, in the order they were seen. After trimming, the list size is
     * the CPS shown.
     */
    private final List<Long> leftClicks = new ArrayList<>();
    private final List<Long> rightClicks = new ArrayList<>();
    /**
     * Button state from the previous render call. A press is counted only on the frame where the
     * button goes from up to down, so a press and release that both fall between two frames is
     * missed.
     */
    private boolean lastLmb = false;
    private boolean lastRmb = false;

    public KeystrokesHud() {
        super("KeystrokesHUD", "Visual WASD, Mouse buttons, and CPS overlay in native HUD style", 
              10, 166, 76, 78);
        this.setEnabled(false);
    }

    @Override
    public void renderHud(class_332 context, class_310 client) {
        boolean hovered = isHovered(client);
        drawCardBox(context, x, y, width, height, hovered);

        // GLFW window handle to query key states
        long handle = client.method_22683() != null ? client.method_22683().method_4490() : 0;

        // Get keys states
        boolean wDown = handle != 0 && GLFW.glfwGetKey(handle, GLFW.GLFW_KEY_W) == GLFW.GLFW_PRESS;
        boolean aDown = handle != 0 && GLFW.glfwGetKey(handle, GLFW.GLFW_KEY_A) == GLFW.GLFW_PRESS;
        boolean sDown = handle != 0 && GLFW.glfwGetKey(handle, GLFW.GLFW_KEY_S) == GLFW.GLFW_PRESS;
        boolean dDown = handle != 0 && GLFW.glfwGetKey(handle, GLFW.GLFW_KEY_D) == GLFW.GLFW_PRESS;
        boolean spDown = handle != 0 && GLFW.glfwGetKey(handle, GLFW.GLFW_KEY_SPACE) == GLFW.GLFW_PRESS;

        // Get mouse buttons states
        boolean lmbDown = handle != 0 && GLFW.glfwGetMouseButton(handle, GLFW.GLFW_MOUSE_BUTTON_1) == GLFW.GLFW_PRESS;
        boolean rmbDown = handle != 0 && GLFW.glfwGetMouseButton(handle, GLFW.GLFW_MOUSE_BUTTON_2) == GLFW.GLFW_PRESS;

        // Track CPS click pulses
        long now = System.currentTimeMillis();
        if (lmbDown && !lastLmb) leftClicks.add(now);
        if (rmbDown && !lastRmb) rightClicks.add(now);
        lastLmb = lmbDown;
        lastRmb = rmbDown;

        // Trim clicks older than 1 second for CPS
        leftClicks.removeIf(t -> now - t > 1000);
        // A click stays counted while it is at most 1000 ms old: a click at t = 0 still counts at
        // t = 1000 and is dropped at t = 1001.
        rightClicks.removeIf(t -> now - t > 1000);

        // Draw Keystroke blocks
        int keySize = 21;
        int gap = 2;
        
        // W Key
        int wx = x + (width - keySize) / 2;
        // With the 76 px width, W starts at x + 27, A at x + 4 and D at x + 50, ending at x + 71.
        // The three 21 px keys with 2 px gaps therefore fit inside the card.
        int wy = y + 4;
        drawKey(context, client, "W", wx, wy, keySize, keySize, wDown);
        
        // A, S, D Keys
        int asdY = wy + keySize + gap;
        drawKey(context, client, "A", wx - keySize - gap, asdY, keySize, keySize, aDown);
        drawKey(context, client, "S", wx, asdY, keySize, keySize, sDown);
        drawKey(context, client, "D", wx + keySize + gap, asdY, keySize, keySize, dDown);

        // Mouse keys with CPS
        int mouseRowY = asdY + keySize + gap;
        // Each mouse key gets half the width left after the 4 px margins and the gap: (76 - 8 - 2)
        // / 2 = 33 px. Rows start at y + 4, 27, 50 and 66, so the 8 px spacebar ends at y + 74,
        // inside the 78 px card.
        int mouseW = (width - 8 - gap) / 2;
        
        // The label switches to the live count once one recent click exists. It returns to the
        // button name after the last click ages out.
        String lmbText = leftClicks.size() > 0 ? leftClicks.size() + " CPS" : "LMB";
        String rmbText = rightClicks.size() > 0 ? rightClicks.size() + " CPS" : "RMB";
        
        drawKey(context, client, lmbText, x + 4, mouseRowY, mouseW, 14, lmbDown);
        drawKey(context, client, rmbText, x + 4 + mouseW + gap, mouseRowY, mouseW, 14, rmbDown);

        // Spacebar Key
        int spaceY = mouseRowY + 14 + gap;
        drawKey(context, client, "——", x + 4, spaceY, width - 8, 8, spDown);
    }

    /**
     * Renders a styled keystroke button block with native glassmorphic active state.
     */
    private void drawKey(class_332 context, class_310 client, String label, int kx, int ky, int kw, int kh, boolean pressed) {
        // Only the theme's RGB is kept, so the pressed fill and border can apply their own alpha
        // of 0x55 and 0xCC.
        int primaryRgb = getTheme().getPrimaryRgb() & 0x00FFFFFF;
        
        // Background color panel
        int bg = pressed ? (0x55000000 | primaryRgb) : 0x1EFFFFFF;
        int border = pressed ? (0xCC000000 | primaryRgb) : 0x14FFFFFF;
        int textCol = pressed ? 0xFFFFFFFF : 0xDCC8C8C8;
        
        // The two overlapping fills are inset horizontally and vertically in turn, which leaves
        // each 1 px corner empty and gives a rounded look.
        context.method_25294(kx + 1, ky, kx + kw - 1, ky + kh, bg);
        context.method_25294(kx, ky + 1, kx + kw, ky + kh - 1, bg);
        
        // Borders
        context.method_25294(kx + 1, ky, kx + kw - 1, ky + 1, border);
        // The border strips also skip the corner pixels, so they follow the notched outline of the
        // fill.
        context.method_25294(kx + 1, ky + kh - 1, kx + kw - 1, ky + kh, border);
        context.method_25294(kx, ky + 1, kx + 1, ky + kh - 1, border);
        context.method_25294(kx + kw - 1, ky + 1, kx + kw, ky + kh - 1, border);

        // Draw centered label text
        int tw = client.field_1772.method_1727(label);
        int tx = kx + (kw - tw) / 2;
        // Centring assumes text 8 px tall. A 21 px key puts the label 6 px down, while the 8 px
        // spacebar gives 0 and the label fills its full height.
        int ty = ky + (kh - 8) / 2;
        context.method_51433(client.field_1772, label, tx, ty, textCol, false);
    }
}
