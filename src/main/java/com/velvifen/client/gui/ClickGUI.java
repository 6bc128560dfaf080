/*
 * Keeps the click menu's selection, scroll, text-field and drag state, and turns mouse, wheel and
 * key input into changes to modules, settings, themes and updates; PrestigeCanvas reads that state
 * through the public getters and paints it. Each mouse handler first converts the position into
 * logical units relative to the centred window. An open dropdown takes every button-0 click first,
 * then the category and general rows, then whichever pane is on show: inspector, general tab or
 * module list. Typing goes to one text target, chosen by typedText in a fixed priority, and state
 * changes call canvas.markDirty so the next draw repaints.
 */
package com.velvifen.client.gui;

import com.velvifen.client.PrestigeClient;
import com.velvifen.client.gui.util.PrestigeCanvas;
import com.velvifen.client.module.Module;
import com.velvifen.client.module.ModuleCategory;
import com.velvifen.client.module.setting.BooleanSetting;
import com.velvifen.client.module.setting.ModeSetting;
import com.velvifen.client.module.setting.NumberSetting;
import com.velvifen.client.module.setting.Setting;
import com.velvifen.client.module.setting.StringSetting;
import com.velvifen.client.theme.Theme;
import com.velvifen.client.update.UpdateManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.class_11905;
import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_7923;

import org.lwjgl.glfw.GLFW;

/**
 * The click GUI. This screen holds the state and handles the input; PrestigeCanvas draws it into a texture
 * (520 x 350 logical units) and this screen draws that texture centred in virtual coordinates, plus the block
 * item icons that the canvas leaves room for.
 * <p>
 * All hit boxes below are in logical units relative to the window's top-left corner and repeat the canvas
 * geometry (bounds inclusive, as the canvas tests hover), so both must stay equal.
 */
public class ClickGUI extends class_437 {
    // The same String instances every time: the canvas compares the active tab with !=.
    private static final String[] GENERAL_TABS = {"Settings", "Theme", "Configs", "Socials", "Keybinds"};
    /**
     * Preset names in the order of the Configs rows; row i applies PRESETS[i], and the wheel limit
     * counts 37 units per entry.
     */
    private static final String[] PRESETS = {"Default", "PvP Focus", "Bedwars", "Clean Visuals"};
    /**
     * Wheel units per notch: one notch with verticalAmount -1 moves an offset by +20.
     */
    private static final int SCROLL_STEP = 20;
    /**
     * Shared by all instances and never cleared; keyed by the exact id string, so "chest" and
     * "minecraft:chest" are cached separately.
     */
    private static final Map<String, class_1799> BLOCK_ITEMS = new HashMap<>();

    /**
     * Created in method_25426 and kept when the menu is entered again; the draw and input methods
     * assume it exists.
     */
    private PrestigeCanvas canvas;

    /**
     * The first category is selected on open; choosing a category clears the general tab and the
     * inspector.
     */
    private ModuleCategory selectedCategory = ModuleCategory.values()[0];
    /**
     * Non-null means a general tab pane replaces the module list, unless a module is being
     * inspected, which routing checks first.
     */
    private String activeGeneralTab = null;
    /**
     * The module whose settings the inspector shows; it outranks the general tab in click and
     * wheel routing.
     */
    private Module detailedModule = null;
    /**
     * Set by the inspector's bind button or a Keybinds row; the next key press goes to it, and any
     * button-0 click clears it first.
     */
    private Module rebindingModule = null;
    private String searchQuery = "";
    private boolean searchFocused = false;
    /**
     * Four separate scroll positions in logical units, each kept by clampScroll between 0 and the
     * content height minus the visible height.
     */
    private int scrollOffset, submenuScrollOffset, generalScrollOffset, dropdownScrollOffset;

    /**
     * While non-null, every button-0 click goes to clickDropdown and typed text goes to
     * dropdownSearch.
     */
    private ModeSetting openDropdown = null;
    /**
     * The pill's x, a y 20 units below the pill's top, and the pill's width, captured when the
     * dropdown opens; dropdownBounds derives the real placement from them.
     */
    private int openDropdownX, openDropdownY, openDropdownW;
    /**
     * Filters the modes by substring; every change resets the dropdown scroll to 0.
     */
    private String dropdownSearch = "";
    /**
     * The text field being edited; typing writes straight into this setting's value.
     */
    private StringSetting activeStringSetting = null;
    /** The number setting whose slider is held, until the button is released. */
    private NumberSetting draggedSlider = null;

