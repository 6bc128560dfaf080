// Stand-in for Minecraft's client.gui.screen.ChatScreen, under its intermediary name: a chat field with its suggestor;
// Enter sends the line through the network handler, Escape closes.

package net.minecraft;

import org.lwjgl.glfw.GLFW;

public class class_408 extends class_437 {
    public final class_342 field_2382 = new class_342();  // chatField
    public final class_4717 field_21616 = new class_4717(field_2382);  // chatInputSuggestor

    public class_408(String originalChatText) {
        super(class_2561.method_43471("chat_screen.title"));
        field_2382.method_1852(originalChatText);
    }

    private void onChatFieldUpdate() { field_21616.method_23934(); }

    @Override
    public boolean method_25404(class_11908 input) {
        int key = input.comp_4795();
        if (field_21616.method_23924(key)) return true;
        switch (key) {
            case GLFW.GLFW_KEY_ENTER, GLFW.GLFW_KEY_KP_ENTER -> {
                String line = field_2382.method_1882().trim();
                // Lines starting with a slash also go to sendChatMessage in this stub; Minecraft
                // sends those as commands.
                if (!line.isEmpty()) field_22787.method_1562().method_45729(line);
                field_22787.method_1507(null);
            }
            case GLFW.GLFW_KEY_BACKSPACE -> { field_2382.method_1878(-1); onChatFieldUpdate(); }
            // Arrow keys and Delete reach only the Escape handling in this stub; Minecraft's field
            // moves the cursor or browses sent messages.
            default -> { return super.method_25404(input); }
        }
        return true;
    }

    @Override
    public boolean method_25400(class_11905 input) {
        field_2382.method_1867(new String(Character.toChars(input.comp_4793())));
        onChatFieldUpdate();
        return true;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float deltaTicks) {
        context.method_25294(2, field_22790 - 14, field_22789 - 2, field_22790 - 2, 0x80000000);
        context.method_51433(field_22787.field_1772, field_2382.method_1882(), 4, field_22790 - 12, 0xFFFFFFFF, true);
        int y = field_22790 - 26;
        for (String s : field_21616.shown()) {
            context.method_51433(field_22787.field_1772, s, 4, y, 0xFFFFFF55, true);
            y -= 12;
        }
    }
}
