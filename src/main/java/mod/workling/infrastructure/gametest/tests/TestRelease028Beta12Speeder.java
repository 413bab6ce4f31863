/*
 * Game tests for the piloted speeder: its fuel factor and burn per speed band, the fast-descent
 * and engine-cut controls, its split collision parts and how a neighbour pushes it, switching
 * between the pilot and pillion seats, and the light blocks its jets and headlight place. Three
 * helpers are shared: floor lays a stone slab with cleared air above it, speeder spawns a fuelled
 * speeder and can seat a pilot, and finish reports the result. Each test collects problem strings
 * without stopping and calls finish exactly once at its end, so a single run lists every failed
 * check.
 */
package mod.workling.infrastructure.gametest.tests;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import mod.workling.AllItems;
import mod.workling.Workling;
import mod.workling.content.equipment.jetpack.FuelTankItem;
import mod.workling.content.equipment.jetpack.JetpackEngine;
import mod.workling.content.equipment.jumpspeeder.FairingMetal;
import mod.workling.content.equipment.jumpspeeder.FairingPart;
import mod.workling.content.equipment.jumpspeeder.Jumpspeeder;
import mod.workling.content.equipment.jumpspeeder.JumpspeederPart;
import mod.workling.infrastructure.gametest.GameTest;
import mod.workling.infrastructure.gametest.GameTestGroup;
import mod.workling.infrastructure.gametest.WorklingGameTestHelper;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.animal.pig.Pig;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LightBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.entity.PartEntity;
import net.neoforged.neoforge.fluids.FluidStack;

/**
 * The piloted speeder: the fuel factor follows the speed bands, X is a fast
 * descent, the collision box is split into parts, the pilot and the
 * passenger switch places, and the headlight and jets put light out.
 */
@GameTestGroup(path = "regressions")
public class TestRelease028Beta12Speeder {

    /**
     * Fails with the count and at most the first 15 problems joined by "; ". For example, 20
     * problems give "20 problems: " followed by fifteen of them. An empty list succeeds.
     */
    private static void finish(WorklingGameTestHelper helper, List<String> problems) {
        if (!problems.isEmpty()) {
            helper.fail(problems.size() + " problems: "
                    + String.join("; ", problems.subList(0, Math.min(15, problems.size()))));
        } else {
            helper.succeed();
        }
    }

    /**
     * Lays stone at relative y 1 over x 1..20 and z 2..18, which is 20 by 17 columns, and sets y
     * 2..7 above it to air. The descent and light tests then run over a known, open area.
     */
    private static void floor(WorklingGameTestHelper helper) {
        for (int x = 1; x <= 20; x++) {
            for (int z = 2; z <= 18; z++) {
                helper.setBlock(new BlockPos(x, 1, z), Blocks.STONE.defaultBlockState());
                for (int y = 2; y <= 7; y++) {
                    helper.setBlock(new BlockPos(x, y, z), Blocks.AIR.defaultBlockState());
                }
            }
        }
    }

    /**
     * Spawns the speeder at relative height 2 with yaw -90. It fits the steam jetpack engine and
     * puts a tank holding 10000 of steam fuel in tank slot 0, so simulate has fuel to burn. With a
     * null pilot the speeder stays unmanned. Otherwise the pilot is moved to the spawn point,
     * facing the same yaw, before mounting.
     */
    private static Jumpspeeder speeder(WorklingGameTestHelper helper, double x, double z, Player pilot) {
        Vec3 at = helper.absoluteVec(new Vec3(x, 2, z));
        Jumpspeeder speeder = Jumpspeeder.create(helper.getLevel(), at, -90);
        helper.getLevel().addFreshEntity(speeder);
        speeder.gear.setItem(Jumpspeeder.ENGINE_SLOT, AllItems.STEAM_JETPACK_ENGINE.asStack());
        ItemStack tank = AllItems.FUEL_TANK.asStack();
        FuelTankItem.setFuel(tank, new FluidStack(JetpackEngine.STEAM.fuel(), 10000));
        speeder.gear.setItem(Jumpspeeder.tankSlot(0), tank);
        if (pilot != null) {
            pilot.snapTo(at.x, at.y, at.z, -90, 0);
            speeder.mount(pilot, false);
        }
        return speeder;
    }

