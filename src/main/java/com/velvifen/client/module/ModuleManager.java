package com.velvifen.client.module;

import com.velvifen.client.PrestigeClient;
import com.velvifen.client.modules.combat.AutoClicker;
import com.velvifen.client.modules.combat.AutoTotem;
import com.velvifen.client.modules.combat.BotPlayer;
import com.velvifen.client.modules.combat.DamageIndicator;
import com.velvifen.client.modules.combat.Hitboxes;
import com.velvifen.client.modules.combat.Reach;
import com.velvifen.client.modules.combat.ReachDisplay;
import com.velvifen.client.modules.combat.TriggerBot;
import com.velvifen.client.modules.crystal.AnchorAura;
import com.velvifen.client.modules.crystal.AutoObsidian;
import com.velvifen.client.modules.crystal.CrystalAura;
import com.velvifen.client.modules.crystal.CrystalESP;
import com.velvifen.client.modules.hud.ArmorStatus;
import com.velvifen.client.modules.hud.BaseFinderHud;
import com.velvifen.client.modules.hud.Coordinates;
import com.velvifen.client.modules.hud.DonutRegionsHud;
import com.velvifen.client.modules.hud.FPSDisplay;
import com.velvifen.client.modules.hud.KeybindsHud;
import com.velvifen.client.modules.hud.KeystrokesHud;
import com.velvifen.client.modules.hud.PotionTimers;
import com.velvifen.client.modules.hud.PotionsHud;
import com.velvifen.client.modules.hud.ResourcesHud;
import com.velvifen.client.modules.hud.StatusHud;
import com.velvifen.client.modules.hud.TopBarHud;
import com.velvifen.client.modules.hud.WatermarkHud;
import com.velvifen.client.modules.mace.AutoMace;
import com.velvifen.client.modules.mace.AutoPearlCatcher;
import com.velvifen.client.modules.mace.MaceDamage;
import com.velvifen.client.modules.mace.MaceHelper;
import com.velvifen.client.modules.mace.ShieldBreaker;
import com.velvifen.client.modules.mace.WindBoost;
import com.velvifen.client.modules.misc.AntiAFK;
import com.velvifen.client.modules.misc.AutoEat;
import com.velvifen.client.modules.misc.AutoRespawn;
import com.velvifen.client.modules.misc.AutoSprint;
import com.velvifen.client.modules.misc.AutoTool;
import com.velvifen.client.modules.misc.FastPlace;
import com.velvifen.client.modules.misc.ToggleSprint;
import com.velvifen.client.modules.misc.Zoom;
import com.velvifen.client.modules.movement.AutoClutch;
import com.velvifen.client.modules.movement.AutoStep;
import com.velvifen.client.modules.movement.FastLadder;
import com.velvifen.client.modules.movement.InventoryMove;
import com.velvifen.client.modules.movement.Jesus;
import com.velvifen.client.modules.movement.NoSlow;
import com.velvifen.client.modules.movement.Parkour;
import com.velvifen.client.modules.movement.SafeWalk;
import com.velvifen.client.modules.movement.SpeedDisplay;
import com.velvifen.client.modules.spear.SpearHelper;
import com.velvifen.client.modules.visual.Ambience;
import com.velvifen.client.modules.visual.BlockESP;
import com.velvifen.client.modules.visual.BlockOutline;
import com.velvifen.client.modules.visual.CustomCrosshair;
import com.velvifen.client.modules.visual.Freecam;
import com.velvifen.client.modules.visual.FullBright;
import com.velvifen.client.modules.visual.PlayerESP;
import com.velvifen.client.modules.visual.Trajectories;
import com.velvifen.client.modules.visual.TrajectoryESP;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.class_310;
import net.minecraft.class_332;

public class ModuleManager {
    private final List<Module> modules = new ArrayList<>();
    
    public ModuleManager() {}

    public void register(Module m) {
        if (m == null) return;
        if (!modules.contains(m)) modules.add(m);
    }