    public ClickGUI() {
        super(class_2561.method_43470("Prestige"));
    }

    @Override
    protected void method_25426() {
        // Created on the render thread; reopening after the HUD editor keeps it and repaints.
        if (canvas == null) canvas = new PrestigeCanvas(PrestigeCanvas.LOGICAL_W, PrestigeCanvas.LOGICAL_H);
        canvas.markDirty();
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    /** Escape (with nothing focused) closes the GUI; the config is saved first. */
    @Override
    public void method_25419() {
        saveConfig();
        super.method_25419();
    }

    /**
     * Does nothing when the client instance or its config manager is not there yet, so callers
     * need no null checks.
     */
    private static void saveConfig() {
        if (PrestigeClient.getInstance() != null && PrestigeClient.getInstance().getConfigManager() != null) {
            PrestigeClient.getInstance().getConfigManager().save();
        }
    }

    // === Getters read by PrestigeCanvas ===

    public int getGuiX() { return (PrestigeClient.getVirtualWidth() - PrestigeCanvas.LOGICAL_W) / 2; }
    /**
     * Centres the 350-unit-high window in the virtual height; e.g. a virtual height of 540 gives
     * (540 - 350) / 2 = 95.
     */
    public int getGuiY() { return (PrestigeClient.getVirtualHeight() - PrestigeCanvas.LOGICAL_H) / 2; }
    public int getScrollOffset() { return scrollOffset; }
    public int getSubmenuScrollOffset() { return submenuScrollOffset; }
    public int getGeneralScrollOffset() { return generalScrollOffset; }
    public int getDropdownScrollOffset() { return dropdownScrollOffset; }
    public int getOpenDropdownX() { return openDropdownX; }
    public int getOpenDropdownY() { return openDropdownY; }
    public int getOpenDropdownW() { return openDropdownW; }
    public ModeSetting getOpenDropdown() { return openDropdown; }
    public String getDropdownSearch() { return dropdownSearch; }
    public StringSetting getActiveStringSetting() { return activeStringSetting; }
    public String getSearchQuery() { return searchQuery; }
    public boolean isSearchFocused() { return searchFocused; }
    public ModuleCategory getSelectedCategory() { return selectedCategory; }
    public String getActiveGeneralTab() { return activeGeneralTab; }
    public Module getDetailedModule() { return detailedModule; }
    public Module getRebindingModule() { return rebindingModule; }

    /**
     * Counts every module in the category, ignoring the search text; 0 when there is no module
     * manager.
     */
    public int getCategoryModuleCount(ModuleCategory category) {
        return modules(category).size();
    }

    /**
     * Counts only the enabled ones; 0 with no module manager, since modules then returns an empty
     * list.
     */
    public int getCategoryEnabledCount(ModuleCategory category) {
        int n = 0;
        for (Module m : modules(category)) if (m.isEnabled()) n++;
        return n;
    }

    /** The selected category's modules whose name contains the search text, ignoring case. */
    public List<Module> getFilteredModules() {
        List<Module> result = new ArrayList<>();
        // An empty query matches every module, since every string contains the empty string;
        // Locale.ROOT keeps case folding independent of the user's locale.
        String q = searchQuery.toLowerCase(Locale.ROOT);
        for (Module m : modules(selectedCategory)) if (m.getName().toLowerCase(Locale.ROOT).contains(q)) result.add(m);
        return result;
    }

    /** The open dropdown's modes that contain the dropdown search text, ignoring case. */
    public List<String> getFilteredDropdownModes() {
        List<String> result = new ArrayList<>();
        // With no dropdown open, the result is an empty list; dropdownBounds still reserves one
        // row for zero matches.
        if (openDropdown == null) return result;
        String q = dropdownSearch.toLowerCase(Locale.ROOT);
        for (String mode : openDropdown.getModes()) if (mode.toLowerCase(Locale.ROOT).contains(q)) result.add(mode);
        return result;
    }

    /**
     * The item of the block with this id ("diamond_ore", "minecraft:chest"), or the empty stack when the id names
     * no block. Cached: the canvas asks for every mode of the dropdown on each repaint.
     */
    public static class_1799 getBlockItemStack(String id) {
        // computeIfAbsent also caches the empty-stack result, so an id that names no block is
        // looked up once; a hit becomes a new one-item stack of that block's item.
        return BLOCK_ITEMS.computeIfAbsent(id, k -> class_7923.field_41175.method_10223(class_2960.method_12829(k))
                .map(e -> new class_1799(e.comp_349().method_8389()))
                .orElse(class_1799.field_8037));
    }

    private static List<Module> modules(ModuleCategory category) {
        // Falls back to a fresh empty list when the client or its module manager is missing, so
        // counts and filters read as empty.
        if (PrestigeClient.getInstance() == null || PrestigeClient.getInstance().getModuleManager() == null) return new ArrayList<>();
        return PrestigeClient.getInstance().getModuleManager().getModulesByCategory(category);
    }

    // === Drawing ===

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float deltaTicks) {
        // Drawn in virtual coordinates, like the HUD editor; the canvas takes the absolute virtual mouse.
        float scale = PrestigeClient.getClientScale();
        // The push and the pop bracket the scaled drawing, so the scale does not reach the super
        // call.
        context.method_51448().pushMatrix();
        context.method_51448().scale(scale, scale);
        // The mouse is divided by the same scale to reach virtual coordinates; e.g. scale 2 and
        // mouse x 400 give 200.
        canvas.update(this, (int) (mouseX / scale), (int) (mouseY / scale));
        canvas.draw(context, getGuiX(), getGuiY());
        // Icons are drawn after the canvas texture, so they sit on top of it, inside the same
        // scaled matrix.
        drawItemIcons(context);
        context.method_51448().popMatrix();
        super.method_25394(context, mouseX, mouseY, deltaTicks);
    }

