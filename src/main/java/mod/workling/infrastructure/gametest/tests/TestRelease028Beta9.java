/*
 * Regression game tests check the jumpspeeder vehicle, the jetpack's boost, the layered workshop
 * carpet, the bronze spear's data, belt funnel sides, a Frogport's address and glass panes coating
 * fluid pipes. Every test collects failure messages in a list of problems and ends by handing that
 * list to finish, which fails the test with them or lets it pass. Vehicle tests on the vault
 * template call floor before ready, so the spawned speeder stands on the stone floor of a cleared
 * corridor. ready fits an engine and a full tank and can seat a mock player. Within a test, later
 * checks often start from the state earlier checks left, so their order matters.
 */
package mod.workling.infrastructure.gametest.tests;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import mod.workling.AllBlocks;
import mod.workling.AllItems;
import mod.workling.Workling;
import mod.workling.content.equipment.jetpack.FuelTankItem;
import mod.workling.content.equipment.jetpack.Jetpack;
import mod.workling.content.equipment.jetpack.JetpackEngine;
import mod.workling.content.equipment.jumpspeeder.Jumpspeeder;
import mod.workling.content.equipment.jumpspeeder.JumpspeederMenu;
import mod.workling.content.equipment.jumpspeeder.JumpspeederPart;
import mod.workling.content.equipment.jumpspeeder.WorkshopCarpetBlock;
import mod.workling.content.fluids.pipes.FluidPipeBlockEntity;
import mod.workling.content.kinetics.belt.BeltBlock;
import mod.workling.content.logistics.funnel.BeltFunnelBlock;
import mod.workling.content.logistics.packagePort.frogport.FrogportBlockEntity;
import mod.workling.content.logistics.packagerLink.LogisticallyLinkedBehaviour;
import mod.workling.content.logistics.stockTicker.PackageOrderWithCrafts;
import mod.workling.content.logistics.stockTicker.StockTickerBlockEntity;
import mod.workling.infrastructure.gametest.GameTest;
import mod.workling.infrastructure.gametest.GameTestGroup;
import mod.workling.infrastructure.gametest.WorklingGameTestHelper;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.animal.pig.Pig;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LanternBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.neoforge.fluids.FluidStack;

@GameTestGroup(path = "regressions")
public class TestRelease028Beta9 {

	/**
	 * Passes only when the list is empty. Otherwise the message gives the total count and at most
	 * the first 15 entries joined by "; ", so 20 problems report "20 problems: " followed by 15 of
	 * them. Each test calls it once, as its last step.
	 */
	private static void finish(WorklingGameTestHelper helper, java.util.List<String> problems) {
		if (!problems.isEmpty())
			helper.fail(problems.size() + " problems: "
				+ String.join("; ", problems.subList(0, Math.min(15, problems.size()))));
		else
			helper.succeed();
	}

