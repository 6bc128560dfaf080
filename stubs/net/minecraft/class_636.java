// Stand-in for Minecraft's client.network.ClientPlayerInteractionManager, under its intermediary name, with the
// server's plain answer folded in: attacks hurt, items are used, blocks placed (end crystals set, respawn anchors charged
// and set off), slots clicked on the player's state.

package net.minecraft;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.fabricmc.fabric.api.event.player.AttackEntityCallback;

public class class_636 {
    private final class_310 client;
    /** What was done, oldest first, e.g. "attack 12", "use ender_pearl", "click 36 0 SWAP". */
    public final List<String> actions = new CopyOnWriteArrayList<>();

    public class_636(class_310 client) { this.client = client; }

    public void method_2918(class_1657 player, class_1297 target) {  // attackEntity
        if (AttackEntityCallback.EVENT.invoker().interact(player, player.method_37908(), class_1268.field_5808, target, null) != class_1269.field_5811) return;
        actions.add("attack " + target.method_5628());
        float cooldown = player.method_7261(0.5f);
        // Any raised shield blocks the hit in this stub, whichever side it comes from; Minecraft
        // blocks only hits from the front.
        if (target instanceof class_1657 blocker && blocker.method_6039()) {  // a raised shield takes the hit; an axe disables it
            if (player.method_6047().method_31573(class_3489.field_42612)) {
                blocker.method_7357().method_62835(blocker.method_6030(), 100);
                blocker.method_6021();
            }
        } else if (target instanceof class_1309 living) {
            // Only base item damage scaled by cooldown; critical hits, enchantments and armour are
            // left out in this stub.
            living.damage(player.method_6047().method_7909().attackDamage * (0.2f + cooldown * cooldown * 0.8f));
        } else if (target instanceof class_1511) {
            // The struck crystal is only removed in this stub; Minecraft's crystal explodes.
            target.method_31472();
        }
        player.method_7350();
    }

    public class_1269 method_2919(class_1657 player, class_1268 hand) {  // interactItem
        class_1799 stack = player.method_5998(hand);
        if (stack.method_7960() || player.method_7357().method_7904(stack)) return class_1269.field_5811;
        actions.add("use " + stack.method_7909());
        class_1792 item = stack.method_7909();
        class_4174 food = stack.method_58694(class_9334.field_50075);
        if (food != null && !player.method_7332(food.comp_2493())) return class_1269.field_5814;  // food on a full hunger bar, unless always edible
        if (stack.method_57826(class_9334.field_50075) || item == class_1802.SHIELD) {
            player.method_6019(hand);
            return class_1269.field_21466;
        }
        if (item == class_1802.field_8634 || item == class_1802.field_49098) {
            if (item == class_1802.field_8634) {
                class_1684 pearl = new class_1684(player.method_37908(), player);
                class_243 eye = player.method_33571();
                pearl.method_5814(eye.field_1352, eye.field_1351 - 0.1, eye.field_1350);
                pearl.method_18799(player.method_5828(1.0f).method_1021(1.5));
                player.method_37908().addEntity(pearl);
            }
            player.method_7357().method_62835(stack, item == class_1802.field_8634 ? 20 : 10);
            stack.method_7934(1);
            return class_1269.field_5812;
        }
        if (item == class_1802.field_8705 || item == class_1802.field_8550) {  // a bucket empties where the player looks, or takes water up from there
            boolean fill = item == class_1802.field_8550;
            class_243 eye = player.method_33571(), end = eye.method_1019(player.method_5828(1.0f).method_1021(player.method_55754()));
            class_3965 hit = player.method_37908().method_17742(new class_3959(eye, end, class_3959.class_3960.field_17559, fill ? class_3959.class_242.field_1347 : class_3959.class_242.field_1348, player));
            class_2338 pos = fill ? hit.method_17777() : hit.method_17777().method_10093(hit.method_17780());
            class_2680 there = player.method_37908().method_8320(pos);
            if (hit.method_17783() == class_239.class_240.field_1333 || (fill ? !there.method_27852(class_2246.WATER) : !there.method_45474())) return class_1269.field_5811;
            player.method_37908().method_8501(pos, (fill ? class_2246.AIR : class_2246.WATER).method_9564());
            player.method_5673(hand == class_1268.field_5808 ? class_1304.field_6173 : class_1304.field_6171, new class_1799(fill ? class_1802.field_8705 : class_1802.field_8550));
            return class_1269.field_5812;
        }
        return class_1269.field_5811;
    }