    /**
     * Block items in the mode pills (pillX + 4) and the dropdown rows (ddX + 6). Rows cut by the canvas clip are
     * skipped, and so are pills under the open dropdown.
     */
    private void drawItemIcons(class_332 context) {
        // Icons appear only in the inspector's mode pills and in the dropdown, so nothing is drawn
        // on other panes.
        if (detailedModule == null) return;
        int gx = getGuiX(), gy = getGuiY();
        int[] dd = openDropdown != null ? dropdownBounds() : null;
        List<Setting<?>> settings = detailedModule.getSettings();
        for (int i = 0; i < settings.size(); i++) {
            if (!(settings.get(i) instanceof ModeSetting ms)) continue;
            class_1799 stack = getBlockItemStack(ms.getValue());
            // Row i's pill top: settings top 95, minus the scroll, 39 units per row, 8 into the
            // row; e.g. i = 2 with scroll 10 gives 95 - 10 + 78 + 8 = 171.
            int pillY = 95 - submenuScrollOffset + 39 * i + 8;
            // Skipped when the value names no block, or when the 18-unit pill sticks out of the
            // 95..340 band that clickInspector also uses.
            if (stack.method_7960() || pillY < 95 || pillY + 18 > 340) continue;
            // Any overlap with the dropdown's y range (dd[1] to dd[1] + dd[3]) drops the icon,
            // even when it is only partly covered.
            if (dd != null && pillY + 18 > dd[1] && pillY < dd[1] + dd[3]) continue;
            // 358 is the pill's x whenever an icon shows: a block value makes the pill 140 wide,
            // and clickInspector places it at 508 - 140 - 10 = 358.
            context.method_51427(stack, gx + 358 + 4, gy + pillY + 1);
        }
        if (dd == null) return;
        List<String> modes = getFilteredDropdownModes();
        for (int k = 0; k < modes.size(); k++) {
            // Row k's top: the rows' top dd[4], plus 20 units a row, minus the dropdown scroll.
            int rowY = dd[4] + 20 * k - dropdownScrollOffset;
            class_1799 stack = getBlockItemStack(modes.get(k));
            // Rows that the visible list (dd[4] to dd[4] + dd[5]) cuts are skipped whole rather
            // than clipped.
            if (rowY < dd[4] || rowY + 20 > dd[4] + dd[5] || stack.method_7960()) continue;
            context.method_51427(stack, gx + dd[0] + 6, gy + rowY + 2);
        }
    }

