/*
 * Regression game tests check the jumpspeeder vehicle, item model and language assets, bronze tool
 * textures and the wrench on the experience reactor. The helpers floor, speeder and tank build a
 * stone strip and a fuelled speeder; json reads bundled resources. Each test gathers failure
 * messages in a list instead of stopping at the first one, then passes the whole list to finish.
 * finish turns that list into a single pass or fail.
 */
package mod.workling.infrastructure.gametest.tests;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import mod.workling.AllBlocks;
import mod.workling.AllItems;
import mod.workling.content.equipment.jetpack.FuelTankItem;
import mod.workling.content.equipment.jetpack.JetpackEngine;
import mod.workling.content.equipment.jumpspeeder.FairingMetal;
import mod.workling.content.equipment.jumpspeeder.FairingPart;
import mod.workling.content.equipment.jumpspeeder.Jumpspeeder;
import mod.workling.infrastructure.gametest.GameTest;
import mod.workling.infrastructure.gametest.GameTestGroup;
import mod.workling.infrastructure.gametest.WorklingGameTestHelper;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.fluids.FluidStack;

@GameTestGroup(path = "regressions")
public class TestRelease028Beta10 {

	/**
	 * Passes only when nothing was collected; the failure message gives the full count but lists
	 * at most the first 15 problems, so 20 problems read "20 problems: " followed by 15 of them.
	 */
	private static void finish(WorklingGameTestHelper helper, List<String> problems) {
		if (problems.isEmpty())
			helper.succeed();
		else
			helper.fail(problems.size() + " problems: "
					+ String.join("; ", problems.subList(0, Math.min(15, problems.size()))));
	}