    public class_1269 method_2896(class_746 player, class_1268 hand, class_3965 hit) {  // interactBlock
        class_1799 stack = player.method_5998(hand);
        actions.add("useOn " + hit.method_17777() + " " + hit.method_17780() + " with " + stack.method_7909());
        class_1937 world = player.method_37908();
        class_2338 pos = hit.method_17777();
        class_2680 clicked = world.method_8320(pos);
        if (clicked.method_27852(class_2246.field_23152)) {  // a respawn anchor: glowstone charges it; used charged outside the Nether, it explodes
            int charges = clicked.method_11654(class_4969.field_23153);
            if (stack.method_31574(class_1802.field_8801) && charges < 4) {
                world.method_8501(pos, clicked.method_11657(class_4969.field_23153, charges + 1));
                stack.method_7934(1);
                return class_1269.field_5812;
            }
            if (charges > 0 && world.method_27983() != class_1937.field_25180) {
                // Set to air with no explosion in this stub; Minecraft's anchor explodes and
                // damages what is around it.
                world.method_8501(pos, class_2246.AIR.method_9564());
                return class_1269.field_5812;
            }
        }
        if (stack.method_31574(class_1802.field_8301)) {  // an end crystal: on obsidian or bedrock, with air and no one above
            class_238 room = new class_238(pos.method_10263(), pos.method_10264() + 1, pos.method_10260(), pos.method_10263() + 1, pos.method_10264() + 3, pos.method_10260() + 1);
            if (!(clicked.method_27852(class_2246.field_10540) || clicked.method_27852(class_2246.field_9987)) || !world.method_22347(pos.method_10084())
                    || !world.method_8335(null, room).isEmpty()) return class_1269.field_5814;
            class_1511 crystal = new class_1511(world);
            crystal.method_5814(pos.method_10263() + 0.5, pos.method_10264() + 1, pos.method_10260() + 0.5);
            world.addEntity(crystal);
            stack.method_7934(1);
            return class_1269.field_5812;
        }
        class_2248 block = stack.method_7909().block;
        if (block == null) return class_1269.field_5811;
        class_2338 target = world.method_8320(hit.method_17777()).method_45474() ? hit.method_17777() : hit.method_17777().method_10093(hit.method_17780());
        if (!world.method_8320(target).method_45474() || !world.method_8335(null, new class_238(target)).isEmpty()) return class_1269.field_5814;  // no block into an entity's box
        // Places the block's default state in this stub; Minecraft asks the block for a placement
        // state, such as its facing.
        world.method_8501(target, block.method_9564());
        stack.method_7934(1);
        return class_1269.field_5812;
    }

    public void method_2906(int syncId, int slotId, int button, class_1713 actionType, class_1657 player) {  // clickSlot
        actions.add("click " + slotId + " " + button + " " + actionType);
        // syncId is ignored and the player's own inventory handler always takes the click in this
        // stub; Minecraft uses the open handler and drops a click whose syncId does not match it.
        player.field_7498.method_7593(slotId, button, actionType, player);
    }

    public boolean method_2910(class_2338 pos, class_2350 direction) {  // attackBlock
        // Only recorded in this stub, so the block is never broken; Minecraft starts mining it.
        actions.add("mine " + pos);
        return true;
    }
}
