/*
 * Lets the user reposition, toggle and reset HUD modules on a live, non-pausing overlay, saving
 * the configuration after each change. Rendering and mouse handling share one virtual coordinate
 * space: real mouse positions are divided by the client scale, and drawing is scaled up by the
 * same factor. A left press on a module starts a drag by recording the module and its grab offset,
 * each drag event moves that module with edge and centre snapping, and the release ends the drag
 * and saves. The banner's button geometry is computed separately in the render and click methods,
 * so the two copies must be changed together.
 */
package com.velvifen.client.gui;

import com.velvifen.client.PrestigeClient;
import com.velvifen.client.module.HudModule;
import com.velvifen.client.theme.Theme;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;

/**
 * Interactive HUD Editor with drag-and-drop module positioning.
 * <p>
 * Renders all HudModules with highlighted draggable outlines.
 * Users can drag modules to reposition them, right-click to toggle,
 * and the reset button restores defaults.
 * Non-pausing so the HUD updates live as you drag things.
 */
public class HUDEditorScreen extends class_437 {

    /**
     * Screen shown again when the editor closes; null when the no-argument constructor is used.
     */
    private final class_437 parent;

    /**
     * Module currently being dragged, or null when no drag is active; set by a left press and
     * cleared by the release.
     */
    private HudModule draggingModule = null;
    /**
     * Offset from the module's top-left corner to the grab point, in virtual pixels, so the module
     * does not jump to the cursor. Example: module at x 50 pressed at x 60 gives 10, so a cursor
     * at 100 places the module at 90.
     */
    private int dragOffsetX = 0;
    private int dragOffsetY = 0;

    public HUDEditorScreen() { this(null); }

