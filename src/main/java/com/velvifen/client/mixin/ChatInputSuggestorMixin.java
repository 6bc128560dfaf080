package com.velvifen.client.mixin;

import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.velvifen.client.PrestigeClient;
import com.velvifen.client.module.ModuleManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraft.class_2172;
import net.minecraft.class_342;
import net.minecraft.class_4717;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = class_4717.class, remap = false)
public abstract class ChatInputSuggestorMixin {

    @Shadow @Final
    class_342 field_21599;

    @Shadow
    private CompletableFuture<Suggestions> field_21611;

    @Shadow
    public abstract void method_23920(boolean value);

    @Shadow
    public abstract void method_23933(boolean value);

    @Inject(method = "method_23934", at = @At("TAIL"))
    private void onRefresh(CallbackInfo ci) {
        if (field_21599 == null) return;
        String text = field_21599.method_1882();
        if (text == null) return;

        int cursor = field_21599.method_1881();
        if (!text.contains(" ")) {
            if (text.startsWith("@") || text.startsWith(".")) {
                if (cursor > text.length()) return;
                String sub = text.substring(0, cursor);
                SuggestionsBuilder builder = new SuggestionsBuilder(sub, 0);
                
                List<String> commands = List.of("@toggle ", "@bind ", "@unbind ", ".toggle ", ".bind ", ".unbind ");
                field_21611 = class_2172.method_9265(commands, builder);
                method_23933(true);
                method_23920(false);
                return;
            }
        } else {
            if (text.startsWith("@toggle ") || text.startsWith("@t ") || text.startsWith(".toggle ")) {
                int prefixLen = text.startsWith("@t ") ? 3 : 8;
                if (cursor < prefixLen) return;
                String sub = text.substring(0, cursor);
                SuggestionsBuilder builder = new SuggestionsBuilder(sub, prefixLen);

                field_21611 = class_2172.method_9265(getModuleNames(), builder);
                method_23933(true);
                method_23920(false);
            } else if (text.startsWith("@unbind ") || text.startsWith(".unbind ")) {
                int prefixLen = 8;
                if (cursor < prefixLen) return;
                String sub = text.substring(0, cursor);
                SuggestionsBuilder builder = new SuggestionsBuilder(sub, prefixLen);
                field_21611 = class_2172.method_9265(getModuleNames(), builder);
                method_23933(true);
                method_23920(false);
            } else if (text.startsWith("@bind ") || text.startsWith(".bind ")) {
                int prefixLen = 6;
                String rest = text.substring(prefixLen);
                int firstSpace = rest.indexOf(' ');
                
                // No second argument yet: suggest module names, otherwise suggest keys
                if (firstSpace == -1) {
                    if (cursor < prefixLen) return;
                    String sub = text.substring(0, cursor);
                    SuggestionsBuilder builder = new SuggestionsBuilder(sub, prefixLen);
                    field_21611 = class_2172.method_9265(getModuleNames(), builder);
                    method_23933(true);
                    method_23920(false);
                } else {
                    int keyStart = prefixLen + firstSpace + 1;
                    if (cursor < keyStart) return;
                    String sub = text.substring(0, cursor);
                    SuggestionsBuilder builder = new SuggestionsBuilder(sub, keyStart);
                    List<String> keys = List.of("V", "G", "X", "C", "R", "F", "B", "Z", "TAB", "SPACE", "NONE");
                    field_21611 = class_2172.method_9265(keys, builder);
                    method_23933(true);
                    method_23920(false);
                }
            }
        }
    }

    private List<String> getModuleNames() {
        List<String> moduleNames = new ArrayList<>();
        ModuleManager mm = PrestigeClient.getInstance().getModuleManager();
        if (mm != null) {
            for (com.velvifen.client.module.Module m : mm.getModules()) {
                moduleNames.add(m.getName());
            }
        }
        return moduleNames;
    }
}