    /** The open dropdown as the canvas places it: x, y, width, height, the rows' top and their visible height. */
    private int[] dropdownBounds() {
        int n = getFilteredDropdownModes().size();
        // Between 1 and 7 rows show: 0 matches still leave one 20-unit row, and 12 matches give 7
        // rows, 140 units.
        int listH = Math.max(1, Math.min(n, 7)) * 20;
        // 22 for the search bar, a 4 gap, the rows and 6 of padding; with 7 rows, 22 + 4 + 140 + 6
        // = 172.
        int ddH = 22 + 4 + listH + 6;
        int ddW = Math.max(180, openDropdownW);
        // Right-aligned to the pill's right edge but never left of 130; e.g. a pill at 388, 110
        // wide, gives 498 - 180 = 318.
        int ddX = Math.max(130, openDropdownX + openDropdownW - ddW);
        int ddY = openDropdownY;
        // If the list would pass 342 (8 above the bottom), it flips: openDropdownY - 20 is the
        // pill's top, so the list then ends there.
        if (ddY + ddH > PrestigeCanvas.LOGICAL_H - 8) ddY = openDropdownY - 20 - ddH;
        // The clamp to 10 runs after the flip, so near the top a flipped list can cover the pill.
        ddY = Math.max(10, ddY);
        // Rows start 32 down and end at the bottom edge, since the height is listH + 32.
        return new int[]{ddX, ddY, ddW, ddH, ddY + 32, listH};
    }

    // === Mouse ===

    private static boolean in(int mx, int my, int x, int y, int w, int h) {
        // Both edges are inclusive, so a 102-wide box at x 12 accepts 12 through 114, which is 103
        // columns.
        return mx >= x && mx <= x + w && my >= y && my <= y + h;
    }

    /**
     * Divides by the client scale, truncates, then subtracts the window's left edge; e.g. x 800 at
     * scale 2 with getGuiX 100 gives 300.
     */
    private int logicalX(class_11909 click) { return (int) (click.comp_4798() / PrestigeClient.getClientScale()) - getGuiX(); }
    private int logicalY(class_11909 click) { return (int) (click.comp_4799() / PrestigeClient.getClientScale()) - getGuiY(); }

    @Override
    public boolean method_25402(class_11909 click, boolean doubled) {
        // Only clicks whose method_74245 is 0 are handled here; all others go to the super call
        // untouched.
        if (click.method_74245() != 0) return super.method_25402(click, doubled);
        int mx = logicalX(click), my = logicalY(click);
        // A click leaves any text field and cancels a rebind; the control hit may set them again.
        searchFocused = false;
        activeStringSetting = null;
        rebindingModule = null;
        // Marked dirty up front, because the resets above already change what is drawn even if the
        // click hits nothing.
        canvas.markDirty();

        // An open dropdown swallows the click whole; nothing behind it reacts, and clickDropdown
        // decides whether to close it.
        if (openDropdown != null) {
            clickDropdown(mx, my);
            return true;
        }

        ModuleCategory[] categories = ModuleCategory.values();
        for (int i = 0; i < categories.length; i++) {
            // Category row i spans x 12..114 and y 54 + 20i through 71 + 20i; e.g. row 2 spans y
            // 94..111.
            if (in(mx, my, 12, 54 + 20 * i, 102, 17)) {
                selectedCategory = categories[i];
                activeGeneralTab = null;
                detailedModule = null;
                // Only the module list scroll resets; the other offsets are reset when their panes
                // open.
                scrollOffset = 0;
                return true;
            }
        }
        // The GENERAL section starts 21 units below the last category row.
        int generalY = 54 + 20 * categories.length + 21;
        for (int i = 0; i < GENERAL_TABS.length; i++) {
            if (in(mx, my, 12, generalY + 20 * i, 102, 17)) {
                activeGeneralTab = GENERAL_TABS[i];
                // Clearing the inspected module lets the tab show, since routing checks
                // detailedModule first.
                detailedModule = null;
                generalScrollOffset = 0;
                return true;
            }
        }

        // The inspector comes first, then a general tab; otherwise the module list gets the click.
        if (detailedModule != null) clickInspector(mx, my);
        else if (activeGeneralTab != null) clickGeneral(mx, my);
        else clickModuleList(mx, my);
        return true;
    }

