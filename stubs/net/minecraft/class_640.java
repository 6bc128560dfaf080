// Stand-in for Minecraft's client.network.PlayerListEntry, under its intermediary name.

package net.minecraft;

public class class_640 {
    public int latency;

    public int method_2959() { return latency; }  // getLatency
}
