// Stand-in for Minecraft's client.world.ClientWorld, under its intermediary name: the world the client shows; it ticks
// the entities other than the local player and keeps the time of day.

package net.minecraft;

public class class_638 extends class_1937 {
    public long time, timeOfDay;

    public Iterable<class_1297> method_18112() { return entities; }  // getEntities

    /**
     * The third argument is ignored here, unlike the game, which keeps it.
     */
    public void method_29089(long time, long timeOfDay, boolean shouldTickTimeOfDay) {  // setTime
        this.time = time;
        this.timeOfDay = timeOfDay;
    }

    /** tickEntities: every entity but the local player, which the client ticks itself. */
    public void method_18116() {
        time++;
        timeOfDay++;
        for (class_1297 e : entities) if (!(e instanceof class_746) && !e.method_31481()) e.method_5773();
    }
}