    public void init() {
        register(new Reach());
        register(new ReachDisplay());
        register(new DamageIndicator());
        register(new AutoClicker());
        register(new TriggerBot());
        register(new AutoTotem());
        register(new Hitboxes());
        register(new BotPlayer());
        register(new CrystalAura());
        register(new AnchorAura());
        register(new AutoObsidian());
        register(new CrystalESP());
        register(new AutoMace());
        register(new MaceDamage());
        register(new MaceHelper());
        register(new AutoPearlCatcher());
        register(new WindBoost());
        register(new ShieldBreaker());
        register(new SpearHelper());
        register(new SafeWalk());
        register(new AutoStep());
        register(new SpeedDisplay());
        register(new InventoryMove());
        register(new NoSlow());
        register(new Jesus());
        register(new Parkour());
        register(new FastLadder());
        register(new AutoClutch());
        register(new FullBright());
        register(new CustomCrosshair());
        register(new Ambience());
        register(new PlayerESP());
        register(new Trajectories());
        register(new TrajectoryESP());
        register(new BlockOutline());
        register(new Freecam());
        register(new BlockESP());
        register(new BaseFinderHud());
        register(new DonutRegionsHud());
        register(new TopBarHud());
        register(new ResourcesHud());
        register(new KeybindsHud());
        register(new PotionsHud());
        register(new StatusHud());
        register(new WatermarkHud());
        register(new ArmorStatus());
        register(new KeystrokesHud());
        register(new FPSDisplay());
        register(new Coordinates());
        register(new PotionTimers());
        register(new Zoom());
        register(new AutoSprint());
        register(new ToggleSprint());
        register(new FastPlace());
        register(new AutoRespawn());
        register(new AutoTool());
        register(new AntiAFK());
        register(new AutoEat());
    }

    public List<Module> getModules() { return Collections.unmodifiableList(modules); }
    public List<Module> getModulesByCategory(ModuleCategory cat) {
        ArrayList<Module> result = new ArrayList<>();
        for (Module m : modules) if (m.getCategory() == cat) result.add(m);
        return result;
    }
    public Module getModule(String name) {
        if (name == null) return null;
        for (Module m : modules) if (m.getName().equalsIgnoreCase(name)) return m;
        return null;
    }

    /**
     * Forgiving module lookup.
     *
     * <p>Ignores case and separators ("auto crystal" / "auto_crystal" ->
     * "autocrystal") and resolves a few aliases. Exact matches win first,
     * then prefix, then substring.
     *
     * @return the resolved module, or {@code null} if nothing matches
     */
    public Module findModule(String query) {
        if (query == null) return null;
        String clean = query.trim().replaceAll("[\\s_\\-]", "").toLowerCase();
        if (clean.isEmpty()) return null;

        // Explicit aliases:
        // - "autocrystal", "crystal", "crystalaura", "ca" -> CrystalAura
        // - "autoanchor", "anchor", "anchoraura", "aa" -> AnchorAura
        if (clean.equals("autocrystal") || clean.equals("crystal") || clean.equals("crystalaura") || clean.equals("ca")) {
            for (Module m : modules) if (m instanceof CrystalAura) return m;
        }
        if (clean.equals("autoanchor") || clean.equals("anchor") || clean.equals("anchoraura") || clean.equals("aa")) {
            for (Module m : modules) if (m instanceof AnchorAura) return m;
        }

        // 1. Exact match (case/separator-insensitive)
        for (Module m : modules) {
            String modClean = m.getName().replaceAll("[\\s_\\-]", "").toLowerCase();
            if (modClean.equals(clean)) return m;
        }

        // 2. Prefix match
        for (Module m : modules) {
            String modClean = m.getName().replaceAll("[\\s_\\-]", "").toLowerCase();
            if (modClean.startsWith(clean)) return m;
        }

        // 3. Substring match
        for (Module m : modules) {
            String modClean = m.getName().replaceAll("[\\s_\\-]", "").toLowerCase();
            if (modClean.contains(clean)) return m;
        }

        return null;
    }
    @SuppressWarnings("unchecked")
    public <T extends Module> T getModule(Class<T> clazz) {
        if (clazz == null) return null;
        for (Module m : modules) if (clazz.isInstance(m)) return (T) m;
        return null;
    }
    public boolean isModuleEnabled(String name) {
        Module m = getModule(name);
        return m != null && m.isEnabled();
    }

    public void onTick() {
        class_310 client = class_310.method_1551();
        for (Module m : modules) if (m.isEnabled()) m.onTick(client);
    }

    public void onRender(class_332 context) {
        class_310 client = class_310.method_1551();
        for (Module m : modules) if (m.isEnabled()) m.onRender(context, client);
    }

    public void handleKeyPress(int keyCode) {
        if (keyCode <= 0) return;
        boolean toggled = false;
        for (Module m : modules) {
            if (m.getKeyBind() == keyCode && !(m instanceof Zoom)) { // Zoom's key is its hold-to-zoom key
                if (m instanceof AutoPearlCatcher p && !p.mode.getValue().equals("AutoDetect")) {
                    p.triggerCombo(); // its combo key (KeybindOnly/Both)
                } else if (m instanceof WindBoost w && w.isEnabled() && !w.trigger.getValue().equals("OnJump")) {
                    w.triggerBoost(); // its boost key (KeybindOnly/Both)
                } else {
                    m.toggle();
                    toggled = true;
                }
            }
        }
        // Save the config only when a module was actually toggled via keybind.
        if (toggled && PrestigeClient.getInstance() != null && PrestigeClient.getInstance().getConfigManager() != null) {
            PrestigeClient.getInstance().getConfigManager().save();
        }
    }
}