    private void clickModuleList(int mx, int my) {
        // The search box sets focus to searchQuery; since focus was cleared above, any other click
        // leaves it.
        if (in(mx, my, 332, 14, 176, 20)) {
            searchFocused = true;
            return;
        }
        // Clicks outside the list band 68..348 are ignored, so a card scrolled out of view cannot
        // be hit.
        if (my < 68 || my > 348) return;
        List<Module> list = getFilteredModules();
        for (int i = 0; i < list.size(); i++) {
            // Card i's top: 68, minus the scroll, plus 41 per card (35 tall, 6 gap).
            int cardY = 68 - scrollOffset + 41 * i;
            if (!in(mx, my, 126, cardY, 382, 35)) continue;
            // The switch at x 474..495 toggles; anywhere else on the card opens the inspector with
            // its scroll reset.
            if (in(mx, my, 474, cardY + 12, 21, 11)) {
                list.get(i).toggle();
            } else {
                detailedModule = list.get(i);
                submenuScrollOffset = 0;
            }
            return;
        }
    }

    private void clickInspector(int mx, int my) {
        Module m = detailedModule;
        // The back button returns to the module list and keeps its scrollOffset.
        if (in(mx, my, 126, 13, 48, 18)) {
            detailedModule = null;
            return;
        }
        if (in(mx, my, 473, 52, 22, 12)) {
            m.toggle();
            return;
        }
        // Arms rebinding; the next key in method_25404 sets the bind or, on Escape, cancels it.
        if (in(mx, my, 399, 49, 64, 18)) {
            rebindingModule = m;
            return;
        }
        // Settings outside 95..340 are clipped, the same band drawItemIcons uses.
        if (my < 95 || my > 340) return;
        List<Setting<?>> settings = m.getSettings();
        for (int i = 0; i < settings.size(); i++) {
            Setting<?> s = settings.get(i);
            // Row i's top, 39 units per setting; e.g. i = 1 with scroll 0 gives 134.
            int rowY = 95 - submenuScrollOffset + 39 * i;
            if (s instanceof BooleanSetting bs && in(mx, my, 473, rowY + 11, 22, 12)) {
                bs.toggle();
            } else if (s instanceof NumberSetting ns && in(mx, my, 347, rowY + 9, 103, 16)) {
                // The track (351..446) plus the knob's radius on either side.
                draggedSlider = ns;
                slide(ns, mx);
            } else if (s instanceof ModeSetting ms) {
                // The pill widens to 140 when the current value names a block, leaving room for
                // its icon, and is right-aligned 10 units left of 508.
                int pillW = getBlockItemStack(ms.getValue()).method_7960() ? 110 : 140;
                int pillX = 508 - pillW - 10;
                // A miss moves on to the next setting instead of reaching the return below.
                if (!in(mx, my, pillX, rowY + 8, pillW, 18)) continue;
                openDropdown = ms;
                // 20 below the pill's top: the canvas opens the list there or, flipped, ends it at the pill's top.
                openDropdownX = pillX;
                openDropdownY = rowY + 8 + 20;
                openDropdownW = pillW;
                // A freshly opened dropdown starts unfiltered and scrolled to the top.
                dropdownSearch = "";
                dropdownScrollOffset = 0;
            } else if (s instanceof StringSetting ss && in(mx, my, 378, rowY + 8, 120, 18)) {
                // Typing now edits this setting's value through setTypedText.
                activeStringSetting = ss;
            } else {
                // No control in this row was hit; keep scanning.
                continue;
            }
            // Any hit ends the scan, so one click changes at most one setting.
            return;
        }
    }

    /** Sets a number from the slider position: min..max across the track, kept to the setting's step. */
    private static void slide(NumberSetting ns, int mx) {
        // Position along the 95-unit track starting at x 351, clamped to 0..1; e.g. mx 398 gives
        // 47 / 95 ≈ 0.495.
        double pct = Math.max(0, Math.min(1, (mx - 351) / 95.0));
        // A linear map onto min..max; with min 0 and max 10 that is about 4.95.
        double value = ns.getMin() + pct * (ns.getMax() - ns.getMin());
        // Snapped to the nearest whole step counted from min; with step 0.5, 4.95 / 0.5 = 9.9
        // rounds to 10 steps, giving 5.0.
        ns.setValue(ns.getMin() + Math.round((value - ns.getMin()) / ns.getStep()) * ns.getStep());
    }

