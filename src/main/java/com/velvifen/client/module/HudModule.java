package com.velvifen.client.module;

import com.velvifen.client.PrestigeClient;
import com.velvifen.client.gui.HUDEditorScreen;
import com.velvifen.client.hud.HudStyle;
import com.velvifen.client.theme.Theme;

import net.minecraft.class_310;
import net.minecraft.class_332;

/**
 * HUD-rendered module with a position, a size and themed draw helpers.
 */
public abstract class HudModule extends Module {
    protected int defaultX = 10, defaultY = 10;
    protected int x = 10, y = 10;
    protected int width = 80, height = 22;

    public HudModule(String name, String description, int defaultX, int defaultY, int width, int height) {
        this(name, description, ModuleCategory.VISUAL, defaultX, defaultY, width, height);
    }

    public HudModule(String name, String description, ModuleCategory category, int defaultX, int defaultY, int width, int height) {
        super(name, description, category);
        this.defaultX = defaultX; this.defaultY = defaultY;
        this.x = defaultX; this.y = defaultY;
        this.width = width; this.height = height;
    }

    public void resetPosition() { this.x = defaultX; this.y = defaultY; }
    public int getDefaultX() { return defaultX; }
    public int getDefaultY() { return defaultY; }
    public int getX() { return x; } public void setX(int v) { this.x = v; }
    public int getY() { return y; } public void setY(int v) { this.y = v; }
    public int getWidth() { return width; } public void setWidth(int v) { this.width = v; }
    public int getHeight() { return height; } public void setHeight(int v) { this.height = v; }

    public boolean isHovered(double mouseX, double mouseY) {
        return mouseX >= getX() && mouseX <= getX() + width && mouseY >= getY() && mouseY <= getY() + height;
    }

    public boolean isHovered(class_310 client) {
        if (client == null || !(client.field_1755 instanceof HUDEditorScreen) ||
            client.method_22683() == null || client.method_22683().method_4480() <= 0 ||
            client.method_22683().method_4507() <= 0) return false;
        double mx = client.field_1729.method_1603() * PrestigeClient.getVirtualWidth() / client.method_22683().method_4480();
        double my = client.field_1729.method_1604() * PrestigeClient.getVirtualHeight() / client.method_22683().method_4507();
        return isHovered(mx, my);
    }

    public abstract void renderHud(class_332 context, class_310 client);

    @Override
    public void onRender(class_332 context, class_310 client) {
        if (client.field_1755 == null) // only when no screen is open
            renderHud(context, client); 
    }

    protected Theme getTheme() {
        return (PrestigeClient.getInstance() != null && PrestigeClient.getInstance().getThemeManager() != null)
                ? PrestigeClient.getInstance().getThemeManager().getCurrentTheme()
                : Theme.PRESTIGE_VIOLET;
    }

    protected void drawPillBox(class_332 context, int bx, int by, int bw, int bh, boolean highlighted) {
        HudStyle.drawPill(context, bx, by, bw, bh, highlighted, getTheme());
    }

    protected void drawCardBox(class_332 context, int bx, int by, int bw, int bh, boolean highlighted) {
        HudStyle.drawCard(context, bx, by, bw, bh, highlighted, getTheme());
    }

    protected void drawVerticalDivider(class_332 context, int x, int y, int height) {
        HudStyle.drawVerticalDivider(context, x, y, height);
    }

    protected void drawHorizontalDivider(class_332 context, int x, int y, int width) {
        HudStyle.drawHorizontalDivider(context, x, y, width);
    }

    protected int getWaveColor(int index, int count) {
        return HudStyle.getWaveColor(getTheme(), index, count);
    }

    protected void drawProgressBar(class_332 context, int bx, int by, int bw, int bh, float percent, int fillColor, int trackColor) {
        HudStyle.drawProgressBar(context, bx, by, bw, bh, percent, fillColor, trackColor);
    }
}
