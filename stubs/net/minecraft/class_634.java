// Stand-in for Minecraft's client.network.ClientPlayNetworkHandler, under its intermediary name, with the server's
// side of it folded in: what the client sends is kept and printed, and the server's plain answer is carried out
// (selected slot, offhand swap, gliding, respawn).

package net.minecraft;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class class_634 {
    private final class_310 client;
    private final Map<UUID, class_640> playerList = new HashMap<>();
    /** Packets and chat lines sent to the server, oldest first. */
    public final List<Object> sent = new CopyOnWriteArrayList<>();

    public class_634(class_310 client) { this.client = client; }

    public void method_52787(class_2596<?> packet) {  // sendPacket
        sent.add(packet);
        System.out.println("[Packet] " + packet);
        class_746 player = client.field_1724;
        if (player == null) return;
        if (packet instanceof class_2868 p) {
            player.method_31548().method_61496(p.selectedSlot());
        } else if (packet instanceof class_2846 p && p.action() == class_2846.class_2847.field_12969) {
            class_1799 main = player.method_6047();
            player.method_5673(class_1304.field_6173, player.method_6079());
            player.method_5673(class_1304.field_6171, main);
        } else if (packet instanceof class_2848 p && p.mode() == class_2848.class_2849.field_12982) {
            // Only ground contact and the worn item are checked in this stub; Minecraft's server
            // also refuses under levitation or with a broken elytra.
            if (!player.method_24828() && player.method_6118(class_1304.field_6174).method_31574(class_1802.field_8833)) player.method_23669();
        }
    }

    /**
     * An unknown UUID gets a new entry in this stub; Minecraft returns null for a player who is
     * not in the list.
     */
    public class_640 method_2871(UUID uuid) { return playerList.computeIfAbsent(uuid, u -> new class_640()); }  // getPlayerListEntry

    public void method_45729(String message) {  // sendChatMessage
        sent.add(message);
        System.out.println("[Chat -> server] " + message);
    }

    /** The server's answer to a respawn request: full health at the world's spawn. */
    void respawn(class_746 player) {
        sent.add("respawn");
        player.method_6033(player.method_6063());
        player.method_5814(0.5, 64, 0.5);
        if (client.field_1755 instanceof class_418) client.method_1507(null);
    }
}
