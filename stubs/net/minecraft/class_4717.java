// Stand-in for Minecraft's client.gui.screen.ChatInputSuggestor, under its intermediary name: the suggestions for the
// chat field. Outside commands the game suggests nothing of its own; shown suggestions are printed, since nothing is
// drawn here, and Tab puts the first one into the field.

package net.minecraft;

import java.util.List;
import java.util.concurrent.CompletableFuture;

import com.mojang.brigadier.suggestion.Suggestions;

public class class_4717 {
    public final class_342 field_21599;  // textField
    private CompletableFuture<Suggestions> field_21611;  // pendingSuggestions
    private Suggestions window;
    private boolean windowActive;
    private List<String> printed = List.of();

    public class_4717(class_342 textField) { this.field_21599 = textField; }

    public void method_23920(boolean narrateFirstSuggestion) {  // show
        Suggestions s = field_21611 == null ? null : field_21611.getNow(null);
        window = s == null || s.list().isEmpty() || !windowActive ? null : s;
        if (window != null && !window.list().equals(printed)) System.out.println("[Suggestions] " + String.join(" | ", window.list()));
        printed = shown();
    }

    public void method_23933(boolean windowActive) { this.windowActive = windowActive; }  // setWindowActive

    public void method_23934() {  // refresh
        // Only clears in this stub; Minecraft's refresh starts a new suggestion request for the
        // field's text.
        field_21611 = null;
        window = null;
    }

    /** The suggestions shown now (empty when the window is closed). */
    public List<String> shown() { return window == null ? List.of() : window.list(); }

    /** keyPressed: Tab completes with the first suggestion. */
    public boolean method_23924(int key) {
        // Tab always applies the first suggestion in this stub; Minecraft's Tab cycles through the
        // suggestions.
        if (window == null || key != org.lwjgl.glfw.GLFW.GLFW_KEY_TAB) return false;
        field_21599.method_1852(window.apply(field_21599.method_1882(), 0));
        method_23934();
        return true;
    }
}
