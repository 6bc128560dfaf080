package com.velvifen.client.modules.hud;

import com.velvifen.client.PrestigeClient;
import com.velvifen.client.gui.util.AtlasRenderer;
import com.velvifen.client.module.HudModule;
import com.velvifen.client.module.Module;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_310;
import net.minecraft.class_332;

import org.lwjgl.glfw.GLFW;

/**
 * Keybinds HUD Module
 * Displays a list of enabled client modules that have a keybind, with their keys shown as badges.
 */
@SuppressWarnings("null")
public class KeybindsHud extends HudModule {

    private static final int HEADER_HEIGHT = 20;
    private static final int ROW_HEIGHT = 16;

    public KeybindsHud() {
        super("KeybindsHUD", "Displays active client keybinds matching native Prestige aesthetic", 
              10, 34, 118, 20);
        this.setEnabled(true);
    }

    @Override
    public void renderHud(class_332 context, class_310 client) {
        if (PrestigeClient.getInstance() == null || PrestigeClient.getInstance().getModuleManager() == null) return;

        List<Module> activeKeybound = new ArrayList<>();
        for (Module m : PrestigeClient.getInstance().getModuleManager().getModules()) {
            // A key bind of 0 or below counts as unbound. Only modules that are both enabled and
            // bound are listed, in module-manager order.
            if (m.isEnabled() && m.getKeyBind() > 0) {
                activeKeybound.add(m);
            }
        }

        // The height is rebuilt every frame from the list size: 3 modules give 20 + 3 * 16 + 4 =
        // 72, and none give just the 20 px header.
        // This is assigned before the card is drawn, so the box always matches the current number
        // of rows.
        this.height = HEADER_HEIGHT + (activeKeybound.isEmpty() ? 0 : activeKeybound.size() * ROW_HEIGHT + 4);

        int curX = this.x;
        int curY = this.y;
        boolean hovered = isHovered(client);

        // 1. Draw cohesive glassmorphic card box
        drawCardBox(context, curX, curY, this.width, this.height, hovered);

        // 2. Draw the keyboard icon
        int accent = 0xFF000000 | (getTheme().getPrimaryRgb() & 0xFFFFFF);
        int iconSize = 12;
        int iconX = curX + 6;
        int iconY = curY + (HEADER_HEIGHT - iconSize) / 2;
        AtlasRenderer.drawIcon(context, "keyboard", iconX, iconY, iconSize, accent);

        // 3. Draw vertical divider
        int dividerX = curX + 22;
        drawVerticalDivider(context, dividerX, curY, HEADER_HEIGHT);

        // 4. Render title with cycling flowing wave title effect
        String title = "Keybinds";
        int textX = dividerX + 6;
        int textY = curY + 4;

        // Drawing one character at a time gives each letter its own wave phase. The x position
        // advances by each measured character width.
        for (int i = 0; i < title.length(); i++) {
            String ch = String.valueOf(title.charAt(i));
            int waveColor = getWaveColor(i, title.length() + 8);
            AtlasRenderer.drawString(context, ch, textX, textY, waveColor, 
                AtlasRenderer.FontSize.SMALL);
            textX += AtlasRenderer.getStringWidth(ch, AtlasRenderer.FontSize.SMALL);
        }

        if (activeKeybound.isEmpty()) {
            // Render a status of "None" if no modules are bound/enabled
            String none = "None";
            int noneW = AtlasRenderer.getStringWidth(none, AtlasRenderer.FontSize.SMALL);
            AtlasRenderer.drawString(context, none, curX + width - noneW - 7, textY, 0xC8A0A0A8, 
                AtlasRenderer.FontSize.SMALL);
        } else {
            // Render counter badge
            String countStr = String.valueOf(activeKeybound.size());
            int cw = AtlasRenderer.getStringWidth(countStr, AtlasRenderer.FontSize.SMALL);
            // The badge is right-aligned, 12 px plus the count's width from the card edge, and
            // grows for multi-digit counts.
            int badgeX = curX + width - cw - 12;
            int badgeY = curY + 4;
            context.method_25294(badgeX, badgeY, badgeX + cw + 6, badgeY + 12, 0x1AFFFFFF);
            AtlasRenderer.drawString(context, countStr, badgeX + 3, badgeY + 1, 0xDCC8C8C8, 
                AtlasRenderer.FontSize.SMALL);

            // Separator line under header
            context.method_25294(curX + 6, curY + HEADER_HEIGHT, curX + width - 6, curY + HEADER_HEIGHT + 1, 0x28FFFFFF);

            // 5. Render individual bound keybinds
            int rowY = curY + HEADER_HEIGHT + 3;
            for (int i = 0; i < activeKeybound.size(); i++) {
                Module mod = activeKeybound.get(i);
                String keyStr = getKeyName(mod.getKeyBind());
                
                // Draw key badge block
                int keyW = Math.max(12, AtlasRenderer.getStringWidth(keyStr, AtlasRenderer.FontSize.SMALL) + 6);
                int keyX = curX + 6;
                int keyBoxY = rowY + 1;
                
                // Background for key badge
                context.method_25294(keyX, keyBoxY, keyX + keyW, keyBoxY + 11, 0x24FFFFFF);
                // Accent border top
                context.method_25294(keyX, keyBoxY, keyX + keyW, keyBoxY + 1, 0x14FFFFFF);
                
                // Render key text centered inside badge with wave coloring
                int waveColor = getWaveColor(i + 4, activeKeybound.size() + 8);
                // Integer halving centres the key text, rounding toward the left on odd leftover
                // widths.
                int kTextX = keyX + (keyW - AtlasRenderer.getStringWidth(keyStr, AtlasRenderer.FontSize.SMALL)) / 2;
                AtlasRenderer.drawString(context, keyStr, kTextX, keyBoxY, waveColor, 
                    AtlasRenderer.FontSize.SMALL);

                // Render module name beside key badge
                int nameX = keyX + keyW + 5;
                AtlasRenderer.drawString(context, mod.getName(), nameX, rowY + 1, 0xFFFFFFFF, 
                    AtlasRenderer.FontSize.SMALL);
                
                rowY += ROW_HEIGHT;
            }
        }
    }

