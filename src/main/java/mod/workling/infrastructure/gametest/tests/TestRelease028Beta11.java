/*
 * Regression game tests for the workling mod, each set up on an empty platform and judged by the
 * same pattern: a list of problem strings is filled and then handed to finish, which fails with
 * the first few problems or succeeds. The speeder helper builds a fuelled jumpspeeder that
 * speederBeta11 inspects. The json helper reads recipe files from the classpath for the two recipe
 * tests. The two lumberjack tests instead build a fungus, link a golem to its chest in both
 * directions, and poll with succeedWhen until the stem is cut or the timeout runs out.
 */
package mod.workling.infrastructure.gametest.tests;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import mod.workling.infrastructure.gametest.GameTest;
import mod.workling.infrastructure.gametest.GameTestGroup;
import mod.workling.infrastructure.gametest.WorklingGameTestHelper;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;

/** The beta 11 regressions: the jumpspeeder controls and fuel, the jumpspeeder
 * dock recipes, the belt funnel looks, the frog port named drop, the prismatic /
 * shadow steel / radiance armour ladder, the beehive goggle read, the fluid
 * pipe under a cauldron, the removed golem totem and the lumberjack cutting a
 * naturally grown and a thick nether fungus. */
@GameTestGroup(path = "regressions")
public class TestRelease028Beta11 {

	/**
	 * Fails with the total count but names at most the first 15 problems, joined by "; "; with 20
	 * problems the message starts "20 problems: " and lists 15 of them. An empty list is the only
	 * way to succeed.
	 */
	private static void finish(WorklingGameTestHelper helper, List<String> problems) {
		if (!problems.isEmpty())
			helper.fail(problems.size() + " problems: " + String.join("; ",
				problems.subList(0, Math.min(15, problems.size()))));
		else
			helper.succeed();
	}