	/**
	 * Returns null both when the resource is absent and when reading or parsing throws, including
	 * when the top level is not an object; callers treat null as a failed check rather than an
	 * error.
	 */
	private static JsonObject json(String path) {
		try (InputStream in = TestRelease028Beta10.class.getResourceAsStream(path)) {
			return in == null ? null : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8))
					.getAsJsonObject();
		} catch (Exception e) {
			return null;
		}
	}

	/** Layer of stone to drive the speeder on: x 1..20 at y = 1, with air cleared above. */
	private static void floor(WorklingGameTestHelper helper) {
		// The strip spans x 1..20 and z 6..14, and speeders are spawned at z 10.5, inside that
		// band; y 2..7 is cleared so leftover blocks cannot obstruct the vehicle.
		for (int x = 1; x <= 20; x++)
			for (int z = 6; z <= 14; z++) {
				helper.setBlock(new BlockPos(x, 1, z), Blocks.STONE.defaultBlockState());
				for (int y = 2; y <= 7; y++)
					helper.setBlock(new BlockPos(x, y, z), Blocks.AIR.defaultBlockState());
			}
	}

	/**
	 * A zero or negative amount yields a tank with no fuel set at all, not one holding an empty
	 * fluid stack.
	 */
	private static ItemStack tank(int mb) {
		ItemStack tank = AllItems.FUEL_TANK.asStack();
		if (mb > 0)
			FuelTankItem.setFuel(tank, new FluidStack(JetpackEngine.STEAM.fuel(), mb));
		return tank;
	}

	private static Jumpspeeder speeder(WorklingGameTestHelper helper, int x) {
		// x + .5 centres the speeder on a block, and y 2 sets it on the stone layer at y 1; the
		// position is relative to the test structure and converted to world coordinates.
		Vec3 at = helper.absoluteVec(new Vec3(x + .5, 2, 10.5));
		Jumpspeeder speeder = Jumpspeeder.create(helper.getLevel(), at, -90);
		helper.getLevel()
				.addFreshEntity(speeder);
		// Every speeder starts with a steam engine and tank 0 holding 10000 mb; speederBreaks
		// relies on this exact amount to check that dropped tanks keep their fuel.
		speeder.gear.setItem(Jumpspeeder.ENGINE_SLOT, AllItems.STEAM_JETPACK_ENGINE.asStack());
		speeder.gear.setItem(Jumpspeeder.tankSlot(0), tank(10000));
		return speeder;
	}

	// Holding S drives backwards at a share of top speed and leans the body back; the
	// speedometer text exists in both languages.
	@GameTest(template = "vault_platform", timeoutTicks = 20)
	public static void speederReverseAndLean(WorklingGameTestHelper helper) {
		List<String> problems = new ArrayList<>();
		floor(helper);
		Jumpspeeder speeder = speeder(helper, 18);
		Player pilot = helper.makeMockPlayer(GameType.SURVIVAL);
		pilot.snapTo(speeder.getX(), speeder.getY(), speeder.getZ(), -90, 0);
		speeder.mount(pilot, false);

		// Only the second control flag is set, which this test treats as S held; forty simulate
		// calls are expected to be enough for the speed to settle at its reverse value.
		Jumpspeeder.Controls s = new Jumpspeeder.Controls(false, true, false, false, false, false);
		for (int i = 0; i < 40; i++)
			speeder.simulate(s);
		// Top speed is the steam engine speed times 5 times the speeder's performance factor, so
		// if max were 10 the settled speed must be -3 within 1e-6.
		double max = JetpackEngine.STEAM.speed * 5 * speeder.performance();
		if (Math.abs(Jumpspeeder.REVERSE_SHARE - .3) > 1e-9)
			problems.add("reverse share 0.3");
		if (Math.abs(speeder.speed + max * .3) > 1e-6)
			problems.add("S held: speed " + speeder.speed + " (" + (-max * .3) + ")");
		// The lean target must be exactly -10 degrees, compared as a float with no tolerance.
		if (speeder.leanTarget() != 0 - 10f)
			problems.add("reverse lean " + speeder.leanTarget());

		JsonObject pt = json("/assets/workling/lang/pt_br.json");
		JsonObject en = json("/assets/workling/lang/en_us.json");
		// If either language file failed to load, both keys are reported missing for it.
		for (String k : List.of("workling.jumpspeeder.speed", "item.workling.jumpspeeder_chassis.tooltip.summary"))
			if (pt == null || en == null || !pt.has(k) || !en.has(k))
				problems.add("missing text " + k);
		// Only the Portuguese speedometer text is checked for its unit; the English one only needs
		// to exist.
		if (pt != null && pt.has("workling.jumpspeeder.speed") && !pt.get("workling.jumpspeeder.speed")
				.getAsString()
				.contains("blocos/s"))
			problems.add("speedometer unit (pt_br)");
		finish(helper, problems);
	}

	// The fairing and chest item models must be lit from the side in the GUI.
	@GameTest(template = "empty_platform", timeoutTicks = 10)
	public static void speederPartItemsSideLit(WorklingGameTestHelper helper) {
		List<String> problems = new ArrayList<>();
		List<String> ids = new ArrayList<>();
		// One model is expected for every combination of fairing part and metal, plus the chest.
		for (FairingPart part : FairingPart.values())
			for (FairingMetal metal : FairingMetal.values())
				ids.add(part.itemId(metal));
		ids.add("motorcycle_chest");
		for (String id : ids) {
			JsonObject model = json("/assets/workling/models/item/" + id + ".json");
			if (model == null || !model.has("gui_light") || !"side".equals(model.get("gui_light")
					.getAsString()))
				problems.add(id + " not side lit");
		}
		finish(helper, problems);
	}

	// The speeder taking hits: armour, the fairing, the hurt cooldown, fire, lava, and its pilot.
	@GameTest(template = "vault_platform", timeoutTicks = 20)
	public static void speederTakesDamage(WorklingGameTestHelper helper) {
		List<String> problems = new ArrayList<>();
		floor(helper);
		ServerLevel level = helper.getLevel();
		Jumpspeeder speeder = speeder(helper, 4);

		// Hits on the chassis are reduced as by diamond armour.
		if (Math.abs(Jumpspeeder.afterArmor(10) - 3) > 1e-4)
			problems.add("diamond armour: 10 -> " + Jumpspeeder.afterArmor(10) + " (3)");
		Player attacker = helper.makeMockPlayer(GameType.SURVIVAL);
		// A fairing soaks the hit first: one shot cannot reach the chassis.
		speeder.gear.setItem(FairingPart.SEAT.ordinal(), AllItems.FAIRING
				.get(FairingPart.SEAT)
				.get(FairingMetal.IRON)
				.asStack());
		speeder.hurtServer(level, level.damageSources().playerAttack(attacker), 10);
		// A fresh chassis has 20 health, so any change means damage got past the fairing.
		if (speeder.chassisHealth() != 20f)
			problems.add("the chassis was hit with the fairing on");
		if (speeder.gear.getItem(FairingPart.SEAT.ordinal())
				.getDamageValue() == 0)
			problems.add("the fairing did not wear");

		// Bare chassis: an attack of 10 comes through as 3, and a weaker hit during the hurt
		// cooldown does nothing.
		speeder.gear.setItem(FairingPart.SEAT.ordinal(), ItemStack.EMPTY);
		// The cooldown is cleared before each hit meant to land; otherwise the previous hit would
		// block it.
		speeder.clearHurtCooldown();
		speeder.hurtServer(level, level.damageSources().playerAttack(attacker), 10);
		float health = speeder.chassisHealth();
		// 20 minus the remaining health must be 3, matching the armour figure above.
		if (Math.abs(20f - health - 3) > 1e-4)
			problems.add("attack of 10 took " + (20f - health) + " (3)");
		// The cooldown is deliberately not cleared here, so a 5 following a 10 must be ignored
		// entirely.
		speeder.hurtServer(level, level.damageSources().playerAttack(attacker), 5);
		if (speeder.chassisHealth() != health)
			problems.add("a weaker hit went through the cooldown");

		// Burning goes through the armour: exactly 1.
		speeder.clearHurtCooldown();
		// A fire tick of 1 must remove exactly 1, showing burning skips the armour reduction.
		speeder.hurtServer(level, level.damageSources().onFire(), 1);
		if (Math.abs(health - speeder.chassisHealth() - 1) > 1e-4)
			problems.add("burning took " + (health - speeder.chassisHealth()) + " (1, through the armour)");

		// Lava, explosions, cacti and fire all do damage.
		for (DamageSource source : List.of(level.damageSources()
				.lava(), level.damageSources()
						.explosion(null, null),
				level.damageSources()
						.cactus(),
				level.damageSources()
						.inFire())) {
			// Each source is judged on its own after clearing the cooldown; any drop in health
			// counts as damage.
			speeder.clearHurtCooldown();
			float before = speeder.chassisHealth();
			speeder.hurtServer(level, source, 2);
			if (!(speeder.chassisHealth() < before))
				problems.add(source.getMsgId() + " did no damage");
		}

		// The pilot cannot hurt the speeder they ride.
		Player pilot = helper.makeMockPlayer(GameType.SURVIVAL);
		pilot.snapTo(speeder.getX(), speeder.getY(), speeder.getZ(), -90, 0);
		speeder.mount(pilot, false);
		// Cleared so that only the pilot rule, not the cooldown, can explain an unchanged health
		// value.
		speeder.clearHurtCooldown();
		float before = speeder.chassisHealth();
		speeder.hurtServer(level, level.damageSources()
				.playerAttack(pilot), 10);
		if (speeder.chassisHealth() != before)
			problems.add("its pilot hurt it");
		finish(helper, problems);
	}

	// Breaking apart: the chest's items, the tanks' fuel, and the drop chances.
	@GameTest(template = "vault_platform", timeoutTicks = 20)
	public static void speederBreaks(WorklingGameTestHelper helper) {
		List<String> problems = new ArrayList<>();
		floor(helper);
		ServerLevel level = helper.getLevel();

		// The chassis recipe is expected to yield 13 separate ingredient stacks; the sampling
		// below scales its expected range by this count.
		List<ItemStack> ingredients = Jumpspeeder.chassisIngredients(level);
		if (ingredients.size() != 13)
			problems.add("chassis ingredients " + ingredients);

		// Sneak + wrench must not take it apart; enough hits break it and drop the chest's items.
		Jumpspeeder speeder = speeder(helper, 4);
		speeder.gear.setItem(Jumpspeeder.CHEST_SLOT, AllItems.MOTORCYCLE_CHEST.asStack());
		speeder.storage.setItem(0, new ItemStack(Items.DIAMOND, 5));
		speeder.storage.setItem(4, new ItemStack(Items.EMERALD, 3));
		Player mechanic = helper.makeMockPlayer(GameType.SURVIVAL);
		mechanic.setItemInHand(InteractionHand.MAIN_HAND, AllItems.WRENCH.asStack());
		mechanic.setShiftKeyDown(true);
		// Sneaking with a wrench must leave the speeder in the world.
		speeder.interact(mechanic, InteractionHand.MAIN_HAND, new Vec3(0, 1, -1));
		if (speeder.isRemoved())
			problems.add("sneak + wrench took it apart");

		Player attacker = helper.makeMockPlayer(GameType.SURVIVAL);
		// Hits of 20 repeat, each after clearing the cooldown, until the speeder is removed or 40
		// hits have landed.
		for (int i = 0; i < 40 && !speeder.isRemoved(); i++) {
			speeder.clearHurtCooldown();
			speeder.hurtServer(level, level.damageSources()
					.playerAttack(attacker), 20);
		}
		if (!speeder.isRemoved())
			problems.add("never broke: " + speeder.chassisHealth());

		// Drops are searched within 4 blocks of the removed speeder's last bounding box.
		AABB around = speeder.getBoundingBox()
				.inflate(4);
		List<ItemEntity> drops = level.getEntitiesOfClass(ItemEntity.class, around);
		if (drops.stream()
				.noneMatch(e -> e.getItem()
						.is(Items.DIAMOND)
						&& e.getItem()
								.getCount() == 5)
				|| drops.stream()
						.noneMatch(e -> e.getItem()
								.is(Items.EMERALD)
								&& e.getItem()
										.getCount() == 3))
			problems.add("the chest's items did not drop: " + drops.size());
		// A dropped tank keeps its fuel.
		for (ItemEntity e : drops)
			if (AllItems.FUEL_TANK.isIn(e.getItem()) && FuelTankItem.fuel(e.getItem())
					.getAmount() != 10000)
				problems.add("a dropped tank lost its fuel");
		// The chassis itself never drops.
		if (drops.stream()
				.anyMatch(e -> AllItems.JUMPSPEEDER_CHASSIS.isIn(e.getItem())))
			problems.add("the chassis dropped");
		// Removing the drops keeps them from being counted again by the sampling loop below.
		drops.forEach(Entity::discard);

		// Fitted parts drop about half the time, raw chassis ingredients about a quarter;
		// sampled over 40 fresh speeders.
		int fitted = 0;
		int dropped = 0;
		int ingredientDrops = 0;
		// Each sample has an engine, a tank and a chest fitted, so 3 parts each and 120 over 40
		// speeders.
		for (int n = 0; n < 40; n++) {
			Jumpspeeder s = speeder(helper, 10);
			s.gear.setItem(Jumpspeeder.CHEST_SLOT, AllItems.MOTORCYCLE_CHEST.asStack());
			fitted += 3;
			// breakApart is called directly, skipping the damage path, so only the drop chances
			// are sampled.
			s.breakApart(level);
			for (ItemEntity e : level.getEntitiesOfClass(ItemEntity.class, s.getBoundingBox()
					.inflate(4))) {
				ItemStack item = e.getItem();
				if (AllItems.FUEL_TANK.isIn(item) || AllItems.STEAM_JETPACK_ENGINE.isIn(item)
						|| AllItems.MOTORCYCLE_CHEST.isIn(item))
					dropped++;
				else
					ingredientDrops += item.getCount();
				// Each drop is discarded right away so the next speeder's search does not find it.
				e.discard();
			}
		}
		// With 120 fitted parts the count must fall between 36 and 84, a tolerant band around
		// half.
		if (dropped < fitted * 0.3 || dropped > fitted * 0.7)
			problems.add("parts dropped " + dropped + " of " + fitted + " (~50%)");
		// With the 13 ingredients expected above this is 520, so between 78 and 182 items must
		// drop, a band around a quarter.
		int ingredientSlots = 40 * Jumpspeeder.chassisIngredients(level)
				.size();
		if (ingredientDrops < ingredientSlots * 0.15 || ingredientDrops > ingredientSlots * 0.35)
			problems.add("ingredients dropped " + ingredientDrops + " of " + ingredientSlots + " (~25%)");

		finish(helper, problems);
	}

	// Bronze tool handles use pale oak colours instead of the stick palette.
	@GameTest(template = "empty_platform", timeoutTicks = 10)
	public static void bronzeHandleWood(WorklingGameTestHelper helper) {
		List<String> problems = new ArrayList<>();
		// The stick palette.
		int[][] stick = {
				{ 40, 30, 11 }, { 73, 54, 21 }, { 104, 78, 30 }, { 137, 103, 39 }
		};
		for (String tool : List.of("sword", "pickaxe", "axe", "shovel", "hoe", "spear", "spear_in_hand")) {
			try (InputStream in = TestRelease028Beta10.class
					.getResourceAsStream("/assets/workling/textures/item/bronze_" + tool + ".png")) {
				// A missing texture is recorded and the loop moves to the next tool.
				if (in == null) {
					problems.add("no texture " + tool);
					continue;
				}
				BufferedImage img = ImageIO.read(in);
				int stickPx = 0;
				int wood = 0;
				for (int y = 0; y < img.getHeight(); y++)
					for (int x = 0; x < img.getWidth(); x++) {
						int argb = img.getRGB(x, y);
						// The red, green and blue channels are taken from the packed ARGB value by
						// shifting and masking.
						int r = argb >> 16 & 255;
						int g = argb >> 8 & 255;
						int b = argb & 255;
						// Fully transparent pixels are ignored, so hidden colour values do not
						// count.
						if (argb >>> 24 == 0)
							continue;
						// A pixel counts toward the stick tally only when all three channels
						// exactly match one palette entry.
						for (int[] c : stick)
							if (c[0] == r && c[1] == g && c[2] == b)
								stickPx++;
						if (r == 78 && g == 67 && b == 64)
							wood++; // pale oak colour
					}
				// No stick colours may remain; pale oak must be present.
				if (stickPx > 0 || wood == 0)
					problems.add(tool + ": " + stickPx + " stick px, " + wood + " pale oak px");
			} catch (Exception e) {
				// Read failures are reported per tool; ImageIO.read returns null for an unreadable
				// format, and the resulting NullPointerException also lands here.
				problems.add(tool + ": " + e);
			}
		}
		finish(helper, problems);
	}

	// Sneak + wrench takes the reactor off and puts it into the inventory.
	@GameTest(template = "empty_platform", timeoutTicks = 10)
	public static void reactorWrench(WorklingGameTestHelper helper) {
		List<String> problems = new ArrayList<>();
		ServerLevel level = helper.getLevel();
		BlockPos rel = new BlockPos(2, 2, 2);
		helper.setBlock(rel.below(), Blocks.LODESTONE.defaultBlockState());
		helper.setBlock(rel, AllBlocks.EXPERIENCE_REACTOR.getDefaultState());
		BlockPos abs = helper.absolutePos(rel);

		Player player = helper.makeMockPlayer(GameType.SURVIVAL);
		player.setItemInHand(InteractionHand.MAIN_HAND, AllItems.WRENCH.asStack());
		player.setShiftKeyDown(true);
		// The hit targets the block's centre on its top face, as a click from above would.
		BlockHitResult hit = new BlockHitResult(Vec3.atCenterOf(abs), Direction.UP, abs, false);
		// The wrench's use is invoked directly through a UseOnContext, bypassing the normal player
		// interaction path.
		player.getItemInHand(InteractionHand.MAIN_HAND)
				.useOn(new UseOnContext(player, InteractionHand.MAIN_HAND, hit));
		// The reactor must no longer be at its position after the wrench use.
		if (AllBlocks.EXPERIENCE_REACTOR.has(level.getBlockState(abs)))
			problems.add("sneak + wrench did not take the reactor off");
		// The inventory must hold a stack matching the reactor's item form.
		if (!player.getInventory()
				.contains(AllBlocks.EXPERIENCE_REACTOR.asStack()))
			problems.add("the reactor did not come back to the inventory");
		finish(helper, problems);
	}

}