    @GameTest(template = "empty_platform", timeoutTicks = 20)
    public static void speederFuelBands(WorklingGameTestHelper helper) {
        List<String> problems = new ArrayList<>();
        Jumpspeeder speeder = speeder(helper, 4.5, 4.5, null);
        // The top speed is the reference for every sample below, which are taken as fractions of
        // it.
        double max = speeder.topSpeed();
        // 1.5 up to half the top speed, 2.0 beyond it.
        if (speeder.fuelFactor(0) != 1.5 || speeder.fuelFactor(max * 0.5) != 1.5) {
            problems.add("slow factor " + speeder.fuelFactor(0) + " / at half "
                    + speeder.fuelFactor(max * 0.5));
        }
        // Exactly half the top speed must still give 1.5, while 0.51 of it must give 2.0. This
        // pins the band edge at half, inclusive on the slow side.
        if (speeder.fuelFactor(max * 0.51) != 2.0 || speeder.fuelFactor(max) != 2.0) {
            problems.add("fast factor " + speeder.fuelFactor(max * 0.51) + " / " + speeder.fuelFactor(max));
        }
        // ...and the burn is the jetpack's times that factor.
        int ticks = 400;
        // At 30% of top speed the slow factor applies. For 400 ticks the expected burn is
        // fuelPerTick × 1.5 × 400, that is 600 × fuelPerTick truncated to an int. A difference of
        // 1 is allowed for rounding.
        int slow = speeder.burn(ticks, speeder.fuelFactor(max * 0.30));
        int expectSlow = (int) (JetpackEngine.STEAM.fuelPerTick() * 1.5 * ticks);
        if (Math.abs(slow - expectSlow) > 1)
            problems.add("slow burn " + slow + " (1.5x a jetpack: " + expectSlow + ")");
        // At 80% the fast factor applies, so the expected burn is fuelPerTick × 2.0 × 400 = 800 ×
        // fuelPerTick.
        int fast = speeder.burn(ticks, speeder.fuelFactor(max * 0.80));
        int expectFast = (int) (JetpackEngine.STEAM.fuelPerTick() * 2.0 * ticks);
        if (Math.abs(fast - expectFast) > 1)
            problems.add("fast burn " + fast + " (2x a jetpack: " + expectFast + ")");
        finish(helper, problems);
    }

    @GameTest(template = "vault_platform", timeoutTicks = 40)
    public static void speederFastDescent(WorklingGameTestHelper helper) {
        List<String> problems = new ArrayList<>();
        floor(helper);
        // Each control set switches on a different one of the eight flags; the variable names tell
        // which key each position stands for. spaceX and ctrlX switch on two flags each.
        Jumpspeeder.Controls space = new Jumpspeeder.Controls(false, false, false, false, true, false, false, false);
        Jumpspeeder.Controls alt = new Jumpspeeder.Controls(false, false, false, false, false, false, true, false);
        Jumpspeeder.Controls none = Jumpspeeder.Controls.NONE;
        Jumpspeeder.Controls x = new Jumpspeeder.Controls(false, false, false, false, false, false, false, true);
        Jumpspeeder.Controls ctrl = new Jumpspeeder.Controls(false, false, false, false, false, true, false, false);
        Jumpspeeder.Controls spaceX = new Jumpspeeder.Controls(false, false, false, false, true, false, false, true);
        Jumpspeeder.Controls ctrlX = new Jumpspeeder.Controls(false, false, false, false, false, true, false, true);
        // X is the fast descent and wins over SPACE; with CTRL held, CTRL's
        // engine cut takes over instead.
        if (!x.fastDescent() || x.sink() || x.up()
                || spaceX.up() || !spaceX.fastDescent())
            problems.add("X is not the fast descent (wins over SPACE)");
        // Holding CTRL together with X must not report a fast descent.
        if (ctrlX.fastDescent())
            problems.add("CTRL + X: CTRL no longer cuts the engines");
        // ...and X falls quicker than no key, and CTRL quicker still.
        List<Jumpspeeder.Controls> modes = List.of(none, x, ctrl);
        // drop[m] holds how far the speeder sank during the measured ticks for modes none, X and
        // CTRL, in that order.
        double[] drop = new double[modes.size()];
        for (int m = 0; m < modes.size(); m++) {
            Player pilot = helper.makeMockPlayer(GameType.SURVIVAL);
            // A fresh pilot and speeder is used per mode. They are spaced 6 blocks apart along x
            // (3.5, 9.5, 15.5), inside the floor, so the runs don't touch.
            Jumpspeeder speeder = speeder(helper, 3.5 + m * 6, 10.5, pilot);
            // 25 ticks of SPACE followed by 30 of alt give every mode the same starting state
            // before the measurement.
            for (int i = 0; i < 25; i++) speeder.simulate(space);
            for (int i = 0; i < 30; i++) speeder.simulate(alt);
            double y = speeder.getY();
            // Eight ticks under the mode are measured. The drop is the height lost from the
            // recorded y.
            for (int i = 0; i < 8; i++) speeder.simulate(modes.get(m));
            drop[m] = y - speeder.getY();
        }
        // Each faster mode must sink more than 0.3 blocks beyond the one before it, not merely by
        // any amount.
        if (!(drop[1] > drop[0] + 0.3)) problems.add("X dropped " + drop[1] + ", no key " + drop[0]);
        if (!(drop[2] > drop[1] + 0.3)) problems.add("X dropped " + drop[1] + ", CTRL " + drop[2]);
        finish(helper, problems);
    }

