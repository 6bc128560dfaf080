package com.velvifen.client.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velvifen.client.PrestigeClient;
import com.velvifen.client.module.HudModule;
import com.velvifen.client.module.ModuleManager;
import com.velvifen.client.module.setting.BooleanSetting;
import com.velvifen.client.module.setting.ModeSetting;
import com.velvifen.client.module.setting.NumberSetting;
import com.velvifen.client.module.setting.Setting;
import com.velvifen.client.module.setting.StringSetting;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_310;

public class ConfigManager {
    private String currentConfig = "Default";

    public String getCurrentConfig() { return currentConfig; }
    public void setCurrentConfig(String currentConfig) { this.currentConfig = currentConfig; }

    /** Apply a preset: enable/disable modules and switch bundle */
    public void applyPreset(String presetName) {
        if (presetName == null) return;
        this.currentConfig = presetName;
        
        ModuleManager mm = PrestigeClient.getInstance().getModuleManager();
        if (mm == null) return;
        
        // Disable all modules first to avoid crossovers
        for (com.velvifen.client.module.Module m : mm.getModules()) {
            if (m instanceof HudModule) {
                // HUD modules keep their current state
                continue;
            }
            m.setEnabled(false);
        }

        // Specific modules for each preset
        switch (presetName) {
            case "PvP Focus":
                enableModule(mm, "AutoClicker");
                enableModule(mm, "AutoTotem");
                enableModule(mm, "TriggerBot");
                enableModule(mm, "AutoMace");
                enableModule(mm, "ReachDisplay");
                enableModule(mm, "DamageIndicator");
                enableModule(mm, "StatusHUD");
                enableModule(mm, "ArmorStatus");
                enableModule(mm, "PotionsHUD");
                break;
            case "Bedwars":
                enableModule(mm, "FastPlace");
                enableModule(mm, "AutoTool");
                enableModule(mm, "SafeWalk");
                enableModule(mm, "Parkour");
                enableModule(mm, "AutoSprint");
                enableModule(mm, "StatusHUD");
                enableModule(mm, "KeybindsHUD");
                break;
            case "Clean Visuals":
                enableModule(mm, "FullBright");
                enableModule(mm, "BlockOutline");
                enableModule(mm, "Trajectories");
                enableModule(mm, "PlayerESP");
                enableModule(mm, "CustomCrosshair");
                enableModule(mm, "TopBar");
                enableModule(mm, "StatusHUD");
                break;
            default:
                // Default minimal preset
                enableModule(mm, "StatusHUD");
                enableModule(mm, "TopBar");
                enableModule(mm, "WatermarkHUD");
                enableModule(mm, "KeybindsHUD");
                enableModule(mm, "FullBright");
                enableModule(mm, "AutoSprint");
                break;
        }

        save();
    }

    private void enableModule(ModuleManager mm, String name) {
        com.velvifen.client.module.Module m = mm.getModule(name);
        if (m != null) {
            m.setEnabled(true);
        }
    }

    private static File getConfigFile() {
        File configDir;
        try {
            configDir = FabricLoader.getInstance().getConfigDir().resolve("prestige").toFile();
        } catch (Throwable t) {
            configDir = new File(class_310.method_1551().field_1697, "config/prestige");
        }
        return new File(configDir, "config.json");
    }