    public HUDEditorScreen(class_437 parent) {
        super(class_2561.method_43470("Prestige HUD Editor"));
        this.parent = parent;
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    @Override
    public void method_25419() {
        saveAndExit();
    }

    /**
     * Shared by the close path and the Done button, so leaving the editor by either route persists
     * the positions.
     */
    private void saveAndExit() {
        // Save HUD positions whenever exiting the editor
        if (PrestigeClient.getInstance() != null
                && PrestigeClient.getInstance().getConfigManager() != null) {
            PrestigeClient.getInstance().getConfigManager().save();
        }
        if (this.field_22787 != null) {
            this.field_22787.method_1507(parent);
        }
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float deltaTicks) {
        // Semi-transparent overlay
        context.method_25294(0, 0, this.field_22789, this.field_22790, 0x90050816);

        float scale = PrestigeClient.getClientScale();
        int vWidth = PrestigeClient.getVirtualWidth();
        int vHeight = PrestigeClient.getVirtualHeight();
        
        // Converts real mouse coordinates to virtual ones for hover tests. Example: scale 2 and
        // mouse x 300 give virtual x 150.
        int vMouseX = (int) (mouseX / scale);
        int vMouseY = (int) (mouseY / scale);

        // Everything up to the matching pop is drawn in virtual coordinates and scaled up; the pop
        // comes before the child widgets render so they use real coordinates.
        context.method_51448().pushMatrix();
        context.method_51448().scale(scale, scale);

        // Draw grid dots
        drawGrid(context, vWidth, vHeight);

        class_310 mc = class_310.method_1551();

        // ── Render All HUD Modules ──────────────────────────────
        List<HudModule> hudModules = getHudModules();
        // Modules are drawn in list order, so later modules appear on top; the click handler walks
        // the list in reverse to match this.
        for (HudModule hm : hudModules) {
            // Render the actual HUD element in place first
            hm.renderHud(context, mc);

            int hx = hm.getX();
            int hy = hm.getY();
            int hw = hm.getWidth();
            int hh = hm.getHeight();

            boolean hovered = hm.isHovered(vMouseX, vMouseY);
            boolean isDragging = draggingModule == hm;

            // Falls back to the default violet theme when the client or its theme manager is not
            // available.
            Theme theme = PrestigeClient.getInstance() != null
                    && PrestigeClient.getInstance().getThemeManager() != null
                    ? PrestigeClient.getInstance().getThemeManager().getCurrentTheme()
                    : Theme.PRESTIGE_VIOLET;

            // Forces full alpha onto the theme's RGB, while the dim border uses alpha 0x60 so idle
            // outlines stay faint.
            int primary = 0xFF000000 | (theme.getPrimaryRgb() & 0x00FFFFFF);
            int secondary = 0xFF000000 | (theme.getSecondaryRgb() & 0x00FFFFFF);
            int dimBorder = 0x60000000 | (theme.getPrimaryRgb() & 0x00FFFFFF);

            // Border
            int borderColor = (hovered || isDragging) ? primary : dimBorder;
            int cornerColor = (hovered || isDragging) ? secondary : primary;

            // Draw overlay border (1px)
            context.method_25294(hx, hy, hx + hw, hy + 1, borderColor); // top
            context.method_25294(hx, hy + hh - 1, hx + hw, hy + hh, borderColor); // bottom
            context.method_25294(hx, hy, hx + 1, hy + hh, borderColor); // left
            context.method_25294(hx + hw - 1, hy, hx + hw, hy + hh, borderColor); // right

            // Corner L-brackets (4px)
            drawCorner(context, hx, hy, 4, cornerColor, true, true);
            drawCorner(context, hx + hw - 4, hy, 4, cornerColor, false, true);
            drawCorner(context, hx, hy + hh - 4, 4, cornerColor, true, false);
            drawCorner(context, hx + hw - 4, hy + hh - 4, 4, cornerColor, false, false);

            // Small label above (or below when too close to the top edge)
            String tag = hm.getName() + " [" + hx + ", " + hy + "]";
            int tagW = mc.field_1772.method_1727(tag) + 6;
            // The label is 10 pixels tall and sits 1 pixel above the module; when the module is
            // within 14 pixels of the top it is moved 2 pixels below the module instead.
            int tagY = hy >= 14 ? hy - 11 : hy + hh + 2;
            context.method_25294(hx, tagY, hx + tagW, tagY + 10, 0xDD121636);
            context.method_51433(mc.field_1772, tag, hx + 3, tagY + 1, 0xFFFFFFFF, false);

            // Disabled indicator
            if (!hm.isEnabled()) {
                context.method_25294(hx, hy, hx + hw, hy + hh, 0x601A0B2E);
                String disStr = "OFF (Right-Click)";
                int disW = mc.field_1772.method_1727(disStr);
                int disX = hx + (hw - disW) / 2;
                int disY = hy + (hh - 8) / 2;
                context.method_51433(mc.field_1772, disStr, disX, disY, 0xFFF87171, true);
            }
        }

        // ── Top Banner / Toolbar ───────────────────────────────
        int bannerW = 280;
        int bannerH = 50;
        // Centres the 280-wide banner. Example: virtual width 480 gives x 100, putting Reset at
        // 135 to 225 and Done at 255 to 345.
        int bannerX = (vWidth - bannerW) / 2;
        int bannerY = 8;
        context.method_25294(bannerX, bannerY, bannerX + bannerW, bannerY + bannerH, 0xDD0B0E20); // bg
        context.method_25294(bannerX, bannerY, bannerX + bannerW, bannerY + 1, 0xFF8B7BFF); // top border
        context.method_25294(bannerX, bannerY + bannerH - 1, bannerX + bannerW, bannerY + bannerH, 0xFF44366A); // bottom
        context.method_25294(bannerX, bannerY, bannerX + 1, bannerY + bannerH, 0xFF44366A); // left
        context.method_25294(bannerX + bannerW - 1, bannerY, bannerX + bannerW, bannerY + bannerH, 0xFF44366A); // right

        String title = "PRESTIGE HUD EDITOR";
        int tw = mc.field_1772.method_1727(title);
        context.method_51433(mc.field_1772, title, bannerX + (bannerW - tw) / 2, bannerY + 5, 0xFFFFFFFF, false);

        String sub = "Drag widgets to position · Snap to edges · Right-click to toggle";
        int sw = mc.field_1772.method_1727(sub);
        context.method_51433(mc.field_1772, sub, bannerX + (bannerW - sw) / 2, bannerY + 16, 0xFF7A81A8, false);

        // Toolbar buttons
        int btnW = 90;
        int btnH = 16;
        int btnY = bannerY + 28;
        // Left button: Reset
        int rX = bannerX + 35;
        // Hover bounds are inclusive on all four edges, matching the test in the click handler.
        boolean rHover = vMouseX >= rX && vMouseX <= rX + btnW && vMouseY >= btnY && vMouseY <= btnY + btnH;
        context.method_25294(rX, btnY, rX + btnW, btnY + btnH, rHover ? 0xDD2D1F4D : 0xAA161A36);
        context.method_25294(rX, btnY, rX + btnW, btnY + 1, rHover ? 0xFFA78BFA : 0x556352FF);
        int rtw = mc.field_1772.method_1727("Reset Defaults");
        context.method_51433(mc.field_1772, "Reset Defaults", rX + (btnW - rtw) / 2, btnY + 4, 0xFFC4B5FD, false);

        // Right button: Done
        int dX = bannerX + bannerW - btnW - 35;
        boolean dHover = vMouseX >= dX && vMouseX <= dX + btnW && vMouseY >= btnY && vMouseY <= btnY + btnH;
        context.method_25294(dX, btnY, dX + btnW, btnY + btnH, dHover ? 0xDD7C3AED : 0xDD6352FF);
        context.method_25294(dX, btnY, dX + btnW, btnY + 1, 0xFFA78BFA);
        int dtw = mc.field_1772.method_1727("Done (ESC)");
        context.method_51433(mc.field_1772, "Done (ESC)", dX + (btnW - dtw) / 2, btnY + 4, 0xFFFFFFFF, false);
        context.method_51448().popMatrix();

        // Render child widgets
        super.method_25394(context, mouseX, mouseY, deltaTicks);
    }

    /**
     * Draws a 1-pixel L along two outer edges of the size-by-size box whose top-left corner is
     * (cx, cy); left and top choose which vertical and horizontal edges are used.
     */
    private void drawCorner(class_332 context, int cx, int cy, int size, int color, boolean left, boolean top) {
        if (left && top) { // top-left corner
            context.method_25294(cx, cy, cx + size, cy + 1, color);
            context.method_25294(cx, cy, cx + 1, cy + size, color);
        } else if (!left && top) { // top-right corner
            context.method_25294(cx, cy, cx + size, cy + 1, color);
            context.method_25294(cx + size - 1, cy, cx + size, cy + size, color);
        } else if (left && !top) { // bottom-left corner
            context.method_25294(cx, cy + size - 1, cx + size, cy + size, color);
            context.method_25294(cx, cy, cx + 1, cy + size, color);
        } else { // bottom-right corner
            context.method_25294(cx, cy + size - 1, cx + size, cy + size, color);
            context.method_25294(cx + size - 1, cy, cx + size, cy + size, color);
        }
    }

    /**
     * Places 2-by-2 dots every 32 virtual pixels from the origin. Example: width 480 yields
     * columns at 0 through 448, which is 15 columns.
     */
    private void drawGrid(class_332 context, int gw, int gh) {
        int step = 32;
        int dotColor = 0x206352FF;
        for (int gx = 0; gx < gw; gx += step) {
            for (int gy = 0; gy < gh; gy += step) {
                context.method_25294(gx, gy, gx + 2, gy + 2, dotColor);
            }
        }
    }

    /**
     * Builds a new list on every call, keeping only the module manager's HudModule entries in
     * their original order; it is empty when the client or its module manager is unavailable.
     */
    private List<HudModule> getHudModules() {
        List<HudModule> list = new ArrayList<>();
        if (PrestigeClient.getInstance() == null || PrestigeClient.getInstance().getModuleManager() == null) return list;
        for (com.velvifen.client.module.Module m : PrestigeClient.getInstance().getModuleManager().getModules()) {
            if (!(m instanceof HudModule hm)) continue;
            list.add(hm);
        }
        return list;
    }

    @Override
    public boolean method_25402(class_11909 click, boolean doubled) {
        float scale = PrestigeClient.getClientScale();
        int mouseX = (int) (click.comp_4798() / scale);
        int mouseY = (int) (click.comp_4799() / scale);
        int button = click.method_74245();

        int vWidth = PrestigeClient.getVirtualWidth();
        int bannerW = 280;
        int bannerX = (vWidth - bannerW) / 2;
        int bannerY = 8;
        int btnW = 90;
        int btnH = 16;
        int btnY = bannerY + 28;

        // Check Reset Defaults button click
        int rX = bannerX + 35;
        if (mouseX >= rX && mouseX <= rX + btnW && mouseY >= btnY && mouseY <= btnY + btnH) {
            // Resets every HUD module and saves immediately, independent of any drag in progress.
            List<HudModule> list = getHudModules();
            for (HudModule hm : list) {
                hm.resetPosition();
            }
            // Save config
            if (PrestigeClient.getInstance() != null && PrestigeClient.getInstance().getConfigManager() != null) {
                PrestigeClient.getInstance().getConfigManager().save();
            }
            return true;
        }

        // Check Done button click
        int dX = bannerX + bannerW - btnW - 35;
        if (mouseX >= dX && mouseX <= dX + btnW && mouseY >= btnY && mouseY <= btnY + btnH) {
            saveAndExit();
            return true;
        }

        // Check if clicking a HUD module
        List<HudModule> list = getHudModules();
        // Walks the list from the end so the topmost drawn module wins when modules overlap.
        for (int i = list.size() - 1; i >= 0; i--) {
            HudModule hm = list.get(i);
            if (hm.isHovered(mouseX, mouseY)) {
                if (button == 1) { // Right click to toggle
                    hm.toggle();
                    // Persist toggle state immediately
                    if (PrestigeClient.getInstance() != null && PrestigeClient.getInstance().getConfigManager() != null) {
                        PrestigeClient.getInstance().getConfigManager().save();
                    }
                    return true;
                } else if (button == 0) { // Left click to drag
                    draggingModule = hm;
                    dragOffsetX = mouseX - hm.getX();
                    dragOffsetY = mouseY - hm.getY();
                    return true;
                }
            }
        }

        return super.method_25402(click, doubled);
    }

    @Override
    public boolean method_25403(class_11909 click, double offsetX, double offsetY) {
        if (draggingModule != null) {
            float scale = PrestigeClient.getClientScale();
            int mouseX = (int) (click.comp_4798() / scale);
            int mouseY = (int) (click.comp_4799() / scale);
            int vWidth = PrestigeClient.getVirtualWidth();
            int vHeight = PrestigeClient.getVirtualHeight();
            
            int newX = mouseX - dragOffsetX;
            int newY = mouseY - dragOffsetY;

            // Snap to margins or center of window
            int snapDist = 8;
            
            // Snap to left edge
            if (Math.abs(newX - 6) <= snapDist) newX = 6;
            // Snap to top edge
            if (Math.abs(newY - 6) <= snapDist) newY = 6;
            // Snap to right edge
            if (Math.abs(newX + draggingModule.getWidth() - (vWidth - 6)) <= snapDist) {
                newX = vWidth - draggingModule.getWidth() - 6;
            }
            // Snap to bottom edge
            if (Math.abs(newY + draggingModule.getHeight() - (vHeight - 6)) <= snapDist) {
                newY = vHeight - draggingModule.getHeight() - 6;
            }
            // Snap to horizontal center
            int centerX = (vWidth - draggingModule.getWidth()) / 2;
            if (Math.abs(newX - centerX) <= snapDist) newX = centerX;

            // Keep within standard bounds
            newX = Math.max(0, Math.min(newX, vWidth - draggingModule.getWidth()));
            newY = Math.max(0, Math.min(newY, vHeight - draggingModule.getHeight()));

            draggingModule.setX(newX);
            draggingModule.setY(newY);
            return true;
        }
        return super.method_25403(click, offsetX, offsetY);
    }

    @Override
    public boolean method_25406(class_11909 click) {
        if (draggingModule != null) {
            draggingModule = null;
            // Save position changes
            if (PrestigeClient.getInstance() != null && PrestigeClient.getInstance().getConfigManager() != null) {
                PrestigeClient.getInstance().getConfigManager().save();
            }
            return true;
        }
        return super.method_25406(click);
    }
}