    /** A row picks its mode and closes the list; the "x" clears the search; a click outside closes the list. */
    private void clickDropdown(int mx, int my) {
        // Recomputed on each click, so the placement follows the current filter's row count.
        int[] dd = dropdownBounds();
        // A click outside the box closes the list without a choice, and the click goes no further.
        if (!in(mx, my, dd[0], dd[1], dd[2], dd[3])) {
            openDropdown = null;
            return;
        }
        // The clear button exists only while there is search text: 12 by 12, 19 in from the right
        // edge and 10 down.
        if (!dropdownSearch.isEmpty() && in(mx, my, dd[0] + dd[2] - 19, dd[1] + 10, 12, 12)) {
            dropdownSearch = "";
            dropdownScrollOffset = 0;
            return;
        }
        // Clicks on the search bar or the padding do nothing; the top bound is inclusive and the
        // bottom exclusive, so at most 7 rows can be hit.
        if (my < dd[4] || my >= dd[4] + dd[5]) return;
        List<String> modes = getFilteredDropdownModes();
        // Row index from the click plus the scroll; e.g. 30 below the rows' top with scroll 20
        // gives (30 + 20) / 20 = 2.
        int k = (my - dd[4] + dropdownScrollOffset) / 20;
        // Guards the blank row that shows when fewer modes match than fit.
        if (k < modes.size()) {
            // Only a real pick closes the list; clicks on blank rows leave it open.
            openDropdown.setValue(modes.get(k));
            openDropdown = null;
        }
    }

    private void clickGeneral(int mx, int my) {
        // The band above 51 and below 340 is ignored; y0 is the top of the scrolled content.
        if (my < 51 || my > 340) return;
        int y0 = 51 - generalScrollOffset;
        PrestigeClient client = PrestigeClient.getInstance();
        switch (activeGeneralTab) {
            case "Settings" -> {
                if (in(mx, my, 406, y0 + 12, 88, 22)) {
                    this.field_22787.method_1507(new HUDEditorScreen(this));
                } else if (in(mx, my, 399, y0 + 68, 95, 22)) {
                    // As the ImGui settings page does: a click while downloading does nothing.
                    UpdateManager.Status st = UpdateManager.getStatus();
                    // One button with an action per status: download, restart, or a manual check,
                    // which checkForUpdates ignores while CHECKING.
                    if (st == UpdateManager.Status.UPDATE_AVAILABLE) UpdateManager.startDownload();
                    else if (st == UpdateManager.Status.READY_TO_RESTART) UpdateManager.restartMinecraft();
                    else if (st != UpdateManager.Status.DOWNLOADING) UpdateManager.checkForUpdates(true);
                }
            }
            case "Theme" -> {
                Theme[] themes = Theme.values();
                for (int i = 0; i < themes.length; i++) {
                    // Rows are 38 tall and 44 apart, so at most one matches; the theme is applied
                    // and saved at once.
                    if (in(mx, my, 126, y0 + 44 * i, 382, 38)) {
                        client.getThemeManager().setTheme(themes[i]);
                        saveConfig();
                    }
                }
            }
            case "Configs" -> {
                for (int i = 0; i < PRESETS.length; i++) {
                    // Each Apply button is 56 by 18 at x 442, 7 down in its 37-unit row, and
                    // passes the name exactly as listed.
                    if (in(mx, my, 442, y0 + 37 * i + 7, 56, 18)) client.getConfigManager().applyPreset(PRESETS[i]);
                }
            }
            case "Keybinds" -> {
                // Lists every module, not only the selected category, one 32-unit row each; a hit
                // arms rebinding.
                List<Module> all = client.getModuleManager().getModules();
                for (int i = 0; i < all.size(); i++) {
                    if (in(mx, my, 126, y0 + 32 * i, 382, 28)) rebindingModule = all.get(i);
                }
            }
            // Socials and any other tab have nothing clickable here.
            default -> { }
        }
    }

    @Override
    public boolean method_25403(class_11909 click, double offsetX, double offsetY) {
        // Drags matter only while a slider is held; the value follows the pointer's x even off the
        // track, and slide clamps it.
        if (draggedSlider == null) return super.method_25403(click, offsetX, offsetY);
        slide(draggedSlider, logicalX(click));
        canvas.markDirty();
        return true;
    }

    @Override
    public boolean method_25406(class_11909 click) {
        // Releasing anywhere ends the drag; the event still reaches the super call.
        draggedSlider = null;
        return super.method_25406(click);
    }

