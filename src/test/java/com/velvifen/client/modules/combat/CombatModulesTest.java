package com.velvifen.client.modules.combat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velvifen.client.PrestigeClient;
import com.velvifen.client.TestGame;
import com.velvifen.client.modules.ModuleJobTest;

import java.util.List;

import net.minecraft.class_1268;
import net.minecraft.class_1304;
import net.minecraft.class_1642;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2846;
import net.minecraft.class_2868;
import net.minecraft.class_332;
import net.minecraft.class_3966;
import net.minecraft.class_745;

import org.junit.jupiter.api.Test;

/** The combat modules' jobs in the started stand-in game: each enabled in a fresh world, ticked, and looked at. */
class CombatModulesTest extends ModuleJobTest {
    private long attacks() { return actions().stream().filter(a -> a.startsWith("attack")).count(); }

    @Test
    void autoClickerAttacksAtItsCpsWhileTheButtonIsHeldWithAWeapon() throws Exception {
        AutoClicker clicker = (AutoClicker) enable("AutoClicker");
        clicker.cps.setValue(10.0);
        clicker.randomize.setValue(false);
        spawn(new class_1642(world), 0.5, 2.5);
        try {
            TestGame.leftButton(true);
            live(() -> false, 200);
            assertEquals(1, attacks());  // the game's own attack on the press; bare hands are no weapon
            player.method_31548().method_5447(0, new class_1799(class_1802.field_8802));
            long start = System.currentTimeMillis();
            live(() -> false, 500);
            long clicks = attacks() - 1, most = (System.currentTimeMillis() - start) / 100 + 1;
            assertTrue(clicks >= 4 && clicks <= most, clicks + " clicks, at most " + most);
            TestGame.leftButton(false);
            live(() -> false, 200);
            assertEquals(clicks + 1, attacks());
        } finally {
            TestGame.leftButton(false);
            clicker.cps.setValue(12.0);
            clicker.randomize.setValue(true);
        }
    }

    @Test
    void damageIndicatorShowsTheHealthLostNearbyAtTheCentreFading() throws Exception {
        enable("DamageIndicator");
        class_1642 mob = spawn(new class_1642(world), 0.5, 4.5);
        TestGame.frame();  // the game has drawn before (the first frame is slow)
        TestGame.tick(1);
        mob.damage(6);
        TestGame.tick(1);
        TestGame.frame();
        class_332.Op shown = ops("text", op -> op.text().equals(String.format("-%.1f \u2764", 6.0f))).get(0);
        assertEquals(0xEF4444, shown.color() & 0xFFFFFF);
        assertEquals(PrestigeClient.getVirtualWidth() / 2, (shown.x() + shown.x2()) / 2, 1);
        Thread.sleep(400);
        TestGame.frame();
        class_332.Op later = ops("text", op -> op.text().equals(shown.text())).get(0);
        assertTrue(later.color() >>> 24 < shown.color() >>> 24 && later.y() < shown.y());
    }

    @Test
    void hitboxesWidenOtherPlayersForTheCrosshairButNotShieldingOnes() {
        Hitboxes hitboxes = (Hitboxes) enable("Hitboxes");
        class_745 other = spawn(new class_745(world), 1.1, 2.5);  // 0.3 beside the view ray
        class_1642 mob = spawn(new class_1642(world), -5, 2.5);
        try {
            assertEquals(0.4f, other.method_5871());
            assertEquals(0.0f, mob.method_5871());
            hitboxes.playersOnly.setValue(false);
            hitboxes.mobs.setValue(true);
            assertEquals(0.4f, mob.method_5871());
            hitboxes.mobs.setValue(false);
            assertEquals(0.0f, mob.method_5871());
            TestGame.tick(1);
            assertInstanceOf(class_3966.class, client.field_1765);
            hitboxes.antiCheat.setValue("Grim/Vulcan");
            assertEquals(0.4f / 3, other.method_5871(), 1e-6);
            TestGame.tick(1);
            assertFalse(client.field_1765 instanceof class_3966);
            hitboxes.expand.setValue(2.0);
            assertEquals(0.25f, other.method_5871());
            hitboxes.antiCheat.setValue("Vanilla");
            other.method_5814(2.3, 64, 2.5);  // beyond the pick's search box unless it grows too
            TestGame.tick(1);
            assertInstanceOf(class_3966.class, client.field_1765);
            other.method_5673(class_1304.field_6173, new class_1799(class_1802.SHIELD));
            other.method_6019(class_1268.field_5808);
            TestGame.tick(6);  // the shield is up after 5 ticks, the pick sees it a tick later
            assertEquals(0.0f, other.method_5871());
            assertFalse(client.field_1765 instanceof class_3966);
        } finally {
            hitboxes.antiCheat.setValue("Vanilla");
            hitboxes.expand.setValue(0.4);
        }
    }

