package com.velvifen.client;

import com.velvifen.client.config.ConfigManager;
import com.velvifen.client.gui.ClickGUI;
import com.velvifen.client.module.ModuleManager;
import com.velvifen.client.theme.ThemeManager;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;
import org.lwjgl.glfw.GLFW;

public class PrestigeClient implements ClientModInitializer {
    public static final String MOD_ID = "prestige-client";
    public static final String VERSION = "1.1.3";

    private static PrestigeClient instance;

    private ModuleManager moduleManager;

    private ConfigManager configManager;
    private ThemeManager themeManager;

    private class_304 guiKeyBind;

    public static PrestigeClient getInstance() {
        return instance;
    }

    @Override
    public void onInitializeClient() {
        System.out.println("[PrestigeClient] >>> Initializing Prestige Client " + VERSION + "...");
        instance = this;

        // Clean up old jars from a previous update
        com.velvifen.client.update.UpdateManager.cleanupOldJars();

        // Check for updates on startup
        com.velvifen.client.update.UpdateManager.checkForUpdates(false);

        // Initialize theme manager
        themeManager = new ThemeManager();

        moduleManager = new ModuleManager();
        moduleManager.init();
        System.out.println("[PrestigeClient] Modules registered: " + moduleManager.getModules().size());

        // Initialize config manager and load config
        configManager = new ConfigManager();
        configManager.load();
        System.out.println("[PrestigeClient] Config loaded.");

        // Register keybinding for ClickGUI (default: Right Shift)
        guiKeyBind = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.prestige.clickgui",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_RIGHT_SHIFT,
                class_304.class_11900.field_62556
        ));

        // Module event handling (KeyBindings) & ClickGUI open key
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Open click gui when no screen is shown and a world is loaded
            while (guiKeyBind.method_1436()) {
                if (client.field_1755 == null && client.field_1687 != null) {
                    client.method_1507(new ClickGUI());
                }
            }

            // Tick modules
            if (moduleManager != null) {
                moduleManager.onTick();
            }

            // Check for updates
            com.velvifen.client.update.UpdateManager.onClientTick(client);
        });

        // HUD Render callback — scale down to virtual coordinates
        HudRenderCallback.EVENT.register((drawContext, tickCounter) -> {
            if (moduleManager != null) {
                class_310 mc = class_310.method_1551();
                if (mc != null && mc.method_22683() != null) {
                    float scale = getClientScale();
                    drawContext.method_51448().pushMatrix();
                    drawContext.method_51448().scale(scale, scale);

                    moduleManager.onRender(drawContext);

                    drawContext.method_51448().popMatrix();
                } else {
                    moduleManager.onRender(drawContext);
                }
            }
        });

        // Save state on shutdown
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            if (configManager != null) {
                configManager.save();
            }
            com.velvifen.client.web.WebBridge.stop();
        }));

        System.out.println("[PrestigeClient] >>> Prestige Client initialized successfully!");
    }

    public ModuleManager getModuleManager() { return moduleManager; }

    public ConfigManager getConfigManager() { return configManager; }
    public ThemeManager getThemeManager() { return themeManager; }

    public class_304 getGuiKeyBind() { return guiKeyBind; }

    // === Scaling ===

    /**
     * Returns the scale factor that shrinks the HUD + GUI to comfortable proportions.
     * The base scale is {@code 2.0 / mcScale}; in small windows it is reduced further
     * so that a 520x350 area (plus margin) still fits on screen.
     */
    public static float getClientScale() {
        class_310 mc = class_310.method_1551();
        if (mc == null || mc.method_22683() == null) return 1.0f;
        double mcScale = mc.method_22683().method_4495();
        if (mcScale <= 0) mcScale = 1.0;

        float baseScale = (float) (2.0 / mcScale );
        int winW = mc.method_22683().method_4480();
        int winH = mc.method_22683().method_4507();

        // ONLY adapt if the window is small enough that a fixed scale would
        // cause the GUI to be cut off or appear extremely tiny relative to the screen.
        // If window is normal size, we keep baseScale constant to prevent "drifting".
        if (winW > 0 && winH > 0 && (winW < 1080 || winH < 740)) {
            float maxWScale = (winW - 20) / (520.0f * (float) mcScale);
            float maxHScale = (winH - 20) / (350.0f * (float) mcScale);
            float fitScale = Math.min(maxWScale, maxHScale);
            if (fitScale < baseScale) return fitScale;
        }

        return baseScale;
    }

    /** Virtual screen width in pixels after client scaling. */
    public static int getVirtualWidth() {
        class_310 mc = class_310.method_1551();
        if (mc == null || mc.method_22683() == null) return 960;
        return (int) Math.ceil(mc.method_22683().method_4486() / getClientScale());
    }

    /** Virtual screen height in pixels after client scaling. */
    public static int getVirtualHeight() {
        class_310 mc = class_310.method_1551();
        if (mc == null || mc.method_22683() == null) return 540;
        return (int) Math.ceil(mc.method_22683().method_4502() / getClientScale());
    }
}