    @GameTest(template = "empty_platform", timeoutTicks = 20)
    public static void speederCollisionParts(WorklingGameTestHelper helper) {
        List<String> problems = new ArrayList<>();
        Jumpspeeder speeder = speeder(helper, 4.5, 4.5, null);
        Player walker = helper.makeMockPlayer(GameType.SURVIVAL);
        // The square box is gone: the speeder itself is no longer solid...
        if (speeder.canBeCollidedWith(walker))
            problems.add("the square box is still solid");
        // The collision now lives in these part entities. The checks below need exactly one part
        // per entry of JumpspeederPart.CENTERS_Z.
        PartEntity<?>[] parts = speeder.getParts();
        if (parts == null || parts.length != JumpspeederPart.CENTERS_Z.length) {
            problems.add("parts " + (parts == null ? 0 : parts.length));
        } else {
            // ...but each part is solid for others, and not for its own speeder.
            if (!parts[0].canBeCollidedWith(walker) || parts[0].canBeCollidedWith(speeder))
                problems.add("a part is not solid for others / solid for its speeder");
            // At yaw -90 the parts line up along X.
            AABB along = span(parts);
            // Facing +x, the union of the parts must be longer than 3 blocks along x and under 1.2
            // across z.
            if (!(along.getXsize() > 3.0) || !(along.getZsize() < 1.2))
                problems.add("facing +x the parts span " + along);
            // ...and at yaw 0 along Z instead.
            speeder.setYRot(0);
            // updateParts is called after every yaw change because the parts are only re-placed
            // through it. Without it, the spans below would still show the old heading.
            speeder.updateParts();
            AABB turned = span(parts);
            if (!(turned.getZsize() > 3.0) || !(turned.getXsize() < 1.2))
                problems.add("facing +z the parts span " + turned);
            // At 45 degrees each part center stays close to the body.
            speeder.setYRot(45);
            speeder.updateParts();
            // At 45 degrees, every part's box centre must lie within 2 blocks of the point 0.75
            // above the speeder's position.
            for (PartEntity<?> part : parts) {
                if (part.getBoundingBox().getCenter()
                        .distanceTo(speeder.position().add(0, 0.75, 0)) > 2.0)
                    problems.add("a part far from the speeder at 45 degrees");
            }
        }
        // A pig just past the nose pushes it away, gently.
        if (parts != null && parts.length > 0) {
            // The yaw is set back to -90 so that the first part sits along +x, and the pig can be
            // placed just past it on that side.
            speeder.setYRot(-90);
            speeder.updateParts();
            Vec3 nose = parts[0].position();
            Pig pig = EntityTypes.PIG.create(helper.getLevel(), EntitySpawnReason.MOB_SUMMONED);
            // The pig goes on the +x side of the first part, offset by the given constant plus
            // half the pig's width plus 0.02. It stays level with the speeder and on the part's z.
            pig.snapTo(nose.x + 0.4749999940395355 + pig.getBbWidth() / 2 + 0.02, speeder.getY(), nose.z, 0, 0);
            // With AI off the pig does not walk, so the push depends only on where it was placed.
            pig.setNoAi(true);
            helper.getLevel().addFreshEntity(pig);
            // pushedByNeighbours gathers the push, and nudge returns it. A correct result points
            // toward -x, away from the pig, and is no longer than 0.08.
            speeder.pushedByNeighbours();
            Vec3 push = speeder.nudge();
            if (!(push.x < 0) || push.length() > 0.080000001)
                problems.add("the pig did not push it gently away: " + push);
            pig.discard();
        }
        finish(helper, problems);
    }