	/**
	 * Reads a classpath resource as a UTF-8 JSON object. A missing resource, a parse error or a
	 * top-level value that is not an object all yield null, which callers read as the file being
	 * absent.
	 */
	private static JsonObject json(String path) {
		try (var in = TestRelease028Beta9.class.getResourceAsStream(path)) {
			return in == null ? null
				: JsonParser.parseReader(new java.io.InputStreamReader(in, java.nio.charset.StandardCharsets.UTF_8))
					.getAsJsonObject();
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * True when any box of the shape holds the point. The point is in the block's own coordinates,
	 * as the shape from getShape is, so 0.5 is the middle of a block.
	 */
	private static boolean contains(VoxelShape shape, double x, double y, double z) {
		for (var box : shape.toAabbs())
			if (box.contains(x, y, z))
				return true;
		return false;
	}

	/**
	 * Makes a fuel tank item holding mb millibuckets of the fluid. Zero or a negative amount
	 * leaves the tank as it comes, with no fuel set.
	 */
	private static ItemStack tank(net.minecraft.world.level.material.Fluid fluid, int mb) {
		ItemStack tank = AllItems.FUEL_TANK.asStack();
		if (mb > 0)
			FuelTankItem.setFuel(tank, new FluidStack(fluid, mb));
		return tank;
	}

	/** Clears a corridor in the vault: a stone floor and six metres of headroom. */
	private static void floor(WorklingGameTestHelper helper) {
		// Covers x 1 to 20 and z 6 to 14 in template coordinates, 180 columns in all. y 1 becomes
		// stone and y 2 to 7 is set to air, so whatever the template had there is wiped before a
		// vehicle spawns.
		for (int x = 1; x <= 20; x++)
			for (int z = 6; z <= 14; z++) {
				helper.setBlock(new BlockPos(x, 1, z), Blocks.STONE.defaultBlockState());
				for (int y = 2; y <= 7; y++)
					helper.setBlock(new BlockPos(x, y, z), Blocks.AIR.defaultBlockState());
			}
	}

	/**
	 * Spawns a speeder at y 2 on the corridor's middle line z 10.5, half a block into column x,
	 * with -90 passed to create. It then fits the engine and fills tank slot 0 with 10000 mB of
	 * that engine's fuel. A non-null pilot is moved onto the same spot with yaw -90 before
	 * mounting; a null pilot leaves the speeder empty.
	 */
	private static Jumpspeeder ready(WorklingGameTestHelper helper, int x, JetpackEngine engine, Player pilot) {
		var at = helper.absoluteVec(new Vec3(x + 0.5, 2, 10.5));
		Jumpspeeder speeder = Jumpspeeder.create(helper.getLevel(), at, -90);
		helper.getLevel().addFreshEntity(speeder);
		// Only STEAM and SOUL have a thruster item here; any other engine value throws
		// IllegalArgumentException before the speeder is fitted.
		ItemStack thruster = switch (engine) {
			case STEAM -> AllItems.STEAM_JETPACK_ENGINE.asStack();
			case SOUL -> AllItems.SOUL_JETPACK_ENGINE.asStack();
			default -> throw new IllegalArgumentException();
		};
		speeder.gear.setItem(Jumpspeeder.ENGINE_SLOT, thruster);
		speeder.gear.setItem(Jumpspeeder.tankSlot(0), tank(engine.fuel(), 10000));
		if (pilot != null) {
			pilot.snapTo(at.x, at.y, at.z, -90, 0);
			speeder.mount(pilot, false);
		}
		return speeder;
	}

	/** CTRL on the personal jetpack boosts the thrust 1.25 times; hovering does not take the boost. */
	@GameTest(template = "empty_platform", timeoutTicks = 10)
	public static void jetpackCtrlBoost(WorklingGameTestHelper helper) {
		java.util.List<String> problems = new java.util.ArrayList<>();
		for (JetpackEngine engine : JetpackEngine.values()) {
			Vec3 normal = Vec3.ZERO, boosted = Vec3.ZERO;
			// Both runs start from rest and feed each step's velocity into the next for 200 steps,
			// with the step index i passed in. The two runs differ only in their last argument.
			for (int i = 0; i < 200; i++) {
				normal = Jetpack.velocity(Jetpack.Mode.THRUST, engine, normal, 0, 0, 1,
					engine.maxHeight, false, i, false, false);
				boosted = Jetpack.velocity(Jetpack.Mode.THRUST, engine, boosted, 0, 0, 1,
					engine.maxHeight, false, i, false, true);
			}
			// The same 0.02 is added to both horizontal speeds before the ratio is taken. The
			// ratio must then lie within 0.005 of 1.25, that is from 1.245 to 1.255.
			var n = normal.horizontalDistance() + .02;
			var b = boosted.horizontalDistance() + .02;
			if (Math.abs(b / n - 1.25) > 0.005)
				problems.add(engine + " boost x" + (b / n));
			// hovering does not carry it along
			Vec3 hover = Jetpack.velocity(Jetpack.Mode.HOVER, engine, Vec3.ZERO, 0, 0, 1,
				3, false, 0, false, true);
			// Hovering is tried once from rest with the last argument true and once with it false,
			// at height argument 3. The two results must be exactly equal, not just close.
			Vec3 hover0 = Jetpack.velocity(Jetpack.Mode.HOVER, engine, Vec3.ZERO, 0, 0, 1,
				3, false, 0, false, false);
			if (!hover.equals(hover0))
				problems.add(engine + " hovering got the boost");
		}
		// Also pins the shared BOOST constant itself to 1.25, within 1e-9.
		if (Math.abs(Jetpack.BOOST - 1.25) > 1e-9)
			problems.add("boost 1.25");
		finish(helper, problems);
	}

	/** W/S/SPACE/ALT/CTRL control the jumpspeeder. */
	@GameTest(template = "vault_platform", timeoutTicks = 40)
	public static void speederControls(WorklingGameTestHelper helper) {
		java.util.List<String> problems = new java.util.ArrayList<>();
		floor(helper);
		var pilot = helper.makeMockPlayer(GameType.SURVIVAL);
		// The pilot is seated, and every later step drives this one speeder, so speed and target
		// height carry over from section to section.
		var speeder = ready(helper, 2, JetpackEngine.STEAM, pilot);

		var none = Jumpspeeder.Controls.NONE;
		// As built here, W sets the first flag, S the second, SPACE the fifth and CTRL the sixth.
		// ALT is built further down with a seven-flag form whose last flag alone is set.
		var w = new Jumpspeeder.Controls(true, false, false, false, false, false);
		var s = new Jumpspeeder.Controls(false, true, false, false, false, false);
		var spaceW = new Jumpspeeder.Controls(true, false, false, false, true, false);
		var spaceS = new Jumpspeeder.Controls(false, true, false, false, true, false);
		var space = new Jumpspeeder.Controls(false, false, false, false, true, false);
		var ctrl = new Jumpspeeder.Controls(false, false, false, false, false, true);

		// W: accelerates.
		for (int i = 0; i < 20; i++)
			speeder.simulate(w);
		if (!(speeder.speed > 0))
			problems.add("W did not accelerate");
		// fast keeps the speed after 20 W steps; the single S step below is measured from it.
		double fast = speeder.speed;

		// S: slows down to a stop.
		speeder.simulate(s);
		// slowStep is the speed lost to one S step, and the ALT check near the end must beat it.
		double slowStep = fast - speeder.speed;
		if (!(slowStep > 0))
			problems.add("S did not slow down");
		// Bounded at 200 steps so a speeder that never stops cannot hang the test. The loop ends
		// early once speed is no longer positive, and the final speed must be within 0.05 of zero.
		for (int i = 0; i < 200 && speeder.speed > 0; i++)
			speeder.simulate(s);
		if (Math.abs(speeder.speed) > 0.05)
			problems.add("S did not stop: " + speeder.speed);

		// SPACE: the target height passes the engine's cap.
		speeder.speed = 0;
		// cap is 1.1 times the steam engine's maxHeight. After 60 SPACE+W steps the target height
		// must be more than one block above it.
		double cap = JetpackEngine.STEAM.maxHeight * 1.1;
		for (int i = 0; i < 60; i++)
			speeder.simulate(spaceW);
		if (!(speeder.targetHeight > cap + 1))
			problems.add("SPACE + W stopped at " + speeder.targetHeight + " (old cap " + cap + ")");
		// Speed is reset so the following height checks run with the speeder standing still.
		speeder.speed = 0;

		// SPACE without W: climbs straight up.
		double target = speeder.targetHeight;
		speeder.simulate(space);
		// One SPACE step must raise the target height by exactly 0.2, within 1e-9.
		if (Math.abs(target + 0.2 - speeder.targetHeight) > 1e-9)
			problems.add("SPACE alone did not climb");

		// ALT: the height stays.
		target = speeder.targetHeight;
		speeder.simulate(new Jumpspeeder.Controls(false, false, false, false, false, false, true));
		// ALT must leave the target height unchanged, compared exactly.
		if (speeder.targetHeight != target)
			problems.add("ALT did not keep the height");

		// Nothing held: the height drops.
		target = speeder.targetHeight;
		speeder.simulate(none);
		// With nothing held, one step must lower the target by 0.02; for example a target of 10.2
		// must become 10.18.
		if (Math.abs(target - 0.02 - speeder.targetHeight) > 1e-9)
			problems.add("no key: the height did not drop slowly (" + (target - speeder.targetHeight) + ")");

		// ALT brakes harder than S.
		for (int i = 0; i < 20; i++)
			speeder.simulate(w);
		// Twenty more W steps rebuild speed, so the ALT braking step is measured from a moving
		// speeder, as slowStep was.
		fast = speeder.speed;
		speeder.simulate(new Jumpspeeder.Controls(false, false, false, false, false, false, true));
		// ALT braking passes only if one ALT step takes off more speed than the one S step
		// measured earlier.
		if (!(fast - speeder.speed > slowStep))
			problems.add("ALT braked " + (fast - speeder.speed) + ", S " + slowStep);

		// CTRL: the engines die, she falls.
		double y = speeder.getY();
		// Six CTRL steps run in all before the height is compared with y taken beforehand; the
		// speeder must have dropped below it.
		speeder.simulate(ctrl);
		for (int i = 0; i < 5; i++)
			speeder.simulate(ctrl);
		if (!(speeder.getY() < y))
			problems.add("CTRL did not cut the engines (no fall)");

		finish(helper, problems);
	}

	/** Four tanks add up, the speeder burns 1.5 times a jetpack's rate, and the water and radiator slots are locked. */
	@GameTest(template = "empty_platform", timeoutTicks = 20)
	public static void speederFuelAndSlots(WorklingGameTestHelper helper) {
		java.util.List<String> problems = new java.util.ArrayList<>();
		// Spawned at (3.5, 2, 3.5) with no pilot and no floor setup, since only its gear and fuel
		// figures are checked.
		Jumpspeeder speeder = Jumpspeeder.create(helper.getLevel(), helper.absoluteVec(new Vec3(3.5, 2, 3.5)), 0);
		helper.getLevel().addFreshEntity(speeder);
		speeder.gear.setItem(Jumpspeeder.ENGINE_SLOT, AllItems.STEAM_JETPACK_ENGINE.asStack());
		for (int i = 0; i < 4; i++)
			speeder.gear.setItem(Jumpspeeder.tankSlot(i), tank(Fluids.WATER, 1000));
		speeder.gear.setItem(Jumpspeeder.WATER_SLOT, tank(Fluids.WATER, 700));
		// Fuel is read only after syncFuel has run on the filled slots. The checks expect 4 × 1000
		// = 4000 mB of fuel out of 40000, with the 700 mB in the water slot not counted.
		speeder.syncFuel();
		if (speeder.fuel() != 4000 || speeder.fuelCapacity() != 40000)
			problems.add("4 tanks: " + speeder.fuel() + " / " + speeder.fuelCapacity());

		// Burning takes from the fuel tanks only.
		int ticks = 600;
		// expected is the steam engine's per-tick use times 1.5 times 600 ticks, cut to an int,
		// and a difference of one is allowed for rounding. If fuelPerTick were 2, expected would
		// be 1800.
		int burnt = speeder.burn(ticks);
		int expected = (int) (JetpackEngine.STEAM.fuelPerTick() * 1.5 * ticks);
		if (Math.abs(burnt - expected) > 1)
			problems.add("burnt " + burnt + " in " + ticks + " ticks (twice a jetpack: " + expected + ")");
		// The 700 mB in the water slot must be untouched after burning.
		if (FuelTankItem.fuel(speeder.gear.getItem(Jumpspeeder.WATER_SLOT)).getAmount() != 700)
			problems.add("the water tank was burnt");

		// The water and radiator slots take nothing; the fourth tank slot takes a tank.
		if (JumpspeederMenu.accepts(speeder, Jumpspeeder.WATER_SLOT, tank(Fluids.WATER, 10))
			|| JumpspeederMenu.accepts(speeder, Jumpspeeder.WATER_SLOT, tank(Fluids.LAVA, 10)))
			problems.add("the water tank slot is not locked");
		// The radiator slot must refuse both a water tank and an unrelated item, here an iron
		// ingot.
		if (JumpspeederMenu.accepts(speeder, Jumpspeeder.RADIATOR_SLOT, tank(Fluids.WATER, 10))
			|| JumpspeederMenu.accepts(speeder, Jumpspeeder.RADIATOR_SLOT, new ItemStack(Items.IRON_INGOT)))
			problems.add("the radiator's slot is not locked");
		// TANK_4_SLOT must still accept a tank; the check uses one holding 10 mB of water.
		if (!JumpspeederMenu.accepts(speeder, Jumpspeeder.TANK_4_SLOT, tank(Fluids.WATER, 10)))
			problems.add("tank 4 takes no tank");
		finish(helper, problems);
	}

	/** Crash damage: none under 30% of the top speed, 18 at the top, in proportion for slower engines. */
	@GameTest(template = "vault_platform", timeoutTicks = 20)
	public static void speederCrashHurt(WorklingGameTestHelper helper) {
		java.util.List<String> problems = new java.util.ArrayList<>();
		floor(helper);
		var pilot = helper.makeMockPlayer(GameType.SURVIVAL);
		// The SOUL speeder carries the pilot. top is its thruster's top speed, and damage is read
		// from impactHurt at fractions of it.
		var soul = ready(helper, 3, JetpackEngine.SOUL, pilot);
		double top = soul.thrusterTopSpeed();
		// 0.29 of top lies just under the 30% line, so no damage is allowed.
		if (soul.impactHurt(top * 0.29) != 0)
			problems.add("hurt under 30%: " + soul.impactHurt(top * 0.29));
		// The strongest hit: 18 (nine hearts).
		if (Math.abs(soul.impactHurt(top) - 18) > 1e-3)
			problems.add("strongest at top speed: " + soul.impactHurt(top) + " (18)");

		// An engine that goes slower hurts in proportion.
		var steam = ready(helper, 12, JetpackEngine.STEAM, null);
		// Expected steam damage is 18 scaled by STEAM.speed over SOUL.speed; a ratio of 0.5 would
		// expect 9.
		double ratio = JetpackEngine.STEAM.speed / JetpackEngine.SOUL.speed;
		if (Math.abs(steam.impactHurt(steam.thrusterTopSpeed()) - 18 * ratio) > 1e-3)
			problems.add("steam at top speed: " + steam.impactHurt(steam.thrusterTopSpeed()) + " (" + 18 * ratio + ")");

		// The crash leaves the pilot alive.
		pilot.setHealth(4);
		// The pilot has 4 health while impactHurt gives 18 at this speed. After the crash the
		// pilot must still be alive with at least 0.99 health.
		soul.crash(top);
		if (!pilot.isAlive() || pilot.getHealth() < 0.99f)
			problems.add("the crash killed / nearly killed the pilot: " + pilot.getHealth());
		finish(helper, problems);
	}

	/**
	 * Hitting an entity at speed hurts it and pushes it ahead; a player in the way is not killed.
	 */
	@GameTest(template = "vault_platform", timeoutTicks = 20)
	public static void speederHitsWhatIsInItsWay(WorklingGameTestHelper helper) {
		java.util.List<String> problems = new java.util.ArrayList<>();
		floor(helper);
		ServerLevel level = helper.getLevel();
		// No pilot here; the first speeder stands at x 3 on the corridor's middle line.
		var speeder = ready(helper, 3, JetpackEngine.SOUL, null);

		// Her parts are solid.
		if (!((JumpspeederPart) speeder.getParts()[0]).canBeCollidedWith(helper.makeMockPlayer(GameType.SURVIVAL)))
			problems.add("not solid");

		// A pig directly in front of her, and she at speed into it.
		var pig = (Pig) EntityTypes.PIG.create(level, EntitySpawnReason.MOB_SUMMONED);
		// With the -90 passed to create in ready, +x is taken as ahead, and the pig stands 1.4
		// blocks that way.
		var front = speeder.position().add(1.4, 0, 0);
		pig.snapTo(front.x, front.y, front.z, 0, 0);
		level.addFreshEntity(pig);
		// Health before the hit, compared afterwards to show damage.
		float pigHealth = pig.getHealth();

		// Caps the move at one block even when the thruster's top speed is higher.
		double top = Math.min(1.0, speeder.thrusterTopSpeed());
		// hitEntities runs once before and once after moving the speeder top blocks along +x, so
		// the move lies between two calls. The pig must then have positive x motion and less
		// health.
		speeder.hitEntities();
		speeder.setPos(speeder.position().add(top, 0, 0));
		speeder.hitEntities();
		if (!(pig.getDeltaMovement().x > 0))
			problems.add("the pig was not pushed ahead: " + pig.getDeltaMovement());
		if (!(pig.getHealth() < pigHealth))
			problems.add("the pig was not hurt");

		// A player in front of her is not killed by the hit.
		var pilot = helper.makeMockPlayer(GameType.SURVIVAL);
		// Spawned at x 3 like the first speeder, then moved to z 13.5, three blocks off the first
		// one's line.
		var second = ready(helper, 3, JetpackEngine.SOUL, null);
		second.setPos(helper.absoluteVec(new Vec3(3.5, 2, 13.5)));
		var ahead = second.position().add(1.4, 0, 0);
		pilot.snapTo(ahead.x, ahead.y, ahead.z, 0, 0);
		// At 3 health the player must survive the same two-call hit with at least 0.99 left.
		pilot.setHealth(3);
		second.hitEntities();
		second.setPos(second.position().add(top, 0, 0));
		second.hitEntities();
		if (!pilot.isAlive() || pilot.getHealth() < 0.99f)
			problems.add("a player was killed by the hit: " + pilot.getHealth());
		finish(helper, problems);
	}

	/** Clicking her own seat, with the chest on, does not open the chest but seats the player. */
	@GameTest(template = "vault_platform", timeoutTicks = 20)
	public static void speederChestOnlyWhereLooked(WorklingGameTestHelper helper) {
		java.util.List<String> problems = new java.util.ArrayList<>();
		floor(helper);
		// Steam speeder at x 6 with no pilot; the chest item goes into CHEST_SLOT before any
		// aiming is tested.
		var speeder = ready(helper, 6, JetpackEngine.STEAM, null);
		speeder.gear.setItem(Jumpspeeder.CHEST_SLOT, AllItems.MOTORCYCLE_CHEST.asStack());
		var player = helper.makeMockPlayer(GameType.SURVIVAL);

		// From behind: looking at the chest aims at it.
		TestRelease028Beta8.lookAtChest(speeder, player);
		// aimsAtChest must be true once the player has been posed by lookAtChest from the other
		// regression class.
		if (!speeder.aimsAtChest(player))
			problems.add("looking at the chest from behind does not aim at it");

		// Looking at her own seat: not at the chest — and clicking there seats whoever it is.
		float r = (180 - speeder.getYRot()) * Mth.DEG_TO_RAD;
		var seat = speeder.position().add(new Vec3(0, 1.4375, 0.5625).yRot(r));
		// The eye point (2.5, 2.2, 0.5625) turns by the same angle; at yaw -90 it becomes
		// (-0.5625, 2.2, 2.5), level with the seat on x and 2.5 blocks off on z.
		var eye = speeder.position().add(new Vec3(2.5, 2.2, 0.5625).yRot(r));
		// Feet go eye height below the eye point, so the eyes land exactly on it before lookAt
		// aims them at the seat.
		player.snapTo(eye.x, eye.y - player.getEyeHeight(), eye.z, 0, 0);
		player.lookAt(net.minecraft.commands.arguments.EntityAnchorArgument.Anchor.EYES, seat);
		if (speeder.aimsAtChest(player))
			problems.add("looking at the seat counts as the chest");

		// The hit location passed is Vec3.ZERO; afterwards the player must be riding this speeder.
		speeder.interact(player, net.minecraft.world.InteractionHand.MAIN_HAND, Vec3.ZERO);
		if (player.getVehicle() != speeder)
			problems.add("clicking the seat with the chest on did not seat the pilot");
		finish(helper, problems);
	}

	/** The carpet stacks up to a full block, drops all its layers, and lowers a torch standing on it. */
	@GameTest(template = "empty_platform", timeoutTicks = 20)
	public static void carpetLayers(WorklingGameTestHelper helper) {
		java.util.List<String> problems = new java.util.ArrayList<>();
		ServerLevel level = helper.getLevel();
		BlockState carpet = AllBlocks.WORKSHOP_CARPET.getDefaultState();
		BlockPos at = new BlockPos(2, 2, 2);
		// at is template-relative for setBlock; abs is the world position for direct reads from
		// the level.
		BlockPos abs = helper.absolutePos(at);

		// From one layer, the shape grows one layer every time.
		for (int n = 1; n <= 16; n++) {
			// Each layer count n from 1 to 16 must give a shape whose top is n/16 of a block; for
			// example 5 layers top out at 0.3125.
			helper.setBlock(at, carpet.setValue(WorkshopCarpetBlock.LAYERS, n));
			double h = level.getBlockState(abs).getShape(level, abs).max(net.minecraft.core.Direction.Axis.Y);
			if (Math.abs(h - n / 16.0) > 1e-6)
				problems.add(n + " layers: " + h + " high");
		}
		// The block still holds the 16-layer state from the loop's last pass, so this checks that
		// a full pile collides as a full block.
		if (!level.getBlockState(abs).isCollisionShapeFullBlock(level, abs))
			problems.add("16 layers is not a full block");

		// Stacking: a carpet in hand on top of the pile fills IT, not the block above.
		helper.setBlock(at, carpet.setValue(WorkshopCarpetBlock.LAYERS, 5));
		var player = helper.makeMockPlayer(GameType.CREATIVE);
		// top is a hit on the pile's UP face, aimed at the block centre raised by 0.15625. Every
		// placement context below uses it.
		var top = new net.minecraft.world.phys.BlockHitResult(
			Vec3.atCenterOf(abs).add(0, 0.15625, 0), net.minecraft.core.Direction.UP, abs, false);
		// five keeps the 5-layer state for the replace checks and is not reread after the stone
		// goes in.
		BlockState five = level.getBlockState(abs);
		if (!five.canBeReplaced(new net.minecraft.world.item.context.BlockPlaceContext(level, player,
			net.minecraft.world.InteractionHand.MAIN_HAND, AllBlocks.WORKSHOP_CARPET.asStack(), top)))
			problems.add("a carpet cannot be stacked");
		// Placing a carpet against the pile must yield a state of 6 layers; null or any other
		// count is reported.
		var six = AllBlocks.WORKSHOP_CARPET.get().getStateForPlacement(
			new net.minecraft.world.item.context.BlockPlaceContext(level, player,
				net.minecraft.world.InteractionHand.MAIN_HAND, AllBlocks.WORKSHOP_CARPET.asStack(), top));
		if (six == null || six.getValue(WorkshopCarpetBlock.LAYERS) != 6)
			problems.add("stacking gave " + six);

		// A full block replaces the pile; a torch does not.
		if (!five.canBeReplaced(new net.minecraft.world.item.context.BlockPlaceContext(level, player,
			net.minecraft.world.InteractionHand.MAIN_HAND, new ItemStack(Items.STONE), top)))
			problems.add("a full block does not replace the pile");
		// A torch must not replace the pile, unlike the stone checked just above.
		if (five.canBeReplaced(new net.minecraft.world.item.context.BlockPlaceContext(level, player,
			net.minecraft.world.InteractionHand.MAIN_HAND, new ItemStack(Items.TORCH), top)))
			problems.add("a torch replaces the pile");

		// Replaced by a block: the pile's five layers drop.
		player.setItemInHand(net.minecraft.world.InteractionHand.MAIN_HAND, new ItemStack(Items.STONE));
		// Uses the stone through the item's own useOn, so the normal placing path runs. Afterwards
		// the block must be stone and the five layers must lie around it as dropped carpets.
		player.getItemInHand(net.minecraft.world.InteractionHand.MAIN_HAND)
			.useOn(new net.minecraft.world.item.context.UseOnContext(player,
				net.minecraft.world.InteractionHand.MAIN_HAND, top));
		if (!level.getBlockState(abs).is(Blocks.STONE))
			problems.add("the stone did not take the pile's place: " + level.getBlockState(abs));
		else {
			// Sums the counts of carpet item entities within 2 blocks of the pile's box, so one
			// stack of 5 and five stacks of 1 both pass.
			int dropped = level.getEntitiesOfClass(net.minecraft.world.entity.item.ItemEntity.class,
				new net.minecraft.world.phys.AABB(abs).inflate(2)).stream()
					.filter(e -> AllBlocks.WORKSHOP_CARPET.isIn(e.getItem()))
					.mapToInt(e -> e.getItem().getCount()).sum();
			if (dropped != 5)
				problems.add("replaced pile dropped " + dropped + " carpets (5)");
		}
		// Dropped items within 3 blocks are discarded, so the next drop count starts from none.
		level.getEntitiesOfClass(net.minecraft.world.entity.item.ItemEntity.class,
			new net.minecraft.world.phys.AABB(abs).inflate(3)).forEach(net.minecraft.world.entity.Entity::discard);

		// Breaking 7 layers drops 7 carpets.
		helper.setBlock(at, carpet.setValue(WorkshopCarpetBlock.LAYERS, 7));
		// destroyBlock with drops on; the 7 layers must come out as 7 carpets in total.
		level.destroyBlock(abs, true);
		int dropped = level.getEntitiesOfClass(net.minecraft.world.entity.item.ItemEntity.class,
			new net.minecraft.world.phys.AABB(abs).inflate(2)).stream()
				.filter(e -> AllBlocks.WORKSHOP_CARPET.isIn(e.getItem()))
				.mapToInt(e -> e.getItem().getCount()).sum();
		if (dropped != 7)
			problems.add("breaking 7 layers dropped " + dropped);
		// Cleared again before the next section for the same reason.
		level.getEntitiesOfClass(net.minecraft.world.entity.item.ItemEntity.class,
			new net.minecraft.world.phys.AABB(abs).inflate(3)).forEach(net.minecraft.world.entity.Entity::discard);

		// On four layers: a standing torch sinks in; a hanging lantern and a stone block do not.
		helper.setBlock(at, carpet.setValue(WorkshopCarpetBlock.LAYERS, 4));
		// 4 layers fill 4/16 = 0.25 of the block, so a torch resting on the pile sits 1 - 0.25 =
		// 0.75 lower, and restOffset for the block above must be -0.75.
		BlockPos above = abs.above();
		if (Math.abs(WorkshopCarpetBlock.restOffset(level, above, Blocks.TORCH.defaultBlockState()) + 0.75) > 1e-9)
			problems.add("torch offset " + WorkshopCarpetBlock.restOffset(level, above, Blocks.TORCH.defaultBlockState()));
		// A hanging lantern and a full stone block must both get an offset of exactly 0.
		if (WorkshopCarpetBlock.restOffset(level, above, Blocks.LANTERN.defaultBlockState()
			.setValue(LanternBlock.HANGING, true)) != 0)
			problems.add("a hanging lantern is lowered");
		if (WorkshopCarpetBlock.restOffset(level, above, Blocks.STONE.defaultBlockState()) != 0)
			problems.add("a stone block is lowered");
		// The torch must still be able to survive at that position on top of the pile.
		if (!Blocks.TORCH.defaultBlockState().canSurvive(level, above))
			problems.add("a torch cannot stand on the pile");
		finish(helper, problems);
	}

	/** The bronze spear is in the #spears tag, repairs with bronze, and has a recipe, texts and an item model. */
	@GameTest(template = "empty_platform", timeoutTicks = 10)
	public static void bronzeSpear(WorklingGameTestHelper helper) {
		java.util.List<String> problems = new java.util.ArrayList<>();
		ItemStack spear = AllItems.BRONZE_SPEAR.asStack();
		if (!spear.is(net.minecraft.tags.ItemTags.SPEARS))
			problems.add("not in #spears");
		if (!spear.isValidRepairItem(AllItems.BRONZE_INGOT.asStack()))
			problems.add("not repaired with bronze");
		// The recipe id is the mod's namespace with path crafting/tools/bronze_spear, and byKey
		// must find it in the server's recipe manager.
		ResourceKey<Recipe<?>> key = ResourceKey.create(Registries.RECIPE,
			Workling.asResource("crafting/tools/bronze_spear"));
		if (helper.getLevel().getServer().getRecipeManager().byKey(key).isEmpty())
			problems.add("no recipe " + key);
		// Both language files are read from the classpath; if either is missing or unreadable,
		// every key below is reported missing.
		JsonObject pt = json("/assets/workling/lang/pt_br.json");
		JsonObject en = json("/assets/workling/lang/en_us.json");
		for (String k : java.util.List.of("item.workling.bronze_spear", "workling.jumpspeeder.menu.mechanics",
			"workling.jumpspeeder.slot.water_tank", "workling.jumpspeeder.slot.radiator"))
			if (pt == null || en == null || !pt.has(k) || !en.has(k))
				problems.add("missing text " + k);
		// Only the presence of a readable item model JSON is checked, not its content.
		if (json("/assets/workling/items/bronze_spear.json") == null)
			problems.add("no item model");
		finish(helper, problems);
	}

	/** A belt funnel's sides open ONLY with a belt feeding into it from that side. */
	@GameTest(template = "empty_platform", timeoutTicks = 20)
	public static void beltFunnelSidesOpen(WorklingGameTestHelper helper) {
		java.util.List<String> problems = new java.util.ArrayList<>();
		ServerLevel level = helper.getLevel();
		// The funnel sits at template (3, 3, 3), and the belts go on the row below it.
		BlockPos funnel = helper.absolutePos(new BlockPos(3, 3, 3));
		for (var block : java.util.List.of(AllBlocks.ANDESITE_BELT_FUNNEL, AllBlocks.BRASS_BELT_FUNNEL)) {
			BlockState state = block.getDefaultState().setValue(BeltFunnelBlock.HORIZONTAL_FACING, Direction.NORTH)
				.setValue(BeltFunnelBlock.SHAPE, BeltFunnelBlock.Shape.RETRACTED);
			// beltZ faces north, along the funnel's own facing; beltX faces east, across it.
			BlockState beltZ = AllBlocks.BELT.getDefaultState().setValue(BeltBlock.HORIZONTAL_FACING, Direction.NORTH);
			BlockState beltX = AllBlocks.BELT.getDefaultState().setValue(BeltBlock.HORIZONTAL_FACING, Direction.EAST);
			// Flag 2 sends changes to clients and flag 16 skips neighbour shape updates, so
			// placing a block does not reshape the blocks beside it.
			int flags = 2 | 16;
			level.setBlock(funnel, state, flags);
			level.setBlock(funnel.below(), beltZ, flags);
			// With only the belt beneath, no side is open and the result must be 0.
			if (BeltFunnelBlock.sidesOpen(level, funnel, state) != 0)
				problems.add("open with no belt at the sides");

			// A belt running PAST the side does not open it either.
			level.setBlock(funnel.below().west(), beltZ, flags);
			if (BeltFunnelBlock.sidesOpen(level, funnel, state) != 0)
				problems.add("open to a belt running past its side");

			// A belt FEEDING from the side does open it.
			level.setBlock(funnel.below().west(), beltX, flags);
			// sidesOpen returns a bit mask. The west side alone gives 1, and with the east belt
			// added both sides give 3, so east is the bit worth 2.
			if (BeltFunnelBlock.sidesOpen(level, funnel, state) != 1)
				problems.add("west belt: " + BeltFunnelBlock.sidesOpen(level, funnel, state));
			level.setBlock(funnel.below().east(), beltX, flags);
			if (BeltFunnelBlock.sidesOpen(level, funnel, state) != 3)
				problems.add("belts on both sides: " + BeltFunnelBlock.sidesOpen(level, funnel, state));

			// An extended funnel opens the same way.
			if (BeltFunnelBlock.sidesOpen(level, funnel, state.setValue(BeltFunnelBlock.SHAPE, BeltFunnelBlock.Shape.EXTENDED)) != 3)
				problems.add("extended funnel");
			// The four blocks are cleared, so the brass funnel's pass starts from the same empty
			// ground as the andesite one.
			for (BlockPos p : new BlockPos[] {funnel, funnel.below(), funnel.below().west(), funnel.below().east()})
				level.setBlock(p, Blocks.AIR.defaultBlockState(), flags);
		}
		finish(helper, problems);
	}

	/** A named Frogport's address reopens with its name. */
	@GameTest(template = "empty_platform", timeoutTicks = 20)
	public static void namedFrogportAddressEditable(WorklingGameTestHelper helper) {
		java.util.List<String> problems = new java.util.ArrayList<>();
		BlockPos ticker = new BlockPos(2, 2, 2);
		BlockPos frog = new BlockPos(4, 2, 2);
		helper.setBlock(ticker, AllBlocks.STOCK_TICKER.getDefaultState());
		helper.setBlock(frog, AllBlocks.PACKAGE_FROGPORT.getDefaultState());
		var be = (StockTickerBlockEntity) helper.getBlockEntity(ticker, StockTickerBlockEntity.class);
		var port = (FrogportBlockEntity) helper.getBlockEntity(frog, FrogportBlockEntity.class);
		BlockPos frogAbs = helper.absolutePos(frog);
		// The link is set both ways: the port records the ticker's world position, and the ticker
		// registers the port as a keeper link.
		port.stockTicker = helper.absolutePos(ticker);
		be.addKeeperLink(frogAbs);
		// The admin name is set first. Then a player request from the port carries a different
		// address, "Oficina", and an empty order, and addressFor must still return the admin name.
		port.setAdminName("Armazem");
		be.requestFrom(frogAbs, LogisticallyLinkedBehaviour.RequestType.PLAYER, PackageOrderWithCrafts.empty(), "Oficina");
		if (!"Armazem".equals(be.addressFor(frogAbs)))
			problems.add("reopened with " + be.addressFor(frogAbs) + " instead of the name");
		finish(helper, problems);
	}

	/** A glass pane coating a pipe joins the panes beside it. */
	@GameTest(template = "empty_platform", timeoutTicks = 20)
	public static void pipePaneJoinsNeighbours(WorklingGameTestHelper helper) {
		java.util.List<String> problems = new java.util.ArrayList<>();
		ServerLevel level = helper.getLevel();
		// A pipe on the Z axis, with panes on both its sides.
		BlockPos at = new BlockPos(3, 2, 3);
		helper.setBlock(at, AllBlocks.FLUID_PIPE.get().getAxisState(Direction.Axis.Z));
		helper.setBlock(at.west(), Blocks.GLASS_PANE.defaultBlockState());
		helper.setBlock(at.east(), Blocks.GLASS_PANE.defaultBlockState());
		var pipe = (FluidPipeBlockEntity) helper.getBlockEntity(at, FluidPipeBlockEntity.class);
		// Coated across the pipe (X axis): the pane shown joins east and west only.
		pipe.coat(Blocks.GLASS_PANE.defaultBlockState(), Direction.Axis.X);
		// displayGlass is the pane state shown in the pipe after it is coated along X. It must
		// connect east and west to the neighbouring panes and not north or south.
		BlockState shown = pipe.displayGlass();
		if (shown == null || !shown.getValue(net.minecraft.world.level.block.IronBarsBlock.EAST)
			|| !shown.getValue(net.minecraft.world.level.block.IronBarsBlock.WEST)
			|| shown.getValue(net.minecraft.world.level.block.IronBarsBlock.NORTH)
			|| shown.getValue(net.minecraft.world.level.block.IronBarsBlock.SOUTH))
			problems.add("the pane does not cross the pipe towards its neighbours: " + shown);

		// The outline is the pane standing across the pipe along X.
		BlockPos abs = helper.absolutePos(at);
		// The shape is read from the world at the pipe's position, in block-local coordinates. The
		// pane must reach near both x edges at height 0.9 on the middle z line, and the corner
		// point (0.02, 0.5, 0.02) must lie outside it.
		VoxelShape shape = level.getBlockState(abs).getShape(level, abs);
		if (!contains(shape, 0.02, 0.9, 0.5) || !contains(shape, 0.98, 0.9, 0.5)
			|| contains(shape, 0.02, 0.5, 0.02))
			problems.add("the outline is not the standing pane across the pipe");
		// The pane beside joins the pipe's pane.
		BlockState west = level.getBlockState(helper.absolutePos(at.west()));
		// The real west neighbour must have its EAST connection set, so it joins toward the coated
		// pipe.
		if (!west.getValue(net.minecraft.world.level.block.IronBarsBlock.EAST))
			problems.add("the pane beside does not join the pipe's: " + west);
		finish(helper, problems);
	}
}
