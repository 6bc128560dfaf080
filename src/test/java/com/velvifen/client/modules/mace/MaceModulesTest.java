package com.velvifen.client.modules.mace;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velvifen.client.TestGame;
import com.velvifen.client.modules.ModuleJobTest;

import java.util.List;

import net.minecraft.class_1268;
import net.minecraft.class_1304;
import net.minecraft.class_1684;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1893;
import net.minecraft.class_2868;
import net.minecraft.class_3417;
import net.minecraft.class_745;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** The mace modules' jobs in the started stand-in game. */
class MaceModulesTest extends ModuleJobTest {
    private class_1799 give(int slot, class_1792 item, int count) {
        class_1799 stack = new class_1799(item, count);
        player.method_31548().method_5447(slot, stack);
        return stack;
    }

    /** The hotbar slots the client told the server it selected, in order. */
    private List<Integer> slots() {
        return client.method_1562().sent.stream().filter(p -> p instanceof class_2868).map(p -> ((class_2868) p).selectedSlot()).toList();
    }

    private class_745 otherPlayer(double z, boolean shieldRaised) {
        class_745 other = spawn(new class_745(world), 0.5, z);
        if (shieldRaised) {
            other.method_5673(class_1304.field_6171, new class_1799(class_1802.SHIELD));
            other.method_6019(class_1268.field_5810);
            TestGame.tick(5);
            assertTrue(other.method_6039());
        }
        return other;
    }

    private void fallFrom(double y) {
        player.method_5814(0.5, y, 0.5);
        player.method_24830(false);
    }

    /** AutoMace on, without its delay, while the player falls from y 71: ticked until it picks a hotbar slot. */
    private void autoMaceInAFall() {
        fallFrom(71);
        enable(AutoMace.class).delayMs.setValue(0.0);
        for (int i = 0; i < 20 && slots().isEmpty(); i++) TestGame.tick(1);
    }

    @Test
    void autoMaceHitsFromAFallWithTheBestMaceAndSwapsBack() {
        class_745 target = otherPlayer(2.0, false);
        give(3, class_1802.field_49814, 1).method_7978(class_1893.field_50157, 5);
        give(4, class_1802.field_49814, 1).method_7978(class_1893.field_50158, 4);
        autoMaceInAFall();
        assertEquals(List.of(4, 0), slots());
        assertTrue(actions().contains("attack " + target.method_5628()));
        assertTrue(target.method_6032() <= 14.0f, "health " + target.method_6032());
    }

    @Test
    void autoMaceOpensABlockingPlayerWithTheAxeFirst() {
        class_745 target = otherPlayer(2.0, true);
        give(5, class_1802.field_22025, 1);
        give(1, class_1802.field_49814, 1);
        autoMaceInAFall();
        assertEquals(List.of(5), slots());
        assertFalse(target.method_6039());
        TestGame.tick(1);
        assertEquals(List.of(5, 1, 0), slots());
        assertTrue(target.method_6032() < 20.0f);
    }

    @Test
    void maceDamageShowsTheSmashBonusOfTheFall() {
        enable(MaceDamage.class);
        assertTrue(drew("No Mace"));
        give(0, class_1802.field_49814, 1);
        assertTrue(drew("Mace Ready"));
        player.field_6017 = 10.0;  // 3 blocks at 4, 5 at 2, 2 at 1: 24 damage
        assertTrue(drew("Mace +12.0\u2764"));
    }

    @Test
    void maceHelperShowsTheFallAndRingsOnceWhenItIsHighEnough() {
        give(0, class_1802.field_49814, 1);
        MaceHelper helper = enable(MaceHelper.class);
        assertTrue(drew("Mace: 0.0/3.0m"));
        fallFrom(74);
        while (player.field_6017 < 3.0) TestGame.tick(1);
        TestGame.frame();
        assertTrue(client.lastFrame.ops.stream().anyMatch(op -> op.text() != null && op.text().startsWith("SMASH! (")));
        helper.visualAlert.setValue(false);
        TestGame.frame();
        assertTrue(texts().stream().noneMatch(t -> t.startsWith("SMASH!")) && texts().stream().anyMatch(t -> t.startsWith("Mace: ")), texts().toString());
        TestGame.tick(20);
        assertTrue(player.method_24828());
        assertEquals(1, player.sounds.stream().filter(s -> s == class_3417.field_14793.comp_349()).count());
    }

