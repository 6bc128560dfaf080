package com.velvifen.client.mixin;

import com.velvifen.client.PrestigeClient;
import com.velvifen.client.module.ModuleManager;

import java.lang.reflect.Field;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_634;

import org.lwjgl.glfw.GLFW;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = class_634.class, remap = false)
public class ClientPlayNetworkHandlerMixin {

    @Inject(method = "method_45729", at = @At("HEAD"), cancellable = true)
    private void onSendChatMessage(String message, CallbackInfo ci) {
        if (message == null) return;
        String trimmed = message.trim();

        if (trimmed.startsWith("@toggle") || trimmed.startsWith("@t ") || trimmed.equals("@t") || trimmed.startsWith(".toggle")) {
            ci.cancel();
            handleToggle(trimmed);
            return;
        }

        if (trimmed.startsWith("@bind") || trimmed.startsWith(".bind")) {
            ci.cancel();
            handleBind(trimmed);
            return;
        }

        if (trimmed.startsWith("@unbind") || trimmed.startsWith(".unbind")) {
            ci.cancel();
            handleUnbind(trimmed);
        }
    }

    private void handleToggle(String input) {
        class_310 mc = class_310.method_1551();
        if (mc == null) return;
        String[] parts = input.trim().split("\\s+", 2);
        if (parts.length < 2 || parts[1].trim().isEmpty()) {
            sendChat("\u00A78[\u00A7bPrestige\u00A78] \u00A7cBenutzung: \u00A7e@toggle <Modul> \u00A77(z.B. \u00A7f@toggle pearlcatcher\u00A77, \u00A7f@toggle automace\u00A77)");
            return;
        }

        String query = parts[1].trim();
        ModuleManager mm = PrestigeClient.getInstance().getModuleManager();
        if (mm == null) return;

        com.velvifen.client.module.Module target = mm.findModule(query);
        if (target != null) {
            target.toggle();
            boolean enabled = target.isEnabled();
            sendChat("\u00A78[\u00A7bPrestige\u00A78] \u00A7fModul \u00A7b" + target.getName() + " \u00A7fist jetzt " + (enabled ? "\u00A7aaktiviert" : "\u00A7cdeaktiviert") + "\u00A7f.");
            if (PrestigeClient.getInstance().getConfigManager() != null) {
                PrestigeClient.getInstance().getConfigManager().save();
            }
        } else {
            sendChat("\u00A78[\u00A7bPrestige\u00A78] \u00A7cModul '\u00A7e" + query + "\u00A7c' nicht gefunden. Dr\u00FCcke \u00A7bRechts-Shift \u00A7cf\u00FCr die GUI.");
        }
    }

    private void handleBind(String input) {
        String[] parts = input.trim().split("\\s+");
        if (parts.length < 3) {
            sendChat("\u00A78[\u00A7bPrestige\u00A78] \u00A7cBenutzung: \u00A7e@bind <Modul> <Taste> \u00A77(z.B. \u00A7f@bind pearlcatcher v\u00A77, \u00A7f@bind reach r\u00A77, \u00A7f@bind botplayer x\u00A77)");
            return;
        }

        String moduleQuery = parts[1].trim();
        String keyStr = parts[2].trim();
        ModuleManager mm = PrestigeClient.getInstance().getModuleManager();
        if (mm == null) return;

        com.velvifen.client.module.Module target = mm.findModule(moduleQuery);
        if (target == null) {
            sendChat("\u00A78[\u00A7bPrestige\u00A78] \u00A7cModul '\u00A7e" + moduleQuery + "\u00A7c' nicht gefunden.");
            return;
        }

        int keyCode = parseKeyCode(keyStr);
        if (keyCode < 0) {
            sendChat("\u00A78[\u00A7bPrestige\u00A78] \u00A7cTaste '\u00A7e" + keyStr + "\u00A7c' nicht gefunden.");
            return;
        }
        target.setKeyBind(keyCode);
        
        if (keyCode <= 0) {
            sendChat("\u00A78[\u00A7bPrestige\u00A78] \u00A7fKeybind f\u00FCr Modul \u00A7b" + target.getName() + " \u00A7fwurde entfernt.");
        } else {
            sendChat("\u00A78[\u00A7bPrestige\u00A78] \u00A7fModul \u00A7b" + target.getName() + " \u00A7fwurde an Taste \u00A7e" + getKeyDisplay(keyCode) + " \u00A7fgebunden.");
        }
        if (PrestigeClient.getInstance().getConfigManager() != null) {
            PrestigeClient.getInstance().getConfigManager().save();
        }
    }

