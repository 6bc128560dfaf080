/*
 * On each tick, walks the entities from client.field_1687.method_18112(), skipping the local
 * player. It calls method_5834(true) on class_1657 entities and, when Mobs is on, on class_1569
 * entities, recording the id of each one it changed. An entity whose id was recorded but no longer
 * qualifies gets method_5834(false). onDisable reverts every recorded entity still listed, then
 * clears the ids.
 */
package com.velvifen.client.modules.visual;

import com.velvifen.client.module.Module;
import com.velvifen.client.module.ModuleCategory;
import com.velvifen.client.module.setting.BooleanSetting;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.class_1297;
import net.minecraft.class_1569;
import net.minecraft.class_1657;
import net.minecraft.class_310;

public class PlayerESP extends Module {
    public final BooleanSetting players = addSetting(new BooleanSetting("Players", true));
    public final BooleanSetting mobs = addSetting(new BooleanSetting("Mobs", false));

    /**
     * Holds only ids this module changed; unrecorded entities are never switched back.
     */
    private final Set<Integer> glowingEntities = new HashSet<>();

    public PlayerESP() {
        super("PlayerESP", "Highlights players and entities through walls with glow outline", ModuleCategory.VISUAL);
    }

    @Override
    public void onTick(class_310 client) {
        if (client == null || client.field_1687 == null || client.field_1724 == null) return;

        for (class_1297 entity : client.field_1687.method_18112()) {
            if (entity == client.field_1724) continue;

            boolean shouldGlow = false;
            // The player check runs first, so a class_1657 with Players off is judged only against
            // the mob rule.
            if (players.getValue() && entity instanceof class_1657) {
                shouldGlow = true;
            } else if (mobs.getValue() && entity instanceof class_1569) {
                shouldGlow = true;
            }

            if (shouldGlow) {
                // Entities for which method_5851() already returns true are neither changed nor
                // recorded, so this module never reverts them.
                if (!entity.method_5851()) {
                    entity.method_5834(true);
                    glowingEntities.add(entity.method_5628());
                }
            } else if (glowingEntities.contains(entity.method_5628())) {
                entity.method_5834(false);
                glowingEntities.remove(entity.method_5628());
            }
        }
    }

    @Override
    public void onDisable() {
        class_310 client = class_310.method_1551();
        if (client != null && client.field_1687 != null) {
            // Restore client-side glow state for all entities we enabled it on
            for (class_1297 entity : client.field_1687.method_18112()) {
                if (glowingEntities.contains(entity.method_5628())) {
                    entity.method_5834(false);
                }
            }
        }
        // Cleared even when there is no world, so ids of entities no longer listed are dropped
        // without being reverted.
        glowingEntities.clear();
    }
}