    public void save() {
        try {
            File file = getConfigFile();
            if (file.getParentFile() != null && !file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }

            JsonObject root = new JsonObject();
            root.addProperty("currentConfig", currentConfig);

            JsonObject modulesObj = new JsonObject();
            ModuleManager moduleManager = PrestigeClient.getInstance().getModuleManager();
            if (moduleManager != null) {
                for (com.velvifen.client.module.Module module : moduleManager.getModules()) {
                    JsonObject moduleObj = new JsonObject();
                    moduleObj.addProperty("enabled", module.isEnabled());
                    moduleObj.addProperty("keyBind", module.getKeyBind());

                    if (module instanceof HudModule hudModule) {
                        moduleObj.addProperty("hudX", hudModule.getX());
                        moduleObj.addProperty("hudY", hudModule.getY());
                    }

                    // Save settings
                    JsonObject settingsObj = new JsonObject();
                    for (Setting<?> setting : module.getSettings()) {
                        Object val = setting.getValue();
                        if (val instanceof Boolean b) {
                            settingsObj.addProperty(setting.getName(), b);
                        } else if (val instanceof Number n) {
                            settingsObj.addProperty(setting.getName(), n);
                        } else if (val instanceof String s) {
                            settingsObj.addProperty(setting.getName(), s);
                        } else if (val != null) {
                            settingsObj.addProperty(setting.getName(), val.toString());
                        }
                    }
                    moduleObj.add("settings", settingsObj);

                    modulesObj.add(module.getName(), moduleObj);
                }
            }
            if (PrestigeClient.getInstance().getThemeManager() != null) {
                root.addProperty("theme", PrestigeClient.getInstance().getThemeManager().getCurrentTheme().name());
            }
            root.add("modules", modulesObj);

            Gson gson = new GsonBuilder().setPrettyPrinting().create();
                try (OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
                    gson.toJson(root, writer);
                }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void load() {
        try {
            File file = getConfigFile();
            if (!file.exists()) {
                // File does not exist yet, first launch or deleted
                return;
            }

            ModuleManager moduleManager = PrestigeClient.getInstance().getModuleManager();
            if (moduleManager == null) return;

            JsonObject root;
            try (InputStreamReader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
                root = JsonParser.parseReader(reader).getAsJsonObject();
            }
            if (root == null) return;

            if (root.has("currentConfig")) {
                currentConfig = root.get("currentConfig").getAsString();
            }
            if (root.has("theme") && PrestigeClient.getInstance().getThemeManager() != null) {
                PrestigeClient.getInstance().getThemeManager().setThemeByName(root.get("theme").getAsString());
            }

            if (!root.has("modules")) return;
            JsonObject modulesObj = root.getAsJsonObject("modules");

            for (String moduleName : modulesObj.keySet()) {
                com.velvifen.client.module.Module module = moduleManager.getModule(moduleName);
                if (module == null) continue;

                JsonObject moduleObj = modulesObj.getAsJsonObject(moduleName);
                if (moduleObj.has("enabled")) {
                    module.setEnabled(moduleObj.get("enabled").getAsBoolean());
                }
                if (moduleObj.has("keyBind")) {
                    module.setKeyBind(moduleObj.get("keyBind").getAsInt());
                }
                if (module instanceof HudModule hudModule) {
                    if (moduleObj.has("hudX")) hudModule.setX(moduleObj.get("hudX").getAsInt());
                    if (moduleObj.has("hudY")) hudModule.setY(moduleObj.get("hudY").getAsInt());
                }

                // Load settings
                if (moduleObj.has("settings") && moduleObj.get("settings").isJsonObject()) {
                    JsonObject settingsObj = moduleObj.getAsJsonObject("settings");
                    for (Setting<?> setting : module.getSettings()) {
                        if (!settingsObj.has(setting.getName())) continue;
                        JsonElement elem = settingsObj.get(setting.getName());
                        if (setting instanceof BooleanSetting bs && elem.isJsonPrimitive() && elem.getAsJsonPrimitive().isBoolean()) {
                            bs.setValue(elem.getAsBoolean());
                        } else if (setting instanceof NumberSetting ns && elem.isJsonPrimitive() && elem.getAsJsonPrimitive().isNumber()) {
                            ns.setValue(elem.getAsDouble());
                        } else if (setting instanceof ModeSetting ms && elem.isJsonPrimitive() && elem.getAsJsonPrimitive().isString()) {
                            ms.setValue(elem.getAsString());
                        } else if (setting instanceof StringSetting ss && elem.isJsonPrimitive() && elem.getAsJsonPrimitive().isString()) {
                            ss.setValue(elem.getAsString());
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Serialize current config to a JSON string */
    public String saveToJson() {
        try {
            JsonObject root = new JsonObject();
            root.addProperty("currentConfig", currentConfig);
            JsonObject modulesObj = new JsonObject();
            ModuleManager moduleManager = PrestigeClient.getInstance().getModuleManager();
            if (moduleManager != null) {
                for (com.velvifen.client.module.Module module : moduleManager.getModules()) {
                    JsonObject moduleObj = new JsonObject();
                    moduleObj.addProperty("enabled", module.isEnabled());
                    moduleObj.addProperty("keyBind", module.getKeyBind());
                    // Save settings
                    JsonObject settingsObj = new JsonObject();
                    for (Setting<?> setting : module.getSettings()) {
                        Object val = setting.getValue();
                        if (val instanceof Boolean b) {
                            settingsObj.addProperty(setting.getName(), b);
                        } else if (val instanceof Number n) {
                            settingsObj.addProperty(setting.getName(), n);
                        } else if (val != null) {
                            settingsObj.addProperty(setting.getName(), val.toString());
                        }
                    }
                    moduleObj.add("settings", settingsObj);
                    modulesObj.add(module.getName(), moduleObj);
                }
            }
            root.add("modules", modulesObj);
            return new GsonBuilder().setPrettyPrinting().create().toJson(root);
        } catch (Throwable t) { return "{}"; }
    }

    /** Load config from a JSON string */
    public void loadFromJson(String json) {
        try {
            JsonObject root = JsonParser.parseString(json).getAsJsonObject();
            if (root == null || !root.has("modules")) return;
            ModuleManager moduleManager = PrestigeClient.getInstance().getModuleManager();
            if (moduleManager == null) return;
            JsonObject modulesObj = root.getAsJsonObject("modules");
            for (String moduleName : modulesObj.keySet()) {
                com.velvifen.client.module.Module module = moduleManager.getModule(moduleName);
                if (module == null) continue;
                JsonObject moduleObj = modulesObj.getAsJsonObject(moduleName);
                if (moduleObj.has("enabled")) module.setEnabled(moduleObj.get("enabled").getAsBoolean());
                if (moduleObj.has("keyBind")) module.setKeyBind(moduleObj.get("keyBind").getAsInt());
                if (moduleObj.has("settings") && moduleObj.get("settings").isJsonObject()) {
                    JsonObject settingsObj = moduleObj.getAsJsonObject("settings");
                    for (Setting<?> setting : module.getSettings()) {
                        if (!settingsObj.has(setting.getName())) continue;
                        JsonElement elem = settingsObj.get(setting.getName());
                        if (setting instanceof BooleanSetting bs && elem.isJsonPrimitive() && elem.getAsJsonPrimitive().isBoolean()) {
                            bs.setValue(elem.getAsBoolean());
                        } else if (setting instanceof NumberSetting ns && elem.isJsonPrimitive() && elem.getAsJsonPrimitive().isNumber()) {
                            ns.setValue(elem.getAsDouble());
                        } else if (setting instanceof ModeSetting ms && elem.isJsonPrimitive() && elem.getAsJsonPrimitive().isString()) {
                            ms.setValue(elem.getAsString());
                        } else if (setting instanceof StringSetting ss && elem.isJsonPrimitive() && elem.getAsJsonPrimitive().isString()) {
                            ss.setValue(elem.getAsString());
                        }
                    }
                }
            }
        } catch (Throwable t) { throw new IllegalArgumentException("Config could not be loaded", t); }
    }

    /** Always reports "ok" */
    public String consumeLoadReport() { return "ok"; }
}