    @Test
    void reachSetsTheAttackAndBlockReachAndShowsItsPill() {
        class_1642 mob = spawn(new class_1642(world), 0.5, 4.0);  // 3.2 from the eyes
        TestGame.tick(1);
        assertFalse(client.field_1765 instanceof class_3966);
        enable("Reach");
        assertEquals(3.8, player.method_55755(), 1e-9);
        assertEquals(4.5, player.method_55754(), 1e-9);
        TestGame.tick(1);
        assertEquals(mob, ((class_3966) client.field_1765).method_17782());
        assertTrue(drew("3.8m"));
        assertFalse(ops("text", op -> op.text().equals("REACH") && op.color() == 0xFF10B981).isEmpty());
    }

    @Test
    void triggerBotHitsWhatTheCrosshairIsOnWhenTheCooldownIsFull() throws Exception {
        player.method_31548().method_5447(0, new class_1799(class_1802.field_8802));
        class_1642 mob = spawn(new class_1642(world), 0.5, 2.5);
        TriggerBot bot = (TriggerBot) enable("TriggerBot");
        bot.delayMs.setValue(500.0);
        try {
            TestGame.tick(1);
            assertEquals(1, attacks());
            assertEquals(13.0f, mob.method_6032());
            Thread.sleep(510);
            TestGame.tick(11);  // a sword needs 12.5 ticks to recharge
            assertEquals(1, attacks());
            TestGame.tick(2);
            assertEquals(2, attacks());
            TestGame.tick(13);  // recharged, but DelayMs has not passed
            assertEquals(2, attacks());
        } finally {
            bot.delayMs.setValue(50.0);
        }
    }

    @Test
    void autoTotemPutsATotemInTheOffhandOnItsTriggersAfterItsDelay() throws Exception {
        AutoTotem totem = (AutoTotem) enable("AutoTotem");
        player.method_31548().method_5447(3, new class_1799(class_1802.field_8288));
        var sent = client.method_1562().sent;
        try {
            TestGame.tick(1);
            assertTrue(player.method_6079().method_7960());
            Thread.sleep(200);
            TestGame.tick(1);
            assertTrue(player.method_6079().method_31574(class_1802.field_8288));
            assertEquals(List.of(new class_2868(3), new class_2846(class_2846.class_2847.field_12969, class_2338.field_10980,
                    class_2350.field_11033), new class_2868(0)), sent);
            assertEquals(0, player.method_31548().method_67532());
            TestGame.tick(1);  // it sees the totem it put there

            totem.mode.setValue("Packet");
            totem.always.setValue(false);
            player.method_31548().method_5447(40, class_1799.field_8037);
            player.method_31548().method_5447(12, new class_1799(class_1802.field_8288));
            TestGame.tick(1);
            Thread.sleep(200);
            TestGame.tick(1);
            assertTrue(player.method_6079().method_7960());  // healthy and nothing threatening
            player.method_6033(10);
            TestGame.tick(1);
            Thread.sleep(200);
            TestGame.tick(1);
            assertTrue(player.method_6079().method_31574(class_1802.field_8288));
            assertEquals("click 12 40 field_7791", actions().get(actions().size() - 1));
        } finally {
            totem.mode.setValue("Legit");
            totem.always.setValue(true);
        }
    }

    @Test
    void botPlayerFightsAClosePlayerAndChasesAFarOne() {
        player.method_31548().method_5447(2, new class_1799(class_1802.field_8802));
        class_745 enemy = spawn(new class_745(world), 3.5, 0.5);
        BotPlayer bot = enable(BotPlayer.class);
        assertTrue(client.chatHud.field_2061.get(client.chatHud.field_2061.size() - 1).contains("BotPlayer aktiviert"));
        TestGame.tick(1);
        assertEquals(2, player.method_31548().method_67532());
        assertEquals(-90.0f, player.method_36454(), 1.0f);
        assertEquals(1, attacks());
        enemy.method_5814(0.5, 64, 20.5);
        TestGame.tick(10);
        assertTrue(client.field_1690.field_1894.method_1434() && player.method_5624());
        assertTrue(player.method_23321() > 2);
        bot.autoJump.setValue(false);
        put(0, 64, (int) player.method_23321() + 1, class_2246.STONE);  // a block ahead
        TestGame.tick(1);
        assertFalse(client.field_1690.field_1903.method_1434());
        bot.autoJump.setValue(true);
        TestGame.tick(1);
        assertTrue(client.field_1690.field_1903.method_1434());
        TestGame.frame();
        List<String> hud = texts();
        assertTrue(hud.contains("BOT: ACTIVE") && hud.contains("CHASING"), hud.toString());
        bot.setEnabled(false);
        assertFalse(client.field_1690.field_1894.method_1434());
        assertTrue(client.chatHud.field_2061.get(client.chatHud.field_2061.size() - 1).contains("BotPlayer deaktiviert"));
    }

    @Test
    void botPlayerThrowsAPearlThenAWindChargeBothFromTheMainInventory() {
        player.method_31548().method_5447(10, new class_1799(class_1802.field_8634, 4));
        player.method_31548().method_5447(11, new class_1799(class_1802.field_49098, 4));
        spawn(new class_745(world), 0.5, 10.5);
        enable(BotPlayer.class);
        TestGame.tick(2);
        assertEquals(List.of("use ender_pearl", "use wind_charge"), actions().stream().filter(a -> a.startsWith("use")).toList());
    }
}
