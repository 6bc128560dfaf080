// Stand-in for Minecraft's client.network.ClientPlayerEntity, under its intermediary name: the local player, moved by
// the input each tick (slowed while using an item), picking the crosshair target, and showing messages in chat.

package net.minecraft;

public class class_746 extends class_1657 {
    private final class_310 client;
    public class_744 field_3913;  // input

    public class_746(class_310 client, class_1937 world) {
        super(world);
        this.client = client;
        this.field_3913 = new class_744(client.field_1690);
    }

    @Override
    public void method_5773() { super.method_5773(); }  // tick

    /** The movement multiplier while an item is being used. */
    public float method_75410() { return 0.2f; }

    @Override
    protected void tickMovement() {
        field_3913.method_3129();
        class_10185 keys = field_3913.field_54155;
        method_5660(keys.sneak());
        if (keys.sprint() && field_3913.method_20622() && method_7344().method_7586() > 6) method_5728(true);
        if (!field_3913.method_20622() || field_5976) method_5728(false);
        // Sneaking scales by a fixed 0.3 here; the game reads the player's sneaking-speed
        // attribute.
        float mult = (method_6115() ? method_75410() : 1.0f) * (method_5715() ? 0.3f : 1.0f);
        class_241 move = field_3913.method_3128();
        sidewaysSpeed = move.field_1343 * mult * 0.98f;
        forwardSpeed = move.field_1342 * mult * 0.98f;
        jumping = keys.jump();
        super.tickMovement();
    }

    /** The crosshair pick (1.21.11): cast to the larger reach; the nearer of entity and block, a miss beyond its own reach. */
    public void method_76763() {
        double entityReach = method_55755(), blockReach = method_55754(), reach = Math.max(entityReach, blockReach);
        class_243 eye = method_33571(), look = method_5828(1.0f);
        class_239 block = world.method_17742(new class_3959(eye, eye.method_1019(look.method_1021(reach)), class_3959.class_3960.field_17559, class_3959.class_242.field_1348, this));
        double blockDist = block.method_17783() == class_239.class_240.field_1333 ? reach : eye.method_1022(block.method_17784());
        class_243 end = eye.method_1019(look.method_1021(reach));
        class_238 search = method_5829().method_1009(Math.abs(look.field_1352 * reach), Math.abs(look.field_1351 * reach), Math.abs(look.field_1350 * reach)).method_1014(1.0);
        class_3966 entity = class_1675.method_18075(this, eye, end, search, e -> !e.method_7325() && e.method_5805(), reach * reach);
        class_239 hit = entity != null && eye.method_1022(entity.method_17784()) < blockDist ? entity : block;
        class_243 p = hit.method_17784();
        client.field_1765 = eye.method_1022(p) < (hit == entity ? entityReach : blockReach) ? hit : class_3965.method_17778(p, class_2350.field_11036, class_2338.method_49637(p.field_1352, p.field_1351, p.field_1350));
    }

    @Override
    public void method_7331() { client.method_1562().respawn(this); }  // requestRespawn

    @Override
    public void method_7353(class_2561 message, boolean overlay) {  // sendMessage
        // Stored as plain text here, where the game hands the text to the in-game HUD's overlay.
        if (overlay) client.overlayMessage = message.getString();
        else client.chatHud.method_1812(message);
    }

    @Override
    public boolean method_68878() { return false; }  // isCreative
}
