// Stand-in for Minecraft's client.gui.hud.ChatHud, under its intermediary name: the chat lines shown to the player,
// also written to standard output as the game's log does (formatting codes removed there).

package net.minecraft;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class class_338 {
    public final List<String> field_2061 = new CopyOnWriteArrayList<>();  // messages

    public void method_1812(class_2561 message) {  // addMessage
        field_2061.add(message.getString());
        System.out.println("[CHAT] " + message.getString().replaceAll("\u00A7.", ""));
    }
}
