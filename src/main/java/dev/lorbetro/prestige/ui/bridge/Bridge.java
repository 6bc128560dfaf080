/*
 * Exposes the client's live module manager to the UI through small view objects. bind walks the
 * manager's modules, building a LiveModule per module that holds a keybind pseudo-setting plus a
 * LiveSetting per module setting, and reads and writes pass straight through to the underlying
 * objects. available, modules and byName only see what bind has filled in, so bind must run first,
 * and modules returns the shared list itself. Name lookups ignore case and return the first match.
 */
package dev.lorbetro.prestige.ui.bridge;

import com.velvifen.client.PrestigeClient;
import com.velvifen.client.module.ModuleManager;
import com.velvifen.client.module.setting.BooleanSetting;
import com.velvifen.client.module.setting.ModeSetting;
import com.velvifen.client.module.setting.NumberSetting;
import com.velvifen.client.module.setting.Setting;
import com.velvifen.client.module.setting.StringSetting;

import java.util.ArrayList;
import java.util.List;

public final class Bridge {

    /**
     * tried and bound together make bind retry on every call until one succeeds with at least one
     * module, after which it returns at once.
     */
    private static boolean tried;
    private static boolean bound;
    private static final List<LiveModule> MODULES = new ArrayList<>();

    private Bridge() {}

    public static boolean available() { return bound; }

    public static List<LiveModule> modules() { return MODULES; }

    public static synchronized boolean bind() {
        if (tried && bound) return bound;
        tried = true;
        try {
            // Cleared before each attempt so a retry does not duplicate modules from an earlier
            // partial run.
            MODULES.clear();
            if (PrestigeClient.getInstance() == null
                    || PrestigeClient.getInstance().getModuleManager() == null) {
                return false;
            }
            ModuleManager mgr =
                    PrestigeClient.getInstance().getModuleManager();
            for (com.velvifen.client.module.Module m : mgr.getModules()) {
                LiveModule lm = LiveModule.of(m);
                if (lm != null) MODULES.add(lm);
            }
            // A manager that yields no modules counts as unbound, so the next bind call tries
            // again.
            bound = !MODULES.isEmpty();
            System.out.println("[prestige-ui] bridge bound: " + MODULES.size() + " modules");
            return bound;
        } catch (Throwable t) {
            System.out.println("[prestige-ui] bridge bind failed: " + t);
            return false;
        }
    }

    public static LiveModule byName(String name) {
        for (LiveModule m : MODULES) if (m.name.equalsIgnoreCase(name)) return m;
        return null;
    }

    public static final class LiveModule {
        public final com.velvifen.client.module.Module handle;
        public final String name;
        public final String desc;
        public final String category;
        /**
         * Kept apart from settings, so settings() and setting(name) never return the keybind.
         */
        private final LiveSetting keybindSetting;
        private final List<LiveSetting> settings = new ArrayList<>();

        public LiveModule(com.velvifen.client.module.Module m) {
            this.handle = m;
            this.name = m.getName();
            this.desc = m.getDescription();
            this.category = mapCategory(m.getCategory().getName());
            this.keybindSetting = new LiveSetting(m);
            for (Setting<?> s : m.getSettings()) {
                settings.add(new LiveSetting(s));
            }
        }

        private static String mapCategory(String cat) {
            // Example: "crystal" becomes "Combat" and "Donut" becomes "Misc"; any other name
            // passes through with its case unchanged.
            if (cat.equalsIgnoreCase("Crystal")) return "Combat";
            if (cat.equalsIgnoreCase("Donut")) return "Misc";
            return cat;
        }

        public static LiveModule of(Object o) {
            if (o instanceof com.velvifen.client.module.Module m) return new LiveModule(m);
            return null;
        }

        public boolean enabled() { return handle.isEnabled(); }

        public void setEnabled(boolean value) {
            // Calls setEnabled only when the state would change, so setting the current value is a
            // no-op.
            if (value != handle.isEnabled()) handle.setEnabled(value);
        }

        public void toggle() { handle.toggle(); }

        public LiveSetting enabledSettingForTest() { return null; }

        public LiveSetting keybind() { return keybindSetting; }

        public List<LiveSetting> settings() { return settings; }

        public LiveSetting setting(String name) {
            for (LiveSetting s : settings) if (s.name.equalsIgnoreCase(name)) return s;
            return null;
        }
    }

    public static final class LiveSetting {
        public final Object handle;
        public final String type;
        public final String name;
        public final String desc;

        /**
         * Keybind pseudo-setting whose handle is the module itself, which value and set detect by
         * type.
         */
        public LiveSetting(com.velvifen.client.module.Module module) {
            this.handle = module;
            this.type = "KeybindSetting";
            this.name = "Bind";
            this.desc = "Keybind for " + module.getName();
        }

        public LiveSetting(Setting<?> setting) {
            this.handle = setting;
            // The runtime simple class name, so a subclass reports its own name rather than its
            // base setting type.
            this.type = setting.getClass().getSimpleName();
            this.name = setting.getName();
            this.desc = setting.getDescription();
        }

        public static LiveSetting of(Object o) {
            if (o instanceof Setting<?> s) return new LiveSetting(s);
            if (o instanceof com.velvifen.client.module.Module m) return new LiveSetting(m);
            return null;
        }

        public Object value() {
            if (handle instanceof com.velvifen.client.module.Module m) return m.getKeyBind();
            if (handle instanceof Setting<?> s) return s.getValue();
            return null;
        }

        /**
         * A value of the wrong type is ignored: set("5") on a NumberSetting does nothing, a
         * keybind takes any Number truncated by intValue (2.9 becomes 2), and a StringSetting
         * accepts any non-null value through toString.
         */
        public void set(Object v) {
            if (handle instanceof com.velvifen.client.module.Module m) {
                if (v instanceof Number n) m.setKeyBind(n.intValue());
                return;
            }
            if (handle instanceof BooleanSetting bs && v instanceof Boolean b) {
                bs.setValue(b);
            } else if (handle instanceof NumberSetting ns && v instanceof Number num) {
                ns.setValue(num.doubleValue());
            } else if (handle instanceof ModeSetting ms && v instanceof String str) {
                ms.setValue(str);
            } else if (handle instanceof StringSetting ss && v != null) {
                ss.setValue(v.toString());
            }
        }

        public float[] bounds() {
            if (handle instanceof NumberSetting ns) {
                // Returns {min, max} narrowed from double to float; non-numeric settings give {0,
                // 0}.
                return new float[]{(float) ns.getMin(), (float) ns.getMax()};
            }
            return new float[]{0f, 0f};
        }

        public String[] options() {
            if (handle instanceof ModeSetting ms) {
                return ms.getModes().toArray(new String[0]);
            }
            return new String[0];
        }

        public boolean[] flags() { return new boolean[0]; }

        public void setFlag(String option, boolean on) {}

        public void setRangeLow(float v) {}

        public void setRangeHigh(float v) {}

        public float rangeLow() { return 0f; }

        public float rangeHigh() { return 0f; }

        public boolean toggleMode() { return true; }

        public void setToggleMode(boolean toggle) {}
    }
}