    @Test
    void pearlCatcherThrowsAPearlUpwardThenAWindCharge() {
        give(0, class_1802.field_49814, 1);
        give(1, class_1802.field_8634, 4);
        give(2, class_1802.field_49098, 4);
        AutoPearlCatcher catcher = enable(AutoPearlCatcher.class);
        catcher.triggerCombo();
        assertEquals(-85.0f, player.method_36455());
        TestGame.tick(1);
        assertEquals(List.of("use ender_pearl"), actions());
        TestGame.tick(2);
        assertEquals(List.of("use ender_pearl", "use wind_charge"), actions());
        assertEquals(List.of(1, 2, 0), slots());
        assertEquals(0.0f, player.method_36455());
        class_1684 pearl = (class_1684) world.method_8335(player, player.method_5829().method_1014(10)).get(0);
        assertTrue(pearl.method_18798().field_1351 > 1.0);
        TestGame.tick(3);  // the combo's own pearl, still cooling down, starts no second combo
        assertEquals(List.of(1, 2, 0), slots());
        catcher.setEnabled(false);  // its key in KeybindOnly starts the combo, the module too
        TestGame.tick(20);  // the pearl's cooldown
        catcher.mode.setValue("KeybindOnly");
        catcher.slotDelay.setValue(1.0);
        catcher.delayTicks.setValue(3.0);
        catcher.setKeyBind(GLFW.GLFW_KEY_B);
        actions().clear();
        TestGame.key(GLFW.GLFW_KEY_B);
        assertTrue(catcher.isEnabled());
        TestGame.tick(1);
        assertEquals(List.of(), actions());  // the pearl slot is selected, SlotDelay 1
        TestGame.tick(1);
        assertEquals(List.of("use ender_pearl"), actions());
        TestGame.tick(3);  // DelayTicks 3 after the pearl, then SlotDelay 1
        assertEquals(List.of("use ender_pearl"), actions());
        TestGame.tick(1);
        assertEquals(List.of("use ender_pearl", "use wind_charge"), actions());
        catcher.mode.setValue("AutoDetect");
        TestGame.key(GLFW.GLFW_KEY_B);
        assertFalse(catcher.isEnabled());
    }

    @Test
    void pearlCatcherRefillsFromTheInventoryIntoFreeHotbarSlotsAndKeepsTheMaceInHand() {
        give(0, class_1802.field_49814, 1);
        give(10, class_1802.field_8634, 4);
        give(20, class_1802.field_49098, 4);
        enable(AutoPearlCatcher.class).triggerCombo();
        TestGame.tick(3);
        assertTrue(actions().containsAll(List.of("use ender_pearl", "use wind_charge")));
        assertTrue(player.method_6047().method_31574(class_1802.field_49814));
    }

    @Test
    void pearlCatcherFollowsTheOwnPearlThrowWithAWindCharge() {
        give(0, class_1802.field_8634, 4);
        give(1, class_1802.field_49814, 1);
        give(3, class_1802.field_49098, 4);
        enable(AutoPearlCatcher.class);
        TestGame.tick(1);
        click(GLFW.GLFW_MOUSE_BUTTON_RIGHT);
        TestGame.tick(3);
        assertEquals(List.of("use ender_pearl", "use wind_charge"), actions());
        assertEquals(List.of(3, 1), slots());
        assertEquals(0.0f, player.method_36455());
    }

    @Test
    void shieldBreakerDisablesARaisedShieldWithTheAxeThenHitsWithTheMace() {
        class_745 target = otherPlayer(3.5, true);
        give(5, class_1802.field_22025, 1);
        give(1, class_1802.field_49814, 1);
        enable(ShieldBreaker.class);
        TestGame.tick(1);
        assertEquals(List.of(5), slots());
        assertFalse(target.method_6039());
        assertEquals(20.0f, target.method_6032());
        TestGame.tick(1);
        assertEquals(List.of(5, 1), slots());
        assertTrue(target.method_6032() < 20.0f);
    }

    @Test
    void windBoostThrowsAWindChargeDownOnASprintJumpThenCoolsDown() {
        give(0, class_1802.field_49814, 1);
        give(3, class_1802.field_49098, 4);
        WindBoost boost = enable(WindBoost.class);
        TestGame.hold(GLFW.GLFW_KEY_W, true);
        TestGame.hold(GLFW.GLFW_KEY_LEFT_CONTROL, true);
        TestGame.tick(3);
        TestGame.hold(GLFW.GLFW_KEY_SPACE, true);
        TestGame.tick(1);
        assertEquals(List.of("use wind_charge"), actions());
        assertEquals(List.of(3, 0), slots());
        assertEquals(0.0f, player.method_36455());  // the view is back after the throw
        boost.triggerBoost();
        assertEquals(List.of(3, 0), slots());
        boost.setKeyBind(GLFW.GLFW_KEY_B);
        TestGame.tick(10);  // the cooldown is over
        TestGame.key(GLFW.GLFW_KEY_B);
        assertEquals(List.of(3, 0, 3, 0), slots());
        assertTrue(boost.isEnabled());
        boost.trigger.setValue("OnJump");
        TestGame.key(GLFW.GLFW_KEY_B);
        assertFalse(boost.isEnabled());
    }
}
