/*
 * Looks up a module by name in ModulesPage.P.mods, stopping at the first name match. toggleCenter
 * switches the page and category to the module's own and returns the screen point of its toggle.
 * state reports the module's UI and live enabled flags as text.
 */
package dev.lorbetro.prestige.ui;

import dev.lorbetro.prestige.ui.bridge.Bridge;

import java.util.List;

public final class DevCmd {
    private DevCmd() {
    }

    public static float[] toggleCenter(String modName) {
        for (ModulesPage.Mod m : ModulesPage.P.mods) {
            if (!m.name.equals(modName)) continue;
            int cat = Input.catOf(m);
            // Returns null when the module has no category.
            if (cat < 0) return null;
            // Page and category are set before the entry list and layout are built, so the search
            // below runs over the view shown for this category.
            Ui.S.page = cat;
            ModulesPage.P.cat = cat;
            List<int[]> view = Input.entries();
            Input.Layout lay = Input.layout(view);
            int mi = Input.modIdx(m);
            for (int k = 0; k < view.size(); k++) {
                if (view.get(k)[0] == cat && view.get(k)[1] == mi) {
                    float[] r = lay.r[k];
                    // The point is 38 px in from the row's right edge, and 26 px (grid view) or 42
                    // px (list view) below its top.
                    return new float[]{r[0] + r[2] - 60f + 22f, r[1] + (ModulesPage.P.grid ? 14f : 30f) + 12f};
                }
            }
        }
        return null;
    }

    public static String state(String modName) {
        for (ModulesPage.Mod m : ModulesPage.P.mods) {
            if (!m.name.equals(modName)) continue;
            Bridge.LiveModule lm = m.live;
            return modName + " ui=" + m.enabled + " live=" + (lm == null ? "<none>" : lm.enabled());
        }
        return modName + " <unknown module>";
    }
}