    /**
     * Returns the smallest box that holds every part's bounding box. It starts from parts[0], so
     * it needs at least one part.
     */
    private static AABB span(PartEntity<?>[] parts) {
        AABB box = parts[0].getBoundingBox();
        for (PartEntity<?> part : parts)
            box = box.minmax(part.getBoundingBox());
        return box;
    }

    @GameTest(template = "empty_platform", timeoutTicks = 20)
    public static void speederSwitchSeat(WorklingGameTestHelper helper) {
        List<String> problems = new ArrayList<>();
        Player rider = helper.makeMockPlayer(GameType.SURVIVAL);
        Jumpspeeder speeder = speeder(helper, 4.5, 4.5, rider);
        // A speeder spawned with a pilot must report that player as its controlling passenger.
        if (speeder.getControllingPassenger() != rider) problems.add("not the pilot");
        // Pilot -> pillion.
        if (!speeder.switchSeat(rider) || !speeder.isPillion(rider)
                || speeder.getControllingPassenger() != null || rider.getVehicle() != speeder)
            problems.add("pilot -> pillion: pillion " + speeder.isPillion(rider)
                    + ", riding " + (rider.getVehicle() == speeder));
        // ...and back.
        if (!speeder.switchSeat(rider) || speeder.isPillion(rider)
                || speeder.getControllingPassenger() != rider || rider.getVehicle() != speeder)
            problems.add("pillion -> pilot");
        // With both seats taken there is nothing to swap.
        Player other = helper.makeMockPlayer(GameType.SURVIVAL);
        // A second player is mounted with the flag set to true. The check below is skipped if this
        // does not leave two passengers.
        speeder.mount(other, true);
        if (speeder.getPassengers().size() == 2
                && (speeder.canSwitchSeat(rider) || speeder.canSwitchSeat(other)))
            problems.add("switched with both seats taken");
        // The second player dismounts so the rear seat is free again for the chest check.
        other.stopRiding();
        // A chest takes the rear seat out of reach.
        speeder.gear.setItem(Jumpspeeder.CHEST_SLOT, AllItems.MOTORCYCLE_CHEST.asStack());
        // With the chest fitted, switchSeat must refuse to move the pilot to the rear seat.
        if (speeder.switchSeat(rider)) problems.add("moved to the pillion seat over the chest");
        finish(helper, problems);
    }