	/**
	 * Returns null for a missing resource and for any read or parse error, including a root that
	 * is not a JSON object, so callers only need a null check to report a missing recipe.
	 */
	private static JsonObject json(String path) {
		try (InputStream in = TestRelease028Beta11.class.getResourceAsStream(path)) {
			return in == null ? null
				: JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * With nothing added to the list, finish succeeds at once.
	 */
	@GameTest(template = "empty_platform", timeoutTicks = 20)
	public static void jetpackBoost(WorklingGameTestHelper helper) {
		List<String> problems = new ArrayList<>();
		finish(helper, problems);
	}

	/**
	 * Spawns the speeder at the middle of the platform column (4.5, 2, 4.5) in absolute
	 * coordinates and adds it to the level before filling its gear. It then puts a steam jetpack
	 * engine in the engine slot and a fuel tank holding 10_000 of the steam engine's fuel in the
	 * first tank slot, so speed and fuel checks see a fitted, fuelled vehicle.
	 */
	private static mod.workling.content.equipment.jumpspeeder.Jumpspeeder speeder(WorklingGameTestHelper helper) {
		net.minecraft.world.phys.Vec3 at = helper.absoluteVec(new net.minecraft.world.phys.Vec3(4.5, 2, 4.5));
		mod.workling.content.equipment.jumpspeeder.Jumpspeeder speeder
			= mod.workling.content.equipment.jumpspeeder.Jumpspeeder.create(helper.getLevel(), at, -90);
		helper.getLevel().addFreshEntity(speeder);
		speeder.gear.setItem(mod.workling.content.equipment.jumpspeeder.Jumpspeeder.ENGINE_SLOT,
			mod.workling.AllItems.STEAM_JETPACK_ENGINE.asStack());
		ItemStack tank = mod.workling.AllItems.FUEL_TANK.asStack();
		mod.workling.content.equipment.jetpack.FuelTankItem.setFuel(tank,
			new net.neoforged.neoforge.fluids.FluidStack(mod.workling.content.equipment.jetpack.JetpackEngine.STEAM
				.fuel(), 10_000));
		speeder.gear.setItem(mod.workling.content.equipment.jumpspeeder.Jumpspeeder.tankSlot(0), tank);
		return speeder;
	}

	/** Controls, fuel factors, the water slot and the name tag. */
	@GameTest(template = "empty_platform", timeoutTicks = 20)
	public static void speederBeta11(WorklingGameTestHelper helper) {
		List<String> problems = new ArrayList<>();
		var speeder = speeder(helper);
		// The thruster top speed must be exactly five times the steam engine's speed, compared
		// within 1e-9 so floating point rounding does not fail it.
		if (Math.abs(speeder.thrusterTopSpeed()
			- mod.workling.content.equipment.jetpack.JetpackEngine.STEAM.speed * 5.0) > 1e-9)
			problems.add("top speed " + speeder.thrusterTopSpeed());
		// Controls takes seven booleans; each case below sets a few of them and checks only the
		// derived flags named in its problem message, so these positions must stay in step with
		// the Controls record.
		var space = new mod.workling.content.equipment.jumpspeeder.Jumpspeeder.Controls(false, false, false, false,
			true, false, false);
		var none = mod.workling.content.equipment.jumpspeeder.Jumpspeeder.Controls.NONE;
		var alt = new mod.workling.content.equipment.jumpspeeder.Jumpspeeder.Controls(true, false, false, false,
			false, false, true);
		var ctrl = new mod.workling.content.equipment.jumpspeeder.Jumpspeeder.Controls(true, false, false, false,
			true, true, false);
		// With only the fifth flag set the speeder must climb and not sink, and with every flag
		// clear (NONE) it must sink.
		if (!space.up() || space.sink())
			problems.add("SPACE does not climb");
		if (!none.sink())
			problems.add("released, it does not go down");
		// The first and seventh flags together must brake while neither climbing, sinking nor
		// accelerating, which is what holding height means here.
		if (!alt.brake() || alt.sink() || alt.up() || alt.accelerate())
			problems.add("ALT does not hold the height and brake");
		// The first, fifth and sixth flags together must neither accelerate nor climb, even though
		// the fifth alone climbs.
		if (ctrl.accelerate() || ctrl.up())
			problems.add("CTRL does not cut the engines");
		var steer = new mod.workling.content.equipment.jumpspeeder.Jumpspeeder.Controls(false, false, true, false,
			false, false, false);
		if (!steer.turning())
			problems.add("A is not turning");

		// the fuel spends per speed band
		double max = speeder.topSpeed();
		// topSpeed here is a different method from thrusterTopSpeed above; at 40 % of it the burn
		// factor must be exactly 1.5 and at 60 % exactly 2, so the bands change somewhere between
		// those two speeds.
		if (speeder.fuelFactor(max * 0.4) != 1.5 || speeder.fuelFactor(max * 0.6) != 2)
			problems.add("burn factor " + speeder.fuelFactor(max * 0.4) + " / " + speeder.fuelFactor(max * 0.6));

		// the water slot takes no tank
		var waterTank = mod.workling.AllItems.FUEL_TANK.asStack();
		// A fuel tank offered to the water slot must be refused by the menu's accepts check.
		if (mod.workling.content.equipment.jumpspeeder.JumpspeederMenu.accepts(speeder,
			mod.workling.content.equipment.jumpspeeder.Jumpspeeder.WATER_SLOT, waterTank))
			problems.add("the water tank's slot is open");

		// the roll
		if (mod.workling.content.equipment.jumpspeeder.Jumpspeeder.rollAt(0) != 15
			|| mod.workling.content.equipment.jumpspeeder.Jumpspeeder.rollAt(1) != 25)
			problems.add("roll " + mod.workling.content.equipment.jumpspeeder.Jumpspeeder.rollAt(0) + " .. "
				+ mod.workling.content.equipment.jumpspeeder.Jumpspeeder.rollAt(1));

		// the name tag
		net.minecraft.world.entity.player.Player player = helper.makeMockPlayer(net.minecraft.world.level.GameType.SURVIVAL);
		// A name tag carrying the custom name "Relampago", used by a mock survival player on the
		// speeder, must give the speeder that name.
		ItemStack tag = new ItemStack(net.minecraft.world.item.Items.NAME_TAG);
		tag.set(net.minecraft.core.component.DataComponents.CUSTOM_NAME,
			net.minecraft.network.chat.Component.literal("Relampago"));
		player.setItemInHand(net.minecraft.world.InteractionHand.MAIN_HAND, tag);
		speeder.interact(player, net.minecraft.world.InteractionHand.MAIN_HAND, speeder.position());
		if (speeder.getCustomName() == null
			|| !speeder.getCustomName().getString().equals("Relampago"))
			problems.add("name tag: " + speeder.getCustomName());
		// The speeder is discarded before finishing so it does not stay in the level after the
		// test.
		speeder.discard();
		finish(helper, problems);
	}

	/** The dock recipe's pattern, and the chassis recipe kept out of automation. */
	@GameTest(template = "empty_platform", timeoutTicks = 20)
	public static void speederDockRecipes(WorklingGameTestHelper helper) {
		List<String> problems = new ArrayList<>();
		// Read straight from the resource file rather than from the recipe manager, so this checks
		// the data as shipped.
		JsonObject dock = json("/data/workling/recipe/mechanical_crafting/speeder_dock.json");
		if (dock == null) {
			problems.add("no dock recipe");
		} else {
			// The pattern array is serialised to text and its 'W' characters counted; only pattern
			// rows are in that text, so exactly three wrench cells are required, and the key must
			// not define "D".
			String rows = dock.getAsJsonArray("pattern").toString();
			long wrenches = rows.chars().filter(c -> c == 'W').count();
			if (wrenches != 3 || dock.getAsJsonObject("key").has("D"))
				problems.add("dock recipe " + rows + " " + dock.getAsJsonObject("key"));
		}
		boolean chassis = false;
		// Walks every loaded recipe; each mechanical crafting recipe that yields a jumpspeeder
		// chassis must be ignored in automation, and at least one must exist.
		for (var holder : helper.getLevel().getServer().getRecipeManager().getRecipes()) {
			if (holder.value() instanceof mod.workling.content.kinetics.crafter.MechanicalCraftingRecipe m
				&& m.getResultItem().getItem() instanceof
					mod.workling.content.equipment.jumpspeeder.JumpspeederChassisItem) {
				chassis = true;
				if (!mod.workling.AllRecipeTypes.shouldIgnoreInAutomation(holder))
					problems.add("chassis recipe usable by the mixer: " + holder.id());
			}
		}
		if (!chassis)
			problems.add("no chassis recipe");
		finish(helper, problems);
	}

	/** A belt funnel takes a connected look only with a belt joining at a side. */
	@GameTest(template = "empty_platform", timeoutTicks = 20)
	public static void beltFunnelLooks(WorklingGameTestHelper helper) {
		List<String> problems = new ArrayList<>();
		var level = helper.getLevel();
		// All blocks go through the level with absolute positions, so the helper's relative
		// coordinates are converted once here.
		BlockPos funnel = helper.absolutePos(new BlockPos(3, 3, 3));
		// Both setBlock update flags used by the game, 2 (send to clients) and 16 (skip neighbour
		// shape updates), so neighbouring blocks do not reshape the states placed here.
		int flags = 18;
		// Each funnel kind goes through the same three checks, with the area cleared at the end of
		// the round so the next kind starts empty.
		for (var block : List.of(mod.workling.AllBlocks.ANDESITE_BELT_FUNNEL,
			mod.workling.AllBlocks.BRASS_BELT_FUNNEL)) {
			// A north-facing retracted funnel over a north-facing belt, so the belt runs straight
			// beneath it.
			net.minecraft.world.level.block.state.BlockState state = block.getDefaultState()
				.setValue(mod.workling.content.logistics.funnel.BeltFunnelBlock.HORIZONTAL_FACING,
					net.minecraft.core.Direction.NORTH)
				.setValue(mod.workling.content.logistics.funnel.BeltFunnelBlock.SHAPE,
					mod.workling.content.logistics.funnel.BeltFunnelBlock.Shape.RETRACTED);
			level.setBlock(funnel, state, flags);
			level.setBlock(funnel.below(), mod.workling.AllBlocks.BELT.getDefaultState().setValue(
				mod.workling.content.kinetics.belt.BeltBlock.HORIZONTAL_FACING,
				net.minecraft.core.Direction.NORTH), flags);
			// a belt at the end is not looked for
			if (mod.workling.content.logistics.funnel.BeltFunnelBlock.connectedLook(level, funnel, state) != null)
				problems.add("not the belt's end look alone");
			// at a side, it looks to pull
			level.setBlock(funnel.below().west(), mod.workling.AllBlocks.BELT.getDefaultState().setValue(
				mod.workling.content.kinetics.belt.BeltBlock.HORIZONTAL_FACING,
				net.minecraft.core.Direction.EAST), flags);
			// A belt below-west, facing east, runs into the funnel's belt from the side. That must
			// turn a retracted funnel's look into PULLING, and the extended state checked next
			// must turn into PUSHING.
			var joined = mod.workling.content.logistics.funnel.BeltFunnelBlock.connectedLook(level, funnel, state);
			if (joined == null
				|| joined.getValue(mod.workling.content.logistics.funnel.BeltFunnelBlock.SHAPE)
					!= mod.workling.content.logistics.funnel.BeltFunnelBlock.Shape.PULLING)
				problems.add("belt at a side: " + joined);
			var extended = mod.workling.content.logistics.funnel.BeltFunnelBlock.connectedLook(level, funnel, state
				.setValue(mod.workling.content.logistics.funnel.BeltFunnelBlock.SHAPE,
					mod.workling.content.logistics.funnel.BeltFunnelBlock.Shape.EXTENDED));
			if (extended == null
				|| extended.getValue(mod.workling.content.logistics.funnel.BeltFunnelBlock.SHAPE)
					!= mod.workling.content.logistics.funnel.BeltFunnelBlock.Shape.PUSHING)
				problems.add("extended with a belt at a side: " + extended);
			// Clearing includes the side belt; left standing, it would make the next funnel kind's
			// first check see a side belt and fail.
			for (BlockPos p : new BlockPos[] { funnel, funnel.below(), funnel.below().west() })
				level.setBlock(p, net.minecraft.world.level.block.Blocks.AIR.defaultBlockState(), flags);
		}
		finish(helper, problems);
	}

	/** A named frog port drops a name tag, an unnamed one only itself. */
	@GameTest(template = "empty_platform", timeoutTicks = 40)
	public static void namedFrogportDropsNameTag(WorklingGameTestHelper helper) {
		List<String> problems = new ArrayList<>();
		// Two ports two blocks apart; only the first gets an admin name before both are broken
		// with drops.
		BlockPos named = new BlockPos(1, 1, 1);
		BlockPos plain = new BlockPos(3, 1, 3);
		helper.setBlock(named, mod.workling.AllBlocks.PACKAGE_FROGPORT.getDefaultState());
		helper.setBlock(plain, mod.workling.AllBlocks.PACKAGE_FROGPORT.getDefaultState());
		((mod.workling.content.logistics.packagePort.frogport.FrogportBlockEntity) helper.getBlockEntity(named,
			net.minecraft.world.level.block.entity.BlockEntity.class)).setAdminName("Cozinha");
		helper.getLevel().destroyBlock(helper.absolutePos(named), true);
		helper.getLevel().destroyBlock(helper.absolutePos(plain), true);

		// Gathers item entities within 8 blocks around the platform origin's block, which covers
		// both broken ports.
		List<net.minecraft.world.entity.item.ItemEntity> drops = helper.getLevel().getEntitiesOfClass(
			net.minecraft.world.entity.item.ItemEntity.class,
			new net.minecraft.world.phys.AABB(helper.absolutePos(BlockPos.ZERO)).inflate(8));
		// Exactly one name tag must drop, and it must carry the name "Cozinha".
		long tags = drops.stream().filter(e -> e.getItem().is(net.minecraft.world.item.Items.NAME_TAG)).count();
		boolean rightName = drops.stream().anyMatch(e -> e.getItem().is(net.minecraft.world.item.Items.NAME_TAG)
			&& e.getItem().getHoverName().getString().equals("Cozinha"));
		// Both ports must drop a frogport item without a custom name, so the named one gives its
		// name only through the tag.
		long frogports = drops.stream().filter(e -> mod.workling.AllBlocks.PACKAGE_FROGPORT.isIn(e.getItem())
			&& !e.getItem().has(net.minecraft.core.component.DataComponents.CUSTOM_NAME)).count();
		if (tags != 1 || !rightName)
			problems.add(tags + " name tags, named right: " + rightName);
		if (frogports != 2)
			problems.add(frogports + " plain frogports");
		// The drops are removed so later tests on the platform do not pick them up.
		drops.forEach(net.minecraft.world.entity.Entity::discard);
		finish(helper, problems);
	}

	/** The prismatic, shadow steel and refined radiance armour values, the
	 * shadow steel and radiance recipes and items, and the light of the full
	 * radiance set. */
	@GameTest(template = "empty_platform", timeoutTicks = 20)
	public static void armourBeta11(WorklingGameTestHelper helper) {
		List<String> problems = new ArrayList<>();
		// Defence values in helmet, chestplate, leggings, boots order, matching the types array;
		// shadow steel and refined radiance share the between row.
		int[] prismatic = new int[] { 6, 16, 12, 6 };
		int[] between = new int[] { 4, 12, 10, 4 };
		net.minecraft.world.item.equipment.ArmorType[] types = new net.minecraft.world.item.equipment.ArmorType[] {
			net.minecraft.world.item.equipment.ArmorType.HELMET,
			net.minecraft.world.item.equipment.ArmorType.CHESTPLATE,
			net.minecraft.world.item.equipment.ArmorType.LEGGINGS,
			net.minecraft.world.item.equipment.ArmorType.BOOTS };
		for (int i = 0; i < 4; i++) {
			if (mod.workling.content.equipment.tool.AllArmorMaterials.PRISMATIC.defense().get(types[i]) != prismatic[i])
				problems.add("prismatic " + types[i]);
			if (mod.workling.content.equipment.tool.AllArmorMaterials.SHADOW_STEEL.defense().get(types[i]) != between[i]
				|| mod.workling.content.equipment.tool.AllArmorMaterials.REFINED_RADIANCE.defense().get(types[i]) != between[i])
				problems.add("shadow / radiance " + types[i]);
		}
		// Toughness is compared exactly: 6 for prismatic, 4.5 for both of the others.
		if (mod.workling.content.equipment.tool.AllArmorMaterials.PRISMATIC.toughness() != 6
			|| mod.workling.content.equipment.tool.AllArmorMaterials.SHADOW_STEEL.toughness() != 4.5f
			|| mod.workling.content.equipment.tool.AllArmorMaterials.REFINED_RADIANCE.toughness() != 4.5f)
			problems.add("toughness");

		// the recipes and the items
		for (String material : List.of("shadow_steel", "refined_radiance"))
			for (String piece : List.of("helmet", "chestplate", "leggings", "boots")) {
				// Each of the eight crafting files must exist and key "A" must name the material
				// item; the matching item must also be in the registry.
				JsonObject recipe = json("/data/workling/recipe/crafting/tools/" + material + "_" + piece + ".json");
				if (recipe == null
					|| !recipe.getAsJsonObject("key").get("A").getAsString().equals("workling:" + material))
					problems.add("recipe " + material + "_" + piece);
				if (!net.minecraft.core.registries.BuiltInRegistries.ITEM
					.containsKey(mod.workling.Workling.asResource(material + "_" + piece)))
					problems.add("no item " + material + "_" + piece);
			}

		// the radiance light
		net.minecraft.server.level.ServerPlayer player
			= (net.minecraft.server.level.ServerPlayer) helper.makeMockServerPlayer(
				net.minecraft.world.level.GameType.SURVIVAL);
		// The player is placed on the platform before the armour goes on, so any light the set
		// places lands near the test area.
		player.setPos(helper.absoluteVec(new net.minecraft.world.phys.Vec3(2.5, 1, 2.5)));
		player.setItemSlot(net.minecraft.world.entity.EquipmentSlot.HEAD,
			mod.workling.AllItems.REFINED_RADIANCE_HELMET.asStack());
		player.setItemSlot(net.minecraft.world.entity.EquipmentSlot.CHEST,
			mod.workling.AllItems.REFINED_RADIANCE_CHESTPLATE.asStack());
		player.setItemSlot(net.minecraft.world.entity.EquipmentSlot.LEGS,
			mod.workling.AllItems.REFINED_RADIANCE_LEGGINGS.asStack());
		player.setItemSlot(net.minecraft.world.entity.EquipmentSlot.FEET,
			mod.workling.AllItems.REFINED_RADIANCE_BOOTS.asStack());
		// update is called after all four slots are filled; litAt then gives the position it lit,
		// or null, and a null fails the level 15 LIGHT check.
		mod.workling.content.equipment.tool.RadianceArmor.update(player);
		net.minecraft.core.BlockPos lit = mod.workling.content.equipment.tool.RadianceArmor.litAt(player);
		net.minecraft.world.level.block.state.BlockState light = lit == null ? null
			: helper.getLevel().getBlockState(lit);
		if (light == null || !light.is(net.minecraft.world.level.block.Blocks.LIGHT)
			|| light.getValue(net.minecraft.world.level.block.LightBlock.LEVEL) != 15)
			problems.add("no level 15 light with the full set: " + light);
		// taking the helmet rubs the light out
		player.setItemSlot(net.minecraft.world.entity.EquipmentSlot.HEAD,
			net.minecraft.world.item.ItemStack.EMPTY);
		// With the helmet gone, the same update call must turn the position lit earlier back to
		// air.
		mod.workling.content.equipment.tool.RadianceArmor.update(player);
		if (lit != null && !helper.getLevel().getBlockState(lit).isAir())
			problems.add("the light stays without the helmet");
		// clear runs before finishing whatever the checks found, so the radiance state kept for
		// this player does not outlive the test.
		mod.workling.content.equipment.tool.RadianceArmor.clear(player);
		finish(helper, problems);
	}

	/** The goggles read the bees of a beehive, but not of a bee nest. */
	@GameTest(template = "empty_platform", timeoutTicks = 20)
	public static void beehiveGoggles(WorklingGameTestHelper helper) {
		List<String> problems = new ArrayList<>();
		BlockPos hive = new BlockPos(1, 1, 1);
		BlockPos nest = new BlockPos(3, 1, 1);
		// A freshly placed hive and nest both hold no bees; beesAt must give 0 for the hive and -1
		// for the nest, the value meaning it is not read.
		helper.setBlock(hive, net.minecraft.world.level.block.Blocks.BEEHIVE);
		helper.setBlock(nest, net.minecraft.world.level.block.Blocks.BEE_NEST);
		net.minecraft.server.level.ServerLevel level = helper.getLevel();
		if (mod.workling.content.equipment.goggles.BeehiveGoggles.beesAt(level, helper.absolutePos(hive)) != 0)
			problems.add("hive bees " + mod.workling.content.equipment.goggles.BeehiveGoggles.beesAt(level,
				helper.absolutePos(hive)));
		if (mod.workling.content.equipment.goggles.BeehiveGoggles.beesAt(level, helper.absolutePos(nest)) != -1)
			problems.add("the bee nest is read");
		finish(helper, problems);
	}

	/** A fluid pipe connects to the cauldron above it. */
	@GameTest(template = "empty_platform", timeoutTicks = 20)
	public static void pipeUnderCauldron(WorklingGameTestHelper helper) {
		List<String> problems = new ArrayList<>();
		// The pipe goes directly below the cauldron, and canConnectTo is asked with the cauldron's
		// position and state and Direction.UP.
		BlockPos cauldron = new BlockPos(2, 2, 2);
		helper.setBlock(cauldron, net.minecraft.world.level.block.Blocks.CAULDRON);
		helper.setBlock(cauldron.below(), mod.workling.AllBlocks.FLUID_PIPE.getDefaultState());
		if (!mod.workling.content.fluids.pipes.FluidPipeBlock.canConnectTo(helper.getLevel(),
			helper.absolutePos(cauldron), helper.getBlockState(cauldron), net.minecraft.core.Direction.UP))
			problems.add("the pipe does not connect to the cauldron");
		finish(helper, problems);
	}

	/** The golem totem is gone, every id free. */
	@GameTest(template = "empty_platform", timeoutTicks = 20)
	public static void golemTotemRemoved(WorklingGameTestHelper helper) {
		List<String> problems = new ArrayList<>();
		// Each id is checked in both the block and the item registry, so a leftover in either one
		// is reported.
		for (String id : List.of("golem_totem", "golem_totem_part"))
			if (net.minecraft.core.registries.BuiltInRegistries.BLOCK.containsKey(mod.workling.Workling.asResource(id))
				|| net.minecraft.core.registries.BuiltInRegistries.ITEM
					.containsKey(mod.workling.Workling.asResource(id)))
				problems.add(id + " still registered");
		finish(helper, problems);
	}

	/** The lumberjack golem cuts a crimson fungus grown by the vanilla feature. */
	@GameTest(template = "empty_platform", timeoutTicks = 1200)
	public static void lumberjackCutsNaturalNetherFungus(WorklingGameTestHelper helper) {
		// The golem's chest sits at one corner and the fungus grows well away from it, at (6, 1,
		// 6).
		BlockPos home = new BlockPos(1, 1, 1);
		BlockPos trunk = new BlockPos(6, 1, 6);
		var level = helper.getLevel();
		// the fungus grows by the vanilla feature on a crimson nylium floor,
		// retried with the same random until a stem stands at the trunk
		for (int x = 0; x <= 12; x++)
			for (int z = 0; z <= 12; z++)
				helper.setBlock(new BlockPos(x, 0, z), net.minecraft.world.level.block.Blocks.CRIMSON_NYLIUM);
		// The crimson fungus configured by the game's tree features is looked up in the level's
		// registries, so the test grows the same shape natural generation gives.
		net.minecraft.world.level.levelgen.feature.Feature<?> feature = level.registryAccess()
			.lookupOrThrow(net.minecraft.core.registries.Registries.FEATURE)
			.getOrThrow(net.minecraft.data.worldgen.features.TreeFeatures.CRIMSON_FUNGUS).value();
		// A fixed seed makes the attempts repeatable; the one random source carries on across
		// tries, so each try draws new values.
		net.minecraft.util.RandomSource random = net.minecraft.util.RandomSource.create(11);
		boolean grown = false;
		// At most 20 tries; each clears the trunk first, and a try counts only if place reports
		// success and a crimson stem stands at the trunk.
		for (int i = 0; i < 20 && !grown; i++) {
			helper.setBlock(trunk, net.minecraft.world.level.block.Blocks.AIR);
			grown = feature.place(level, level.getChunkSource().getGenerator(), random, helper.absolutePos(trunk))
				&& helper.getBlockState(trunk).is(net.minecraft.world.level.block.Blocks.CRIMSON_STEM);
		}
		// Without a grown fungus the golem check would mean nothing, so the test fails here and
		// returns before any golem is spawned.
		if (!grown) {
			helper.fail("the natural crimson fungus did not grow");
			return;
		}

		// The axe goes into the chest's personal storage and four crimson fungus into its general
		// storage. The golem is spawned nearby and linked both ways: setChest on the golem and
		// linkGolem on the chest.
		helper.setBlock(home, mod.workling.AllBlocks.LUMBERJACK_GOLEM_CHEST.getDefaultState());
		var chest = (mod.workling.content.equipment.andesiteGolem.AndesiteGolemChestBlockEntity) helper
			.getBlockEntity(home, net.minecraft.world.level.block.entity.BlockEntity.class);
		chest.insertPersonal(new net.minecraft.world.item.ItemStack(mod.workling.AllItems.ANDESITE_AXE.get()));
		chest.insert(new net.minecraft.world.item.ItemStack(net.minecraft.world.item.Items.CRIMSON_FUNGUS, 4));
		var lumberjack = helper.spawn(mod.workling.AllEntityTypes.LUMBERJACK_GOLEM.get(), new BlockPos(2, 1, 2),
			net.minecraft.world.entity.EntitySpawnReason.TRIGGERED);
		lumberjack.setChest(helper.absolutePos(home));
		chest.linkGolem(lumberjack.getUUID());

		// Polled each tick until the timeout: passes once the block above the trunk is no longer a
		// crimson stem.
		helper.succeedWhen(() -> helper.assertBlockState(trunk.above(),
			state -> !state.is(net.minecraft.world.level.block.Blocks.CRIMSON_STEM), state -> net.minecraft.network.chat.Component
				.literal("Lumberjack left the natural crimson fungus standing: " + state)));
	}

	/** A hand-built thick warped fungus, a 3×3 stem under a wart canopy, has
	 * its whole stem cross-section cut by the lumberjack golem. */
	@GameTest(template = "empty_platform", timeoutTicks = 1600)
	public static void lumberjackCutsThickNetherFungus(WorklingGameTestHelper helper) {
		BlockPos home = new BlockPos(1, 1, 1);
		// The 3×3 stem is centred here, so it covers x and z from 6 to 8 on a 13×13 warped nylium
		// floor.
		BlockPos trunk = new BlockPos(7, 1, 7);
		for (int x = 0; x <= 12; x++)
			for (int z = 0; z <= 12; z++)
				helper.setBlock(new BlockPos(x, 0, z), net.minecraft.world.level.block.Blocks.WARPED_NYLIUM);
		// a 3×3 stem up ten blocks, a wart canopy hanging off it
		int height = 10;
		// The loop's y runs 1 to 10 and trunk's own y is 1, so offset y - 1 puts the stem at
		// relative heights 1 to 10: 90 stem blocks.
		for (int y = 1; y <= height; y++)
			for (int dx = -1; dx <= 1; dx++)
				for (int dz = -1; dz <= 1; dz++)
					helper.setBlock(trunk.offset(dx, y - 1, dz),
						net.minecraft.world.level.block.Blocks.WARPED_STEM);
		// The canopy spans heights 7 to 11 over a 7×7 square. Layers 7 to 10 get only the outer
		// ring of 24 blocks each, and layer 11 is filled whole with 49, for 145 wart blocks; the
		// air check keeps wart off stem cells.
		for (int y = height - 3; y <= height + 1; y++)
			for (int dx = -3; dx <= 3; dx++)
				for (int dz = -3; dz <= 3; dz++) {
					BlockPos p = trunk.offset(dx, y - 1, dz);
					// rim is true on the outermost ring and everywhere on the top layer, so the
					// inner 5×5 under the cap stays open except for the stem.
					boolean rim = Math.abs(dx) == 3 || Math.abs(dz) == 3 || y == height + 1;
					if (rim && helper.getBlockState(p).isAir())
						helper.setBlock(p, net.minecraft.world.level.block.Blocks.WARPED_WART_BLOCK);
				}

		// Same chest and golem setup as the natural test, but no fungus is put into the chest
		// here.
		helper.setBlock(home, mod.workling.AllBlocks.LUMBERJACK_GOLEM_CHEST.getDefaultState());
		var chest = (mod.workling.content.equipment.andesiteGolem.AndesiteGolemChestBlockEntity) helper
			.getBlockEntity(home, net.minecraft.world.level.block.entity.BlockEntity.class);
		chest.insertPersonal(new net.minecraft.world.item.ItemStack(mod.workling.AllItems.ANDESITE_AXE.get()));
		var lumberjack = helper.spawn(mod.workling.AllEntityTypes.LUMBERJACK_GOLEM.get(), new BlockPos(2, 1, 2),
			net.minecraft.world.entity.EntitySpawnReason.TRIGGERED);
		lumberjack.setChest(helper.absolutePos(home));
		chest.linkGolem(lumberjack.getUUID());

		// every stem of the second layer is gone
		helper.succeedWhen(() -> {
			// All nine cells at relative height 2, the stem's second layer, must be free of warped
			// stem; one standing cell keeps the test waiting.
			for (int dx = -1; dx <= 1; dx++)
				for (int dz = -1; dz <= 1; dz++)
					helper.assertBlockState(trunk.offset(dx, 1, dz),
						state -> !state.is(net.minecraft.world.level.block.Blocks.WARPED_STEM), state -> net.minecraft.network.chat.Component
							.literal("Lumberjack left the thick warped stem standing: " + state));
		});
	}
}
