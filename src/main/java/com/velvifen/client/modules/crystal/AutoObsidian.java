package com.velvifen.client.modules.crystal;

import com.velvifen.client.module.Module;
import com.velvifen.client.module.ModuleCategory;
import com.velvifen.client.module.setting.BooleanSetting;
import com.velvifen.client.module.setting.ModeSetting;
import com.velvifen.client.module.setting.NumberSetting;

import net.minecraft.class_1268;
import net.minecraft.class_1657;
import net.minecraft.class_1713;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_2828;
import net.minecraft.class_2868;
import net.minecraft.class_310;
import net.minecraft.class_3417;
import net.minecraft.class_3532;
import net.minecraft.class_3959;
import net.minecraft.class_3965;

public class AutoObsidian extends Module {

	public final ModeSetting mode = addSetting(new ModeSetting("Mode", "Legit", "Legit", "Unlegit"));
	public final NumberSetting range = addSetting(new NumberSetting("Range", 4.5, 2, 6, 0.1));
	public final BooleanSetting autoSwitch = addSetting(new BooleanSetting("AutoSwitch", true));
	public final BooleanSetting switchBack = addSetting(new BooleanSetting("SwitchBack", true));
	public final NumberSetting placeDelay = addSetting(new NumberSetting("Delay", 2, 0, 8, 1));
	public final BooleanSetting soundAlert = addSetting(new BooleanSetting("SoundAlert", true));

	private int placeTimer = 0;

	public AutoObsidian() {
		super("AutoObsidian", "Automatically places Obsidian near enemies for End Crystal placement",
				ModuleCategory.CRYSTAL);
		setEnabled(false); // OFF by default
	}

	@Override
	public void onTick(class_310 client) {
		if (client == null || client.field_1724 == null || client.field_1687 == null || client.field_1761 == null)
			return;

		if (placeTimer > 0) {
			placeTimer--;
			return;
		}

		// Find Target
		class_1657 target = findTarget(client);
		if (target == null)
			return;

		// Check if there is already a spot for Crystals near the enemy
		boolean hasExistingSpot = false;
		class_2338 enemyFeet = target.method_24515();
		for (int dx = -2; dx <= 2; dx++) {
			for (int dy = -1; dy <= 1; dy++) {
				for (int dz = -2; dz <= 2; dz++) {
					class_2338 p = enemyFeet.method_10069(dx, dy, dz);
					if (CrystalUtil.canPlace(client.field_1687, p)) {
						hasExistingSpot = true;
						break;
					}
				}
				if (hasExistingSpot)
					break;
			}
			if (hasExistingSpot)
				break;
		}

		if (hasExistingSpot)
			return;

		// Find Placement Spot
		class_2338 placeTarget = null;
		class_2350 placeFace = class_2350.field_11036;

		class_2338[] candidates = {
				enemyFeet.method_10074(),
				enemyFeet.method_10069(1, -1, 0),
				enemyFeet.method_10069(-1, -1, 0),
				enemyFeet.method_10069(0, -1, 1),
				enemyFeet.method_10069(0, -1, -1)
		};

		for (class_2338 cand : candidates) {
			if (client.field_1724.method_33571().method_1022(new class_243(cand.method_10263() + 0.5,
					cand.method_10264() + 0.5, cand.method_10260() + 0.5)) > range.getValue().doubleValue()) {
				continue;
			}

			if (client.field_1687.method_22347(cand)) {
				class_2338 base = cand.method_10074();
				if (client.field_1687.method_8320(base).method_26212(client.field_1687, base)) {
					placeTarget = base;
					placeFace = class_2350.field_11036;
					break;
				}
			} else if (client.field_1687.method_8320(cand).method_45474()) {
				// Check if we can place against the block below
				class_2338 base = cand.method_10074();
				if (client.field_1687.method_8320(base).method_26212(client.field_1687, base)) {
					placeTarget = base;
					placeFace = class_2350.field_11036;
					break;
				}
			}
		}

		if (placeTarget == null)
			return;

		boolean isUnlegit = mode.getValue().equals("Unlegit");
		class_243 hitVec = new class_243(placeTarget.method_10263() + 0.5, placeTarget.method_10264() + 1.0,
				placeTarget.method_10260() + 0.5);

		// Rotate: Legit turns the player gradually, Unlegit only sends the rotation to the server
		if (!isUnlegit) {
			class_3965 blockHit = client.field_1687.method_17742(new class_3959(
					client.field_1724.method_33571(),
					hitVec,
					class_3959.class_3960.field_17558,
					class_3959.class_242.field_1348,
					client.field_1724));

			if (blockHit != null && blockHit.method_17783() != class_239.class_240.field_1333
					&& !blockHit.method_17777().equals(placeTarget)) {
				return;
			}

			double dx = hitVec.field_1352 - client.field_1724.method_23317();
			double dy = hitVec.field_1351 - client.field_1724.method_23320();
			double dz = hitVec.field_1350 - client.field_1724.method_23321();
			double distH = Math.sqrt(dx * dx + dz * dz);
			float goalYaw = (float) Math.toDegrees(Math.atan2(-dx, dz));
			float goalPitch = (float) -Math.toDegrees(Math.atan2(dy, distH));

			client.field_1724.method_36456(client.field_1724.method_36454()
					+ class_3532
							.method_15363(class_3532.method_15393(goalYaw - client.field_1724.method_36454()), -50.0F, 50.0F));
			client.field_1724.method_36457(client.field_1724.method_36455()
					+ class_3532
							.method_15363(goalPitch - client.field_1724.method_36455(), -50.0F, 50.0F));
		} else {
			double dx = hitVec.field_1352 - client.field_1724.method_23317();
			double dy = hitVec.field_1351 - client.field_1724.method_23320();
			double dz = hitVec.field_1350 - client.field_1724.method_23321();
			double distH = Math.sqrt(dx * dx + dz * dz);
			float goalYaw = (float) Math.toDegrees(Math.atan2(-dx, dz));
			float goalPitch = (float) -Math.toDegrees(Math.atan2(dy, distH));

			if (client.method_1562() != null) {
				client.method_1562().method_52787(new class_2828.class_2831(goalYaw, goalPitch,
						client.field_1724.method_24828(), client.field_1724.field_5976));
			}
		}

		// Place
		int obsSlot = findOrRefillSlot(client, class_1802.field_8281);
		if (obsSlot == -1)
			return;

		int prevSlot = client.field_1724.method_31548().method_67532();

		if (autoSwitch.getValue()) {
			selectSlot(client, obsSlot);
		} else if (prevSlot != obsSlot) {
			return;
		}

		// Hit the base block
		class_3965 hit = new class_3965(hitVec, placeFace, placeTarget, false);
		client.field_1761.method_2896(client.field_1724, class_1268.field_5808, hit);
		client.field_1724.method_6104(class_1268.field_5808);

		if (switchBack.getValue() && prevSlot != obsSlot) {
			selectSlot(client, prevSlot);
		}

		// Delay: Unlegit places instantly every tick, Legit uses configured delay
		placeTimer = isUnlegit ? 0 : Math.max(1, placeDelay.getValue().intValue());

		if (soundAlert.getValue()) {
			client.field_1724.method_5783(class_3417.field_14574, 0.8f, 1.0f);
		}
	}