    /**
     * Get formatted human-readable string representation for GLFW key codes.
     */
    public static String getKeyName(int keyCode) {
        // Zero, negative (including GLFW's unknown key, -1) and unset codes all read as "None".
        if (keyCode <= 0) return "None";
        // Keys handled here are non-printable or ambiguous keys, which glfwGetKeyName gives no
        // usable name for.
        switch (keyCode) {
            case GLFW.GLFW_KEY_SPACE -> { return "Space"; }
            case GLFW.GLFW_KEY_ESCAPE -> { return "Esc"; }
            case GLFW.GLFW_KEY_ENTER -> { return "Enter"; }
            case GLFW.GLFW_KEY_TAB -> { return "Tab"; }
            case GLFW.GLFW_KEY_BACKSPACE -> { return "Bksp"; }
            case GLFW.GLFW_KEY_LEFT_SHIFT -> { return "Shift"; }
            case GLFW.GLFW_KEY_RIGHT_SHIFT -> { return "RShift"; }
            case GLFW.GLFW_KEY_LEFT_CONTROL -> { return "LCtrl"; }
            case GLFW.GLFW_KEY_RIGHT_CONTROL -> { return "RCtrl"; }
            case GLFW.GLFW_KEY_LEFT_ALT -> { return "LAlt"; }
            case GLFW.GLFW_KEY_RIGHT_ALT -> { return "RAlt"; }
            case GLFW.GLFW_KEY_CAPS_LOCK -> { return "Caps"; }
        }

        // With a real key code, GLFW ignores the scancode argument and returns the
        // layout-dependent printable name, or null for non-printable keys.
        String name = GLFW.glfwGetKeyName(keyCode, 0);
        if (name != null && !name.isEmpty()) {
            return name.toUpperCase();
        }
        // The last fallback shows the raw code, for example "K290", so every bound key still gets
        // a label.
        return "K" + keyCode;
    }
}