    /** The wheel scrolls the open dropdown, else the list on show, within its bounds. */
    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        // A positive wheel amount lowers the offset; e.g. -1 gives +20, while -0.02 rounds to 0
        // and moves nothing.
        int delta = (int) Math.round(-verticalAmount * SCROLL_STEP);
        if (openDropdown != null) {
            int n = getFilteredDropdownModes().size();
            // The limit is the rows beyond the seven visible; 10 modes give 200 - 140 = 60.
            dropdownScrollOffset = clampScroll(dropdownScrollOffset + delta, n * 20 - Math.min(n, 7) * 20);
        } else if (detailedModule != null) {
            // 245 is the settings view from 95 to 340; 8 settings give 312 - 245 = 67.
            submenuScrollOffset = clampScroll(submenuScrollOffset + delta, detailedModule.getSettings().size() * 39 - 245);
        } else if (activeGeneralTab != null) {
            // Settings and Socials count as 0 tall, so their limit is negative and clampScroll
            // pins them at 0.
            int total = switch (activeGeneralTab) {
                case "Keybinds" -> PrestigeClient.getInstance().getModuleManager().getModules().size() * 32;
                case "Theme" -> Theme.values().length * 44;
                case "Configs" -> PRESETS.length * 37;
                default -> 0;
            };
            // 289 is the view from 51 to 340.
            generalScrollOffset = clampScroll(generalScrollOffset + delta, total - 289);
        } else {
            // 280 is the list view from 68 to 348.
            scrollOffset = clampScroll(scrollOffset + delta, getFilteredModules().size() * 41 - 280);
        }
        return true;
    }

    private static int clampScroll(int value, int max) {
        // The max is applied before the floor of 0, so a negative limit (content shorter than the
        // view) yields 0.
        return Math.max(0, Math.min(value, max));
    }

    // === Keyboard ===

    /**
     * While rebinding, the next key becomes the module's key (Escape cancels). In a text field Backspace deletes,
     * Enter and Escape leave it (and close the dropdown). Otherwise Escape closes the screen.
     */
    @Override
    public boolean method_25404(class_11908 input) {
        int key = input.comp_4795();
        canvas.markDirty();
        // Rebinding comes before text editing: every key except Escape, Backspace and Enter
        // included, becomes the bind.
        if (rebindingModule != null) {
            if (key != GLFW.GLFW_KEY_ESCAPE) {
                rebindingModule.setKeyBind(key);
                // Saved at once; other edits in the menu are saved when method_25419 runs.
                saveConfig();
            }
            rebindingModule = null;
            return true;
        }
        String text = typedText();
        // With no text target, the key goes to the super call.
        if (text == null) return super.method_25404(input);
        if (key == GLFW.GLFW_KEY_BACKSPACE && !text.isEmpty()) {
            // offsetByCodePoints steps back one code point, so a character stored as a surrogate
            // pair is deleted in one press.
            setTypedText(text.substring(0, text.offsetByCodePoints(text.length(), -1)));
        } else if (key == GLFW.GLFW_KEY_ENTER || key == GLFW.GLFW_KEY_ESCAPE) {
            // Enter and Escape leave every text target together; with a dropdown open, this closes
            // it too.
            openDropdown = null;
            activeStringSetting = null;
            searchFocused = false;
        }
        // Any other key is consumed while a text target exists, so it never reaches the super
        // call.
        return true;
    }

    @Override
    public boolean method_25400(class_11905 input) {
        String text = typedText();
        // Characters typed with no text target are not consumed.
        if (text == null) return false;
        // Text is only ever appended at the end; there is no cursor.
        setTypedText(text + Character.toString(input.comp_4793()));
        canvas.markDirty();
        return true;
    }

    /** The text that typing edits: the dropdown's search, the focused string setting, the module search, or null. */
    private String typedText() {
        // The priority must match setTypedText: dropdown search, then string setting, then module
        // search.
        if (openDropdown != null) return dropdownSearch;
        if (activeStringSetting != null) return activeStringSetting.getValue();
        return searchFocused ? searchQuery : null;
    }

    private void setTypedText(String text) {
        if (openDropdown != null) {
            dropdownSearch = text;
            // Each filter change resets its own scroll, so the view starts at the first match.
            dropdownScrollOffset = 0;
        } else if (activeStringSetting != null) {
            activeStringSetting.setValue(text);
        } else {
            searchQuery = text;
            scrollOffset = 0;
        }
    }
}