	private void selectSlot(class_310 client, int slot) {
		if (client == null || client.field_1724 == null || slot < 0 || slot > 8)
			return;
		int cur = client.field_1724.method_31548().method_67532();
		if (cur == slot)
			return;
		client.field_1724.method_31548().method_61496(slot);
		if (client.method_1562() != null) {
			client.method_1562().method_52787(new class_2868(slot));
		}
	}

	private int findOrRefillSlot(class_310 client, class_1792 item) {
		if (client == null || client.field_1724 == null)
			return -1;
		// Check hotbar
		for (int i = 0; i < 9; i++) {
			class_1799 stack = client.field_1724.method_31548().method_5438(i);
			if (!stack.method_7960() && stack.method_31574(item))
				return i;
		}
		// Check main inventory for refill
		if (client.field_1761 != null) {
			for (int i = 9; i < 36; i++) {
				class_1799 stack = client.field_1724.method_31548().method_5438(i);
				if (!stack.method_7960() && stack.method_31574(item)) {
					// Swap the stack into the currently selected hotbar slot
					int targetHotbar = client.field_1724.method_31548().method_67532();
					client.field_1761.method_2906(
							client.field_1724.field_7498.field_7763,
							i,
							targetHotbar, // hotbar slot to swap with
							class_1713.field_7791,
							client.field_1724);
					return targetHotbar;
				}
			}
		}
		return -1;
	}

	private class_1657 findTarget(class_310 client) {
		if (client.field_1687 == null || client.field_1724 == null)
			return null;
		class_1657 best = null;
		double bestDist = Double.MAX_VALUE;
		for (class_1657 player : client.field_1687.method_18456()) {
			if (player == client.field_1724 || !player.method_5805() || player.method_7325() || player.method_68878())
				continue;
			double dist = client.field_1724.method_5739(player);
			if (dist > 12)
				continue;
			if (dist < bestDist) {
				bestDist = dist;
				best = player;
			}
		}
		return best;
	}
}