    /** The speeder's jets and headlight light up as light blocks that follow it,
     *  leave placed blocks alone and go away with it. */
    @GameTest(template = "vault_platform", timeoutTicks = 40)
    public static void speederLights(WorklingGameTestHelper helper) {
        List<String> problems = new ArrayList<>();
        floor(helper);
        ServerLevel level = helper.getLevel();
        Jumpspeeder speeder = speeder(helper, 8.5, 10.5, null);
        // Fit a headlight of the first metal into its fairing slot.
        ItemStack headlight = new ItemStack(BuiltInRegistries.ITEM.getValue(Workling.asResource(
                FairingPart.HEADLIGHT.itemId(FairingMetal.values()[0]))));
        // The gear slot for the headlight is the ordinal of FairingPart.HEADLIGHT. The item is the
        // headlight made of the first fairing metal.
        speeder.gear.setItem(FairingPart.HEADLIGHT.ordinal(), headlight);
        if (!speeder.hasHeadlight()) problems.add("no headlight fitted (" + headlight + ")");
        // The wanted levels are read before any light is placed. They must agree with the blocks
        // that updateLights then sets.
        Map<BlockPos, Integer> wanted = speeder.wantedLights(true);
        // Each light spot is a local offset turned into a world point by worldPoint, then floored
        // to its block with BlockPos.containing.
        BlockPos front = BlockPos.containing(speeder.worldPoint(Jumpspeeder.FRONT_JETS_LIGHT));
        BlockPos rear = BlockPos.containing(speeder.worldPoint(Jumpspeeder.REAR_JETS_LIGHT));
        BlockPos head = BlockPos.containing(speeder.worldPoint(Jumpspeeder.HEADLIGHT_LIGHT));
        speeder.updateLights(true, true);
        // Both jet lights must be light blocks of level 5, and the headlight one of level 6.
        check(problems, level.getBlockState(front), 5, "front turbines");
        check(problems, level.getBlockState(rear), 5, "rear turbines");
        check(problems, level.getBlockState(head), 6, "headlight");
        if (wanted.getOrDefault(front, 0) != 5 || wanted.getOrDefault(rear, 0) != 5
                || wanted.getOrDefault(head, 0) != 6)
            problems.add("wanted levels " + wanted);
        // Moving the speeder moves its lights and leaves none behind.
        Set<BlockPos> first = speeder.lightPositions();
        // After a move of 3 blocks along +x, every old position the speeder no longer uses must be
        // air again.
        speeder.setPos(speeder.getX() + 3, speeder.getY(), speeder.getZ());
        speeder.updateLights(true, true);
        for (BlockPos pos : first) {
            if (speeder.lightPositions().contains(pos)) continue;
            if (!level.getBlockState(pos).isAir())
                problems.add("left behind at " + pos + ": " + level.getBlockState(pos));
        }
        if (speeder.lightPositions().isEmpty()) problems.add("no light after moving");
        // A block placed where a light would go is not replaced.
        BlockPos newFront = BlockPos.containing(speeder.worldPoint(Jumpspeeder.FRONT_JETS_LIGHT));
        // The lights are taken away first so that the glass goes into a free spot. The next
        // updateLights call must then keep the glass instead of placing a light there.
        speeder.updateLights(false, true); // take it away...
        level.setBlockAndUpdate(newFront, Blocks.GLASS.defaultBlockState()); // ...and place a block there
        speeder.updateLights(true, true);
        if (!level.getBlockState(newFront).is(Blocks.GLASS))
            problems.add("replaced a block: " + level.getBlockState(newFront));
        // Turning the lights off removes them.
        Set<BlockPos> lit = speeder.lightPositions();
        // With both flags false, no light block may remain at any position that was lit before.
        speeder.updateLights(false, false);
        for (BlockPos pos : lit) {
            if (level.getBlockState(pos).is(Blocks.LIGHT))
                problems.add("still lit off at " + pos);
        }
        // Lit again, then removed: its light blocks go too.
        speeder.updateLights(true, true);
        lit = speeder.lightPositions();
        // Discarding the speeder must clear the light blocks it placed.
        speeder.discard();
        for (BlockPos pos : lit) {
            if (level.getBlockState(pos).is(Blocks.LIGHT))
                problems.add("still lit after removal at " + pos);
        }
        // Clear the placed glass, so the sweep below only looks for lights.
        level.setBlockAndUpdate(newFront, Blocks.AIR.defaultBlockState());
        // No lights left on the scene.
        BlockPos lo = helper.absolutePos(new BlockPos(0, 1, 0));
        BlockPos hi = helper.absolutePos(new BlockPos(21, 7, 19));
        for (BlockPos pos : BlockPos.betweenClosed(BlockPos.min(lo, hi), BlockPos.max(lo, hi))) {
            if (level.getBlockState(pos).is(Blocks.LIGHT))
                problems.add("a light left at " + pos.immutable());
        }
        finish(helper, problems);
    }

    /**
     * The state passes only as a light block whose LEVEL equals the expected value. Any other
     * block is reported with its state.
     */
    private static void check(List<String> problems, BlockState state, int expected, String what) {
        if (!state.is(Blocks.LIGHT) || state.getValue(LightBlock.LEVEL) != expected)
            problems.add(what + ": " + state);
    }
}