    private void handleUnbind(String input) {
        String[] parts = input.trim().split("\\s+", 2);
        if (parts.length < 2 || parts[1].trim().isEmpty()) {
            sendChat("\u00A78[\u00A7bPrestige\u00A78] \u00A7cBenutzung: \u00A7e@unbind <Modul> \u00A77(z.B. \u00A7f@unbind pearlcatcher\u00A77)");
            return;
        }

        String moduleQuery = parts[1].trim();
        ModuleManager mm = PrestigeClient.getInstance().getModuleManager();
        if (mm == null) return;

        com.velvifen.client.module.Module target = mm.findModule(moduleQuery);
        if (target == null) {
            sendChat("\u00A78[\u00A7bPrestige\u00A78] \u00A7cModul '\u00A7e" + moduleQuery + "\u00A7c' nicht gefunden.");
            return;
        }

        target.setKeyBind(0);
        sendChat("\u00A78[\u00A7bPrestige\u00A78] \u00A7fKeybind f\u00FCr Modul \u00A7b" + target.getName() + " \u00A7fwurde entfernt.");
        if (PrestigeClient.getInstance().getConfigManager() != null) {
            PrestigeClient.getInstance().getConfigManager().save();
        }
    }

    private int parseKeyCode(String keyStr) {
        if (keyStr == null || keyStr.isEmpty()) return 0;
        String upper = keyStr.trim().toUpperCase();
        if (upper.equals("NONE") || upper.equals("0") || upper.equals("CLEAR") || upper.equals("UNBIND")) {
            return 0;
        }

        switch (upper) {
            case "RSHIFT": case "RIGHT_SHIFT": return GLFW.GLFW_KEY_RIGHT_SHIFT;
            case "LSHIFT": case "LEFT_SHIFT": case "SHIFT": return GLFW.GLFW_KEY_LEFT_SHIFT;
            case "RCTRL": case "RIGHT_CONTROL": return GLFW.GLFW_KEY_RIGHT_CONTROL;
            case "LCTRL": case "LEFT_CONTROL": case "CTRL": return GLFW.GLFW_KEY_LEFT_CONTROL;
            case "RALT": case "RIGHT_ALT": return GLFW.GLFW_KEY_RIGHT_ALT;
            case "LALT": case "LEFT_ALT": case "ALT": return GLFW.GLFW_KEY_LEFT_ALT;
            case "TAB": return GLFW.GLFW_KEY_TAB;
            case "SPACE": return GLFW.GLFW_KEY_SPACE;
            case "ENTER": case "RETURN": return GLFW.GLFW_KEY_ENTER;
            case "BACKSPACE": return GLFW.GLFW_KEY_BACKSPACE;
            case "DELETE": case "DEL": return GLFW.GLFW_KEY_DELETE;
            case "ESCAPE": case "ESC": return GLFW.GLFW_KEY_ESCAPE;
            case "UP": return GLFW.GLFW_KEY_UP;
            case "DOWN": return GLFW.GLFW_KEY_DOWN;
            case "LEFT": return GLFW.GLFW_KEY_LEFT;
            case "RIGHT": return GLFW.GLFW_KEY_RIGHT;
            case "CAPS": case "CAPSLOCK": return GLFW.GLFW_KEY_CAPS_LOCK;
            default:
                // Look up the GLFW key constant by name, falling back to the character code
                try {
                    Field field = GLFW.class.getField("GLFW_KEY_" + upper);
                    return field.getInt(null);
                } catch (Exception e) {
                    if (upper.length() == 1) {
                        return upper.charAt(0);
                    }
                }
                return -1;
        }
    }

    private String getKeyDisplay(int keyCode) {
        if (keyCode <= 0) return "NONE";
        String name = GLFW.glfwGetKeyName(keyCode, 0);
        if (name != null && !name.isEmpty()) return name.toUpperCase();
        return "KEY " + keyCode;
    }

    private void sendChat(String text) {
        class_310 mc = class_310.method_1551();
        if (mc != null && mc.field_1724 != null) {
            mc.field_1724.method_7353(class_2561.method_43470(text), false);
        }
    }
}
